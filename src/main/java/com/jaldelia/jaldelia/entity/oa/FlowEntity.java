/*
 * Wraps a list of DataBean records and an untyped stackTrace on top of BaseEntity. Each DataBean
 * carries two int ids, several string identifiers and names, and a set of Object-typed slots whose
 * runtime type is whatever the filler supplies. No method transforms data; every accessor returns
 * or replaces exactly one field.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class FlowEntity extends BaseEntity {

    private Object stackTrace;
    /**
     * Null until setData runs; getData hands back the same list reference, so a caller that
     * changes the list changes this entity's contents too.
     */
    private List<DataBean> data;

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the list; being static nested, it can be built without an outer FlowEntity
     * instance.
     */
    public static class DataBean {
        /**
         * id and formId are primitive ints and read 0 when never set, while the String and Object
         * fields read null instead.
         */
        private int id;
        private int formId;
        private String globalId;
        private String formName;
        private String flowGroup;
        /**
         * From initiator on, every field except appId and procKey is typed Object, so readers must
         * check the runtime type, and null, before casting.
         */
        private Object initiator;
        private String appId;
        private Object remark;
        private Object creator;
        private Object status;
        private Object icon;
        /**
         * procKey is a String here, unlike the int procKey in TaskDetailEntity.DataBeanX, so
         * comparing the two needs a conversion.
         */
        private String procKey;
        private Object createdTime;
        private Object publishTime;
        private Object version;
        /**
         * Typed Object rather than boolean, so null, a Boolean or any other value can be stored,
         * and getIsHistory returns it unchanged.
         */
        private Object isHistory;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFormId() {
            return formId;
        }

        public void setFormId(int formId) {
            this.formId = formId;
        }

        public String getGlobalId() {
            return globalId;
        }

        public void setGlobalId(String globalId) {
            this.globalId = globalId;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public String getFlowGroup() {
            return flowGroup;
        }

        public void setFlowGroup(String flowGroup) {
            this.flowGroup = flowGroup;
        }

        public Object getInitiator() {
            return initiator;
        }

        public void setInitiator(Object initiator) {
            this.initiator = initiator;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getCreator() {
            return creator;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public String getProcKey() {
            return procKey;
        }

        public void setProcKey(String procKey) {
            this.procKey = procKey;
        }

        public Object getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Object createdTime) {
            this.createdTime = createdTime;
        }

        public Object getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(Object publishTime) {
            this.publishTime = publishTime;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public Object getIsHistory() {
            return isHistory;
        }

        public void setIsHistory(Object isHistory) {
            this.isHistory = isHistory;
        }
    }
}
