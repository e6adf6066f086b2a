/*
 * Extends BaseEntity with a single DataBeanX detail record and an untyped stackTrace. DataBeanX
 * receives the detail fields of a Gson-parsed payload, mixing int ids and status, string names,
 * and Object-typed configuration slots. Gson's SerializedName ties the JSON key code to the codeX
 * field, while the other fields use their own names as keys. Accessors only read and write fields.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.mvp.model.entity.BaseEntity;

public class TaskDetailEntity extends BaseEntity {

    /**
     * Null until set, so callers reading through getData() must check for null first.
     */
    private DataBeanX data;
    private Object stackTrace;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Static nested, so it can be created without an enclosing TaskDetailEntity instance.
     */
    public static class DataBeanX {
        /**
         * Typed int: a missing key leaves 0, and a value Gson cannot read as an int makes parsing
         * fail.
         */
        private int procKey;
        private String globalId;
        private int status;
        private String title;
        /**
         * Gson matches the JSON key code to this field, so renaming codeX is safe, but changing
         * the annotation value changes which key is read and written.
         */
        @SerializedName("code")
        private String codeX;
        /**
         * Object-typed fields such as data, opinionConfig and flowInfo get Gson's generic forms by
         * default: maps for objects, lists for arrays, Double for numbers, or String, Boolean or
         * null.
         */
        private Object data;
        /**
         * An int here, while FlowEntity.DataBean types initiator as Object.
         */
        private int initiator;
        private Object opinionConfig;
        private Object relevance;
        private Object elementAttr;
        private String formName;
        private int formHisId;
        private String org;
        private Object formPriConfig;
        private Object flowInfo;
        private Object submitRules;
        private int flowId;

        /**
         * formId is declared below these accessors; field order does not matter in Java, and Gson
         * still matches it by the key formId.
         */
        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        private String formId;

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public int getProcKey() {
            return procKey;
        }

        public void setProcKey(int procKey) {
            this.procKey = procKey;
        }

        public int getInitiator() {
            return initiator;
        }

        public void setInitiator(int initiator) {
            this.initiator = initiator;
        }

        public String getGlobalId() {
            return globalId;
        }

        public void setGlobalId(String globalId) {
            this.globalId = globalId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getOpinionConfig() {
            return opinionConfig;
        }

        public void setOpinionConfig(Object opinionConfig) {
            this.opinionConfig = opinionConfig;
        }

        public Object getRelevance() {
            return relevance;
        }

        public void setRelevance(Object relevance) {
            this.relevance = relevance;
        }

        public Object getElementAttr() {
            return elementAttr;
        }

        public void setElementAttr(Object elementAttr) {
            this.elementAttr = elementAttr;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public int getFormHisId() {
            return formHisId;
        }

        public void setFormHisId(int formHisId) {
            this.formHisId = formHisId;
        }

        public int getFlowId() {
            return flowId;
        }

        public void setFlowId(int flowId) {
            this.flowId = flowId;
        }

        /**
         * Reads 0 when the key is absent, so 0 is ambiguous as a status value.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getSubmitRules() {
            return submitRules;
        }

        public void setSubmitRules(Object submitRules) {
            this.submitRules = submitRules;
        }

        public Object getFlowInfo() {
            return flowInfo;
        }

        public void setFlowInfo(Object flowInfo) {
            this.flowInfo = flowInfo;
        }

        public Object getFormPriConfig() {
            return formPriConfig;
        }

        public void setFormPriConfig(Object formPriConfig) {
            this.formPriConfig = formPriConfig;
        }
    }
}
