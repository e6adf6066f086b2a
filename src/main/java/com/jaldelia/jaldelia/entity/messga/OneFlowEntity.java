/*
 * Holds a response whose data describes one flow form: its ids, form name, remark, update time,
 * element attributes, a raw flowData string and a typed flowConfig. The nesting runs from
 * OneFlowEntity.data to DataBean.flowConfig to FlowConfigBean.opinionConfig to OpinionConfigBean.
 * Every level is a plain object that stays null until set, so reading an opinion setting needs a
 * null check at each step. Fields typed Object accept any value and must be type-checked before a
 * cast; the rest are ordinary getters and setters with no logic.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class OneFlowEntity extends BaseEntity {

    /**
     * Null until set; all flow details sit behind this single object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One flow form record; int fields read 0 and booleans false when never set, so a 0 id cannot
     * be told apart from a missing one.
     */
    public static class DataBean {

        private int id;
        private int formId;
        private int reportsId;
        /**
         * Typed Object, like formConfig and flowNodeConfig, so it holds whatever was assigned, and
         * callers must check its runtime type before casting.
         */
        private Object appId;
        private int flowGroup;
        private String formName;
        private String remark;
        /**
         * Kept as a String and not parsed into a date here.
         */
        private String updatedTime;
        private String elementAttr;
        private Object formConfig;
        /**
         * Held as an unparsed String, unlike flowConfig, which is a typed bean.
         */
        private String flowData;
        private Object flowNodeConfig;
        private FlowConfigBean flowConfig;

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

        public int getReportsId() {
            return reportsId;
        }

        public void setReportsId(int reportsId) {
            this.reportsId = reportsId;
        }

        public Object getAppId() {
            return appId;
        }

        public void setAppId(Object appId) {
            this.appId = appId;
        }

        public int getFlowGroup() {
            return flowGroup;
        }

        public void setFlowGroup(int flowGroup) {
            this.flowGroup = flowGroup;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getElementAttr() {
            return elementAttr;
        }

        public void setElementAttr(String elementAttr) {
            this.elementAttr = elementAttr;
        }

        public Object getFormConfig() {
            return formConfig;
        }

        public void setFormConfig(Object formConfig) {
            this.formConfig = formConfig;
        }

        public String getFlowData() {
            return flowData;
        }

        public void setFlowData(String flowData) {
            this.flowData = flowData;
        }

        public Object getFlowNodeConfig() {
            return flowNodeConfig;
        }

        public void setFlowNodeConfig(Object flowNodeConfig) {
            this.flowNodeConfig = flowNodeConfig;
        }

        public FlowConfigBean getFlowConfig() {
            return flowConfig;
        }

        public void setFlowConfig(FlowConfigBean flowConfig) {
            this.flowConfig = flowConfig;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        /**
         * Flow-level switches; the four booleans default to false, and initiator is an untyped
         * Object.
         */
        public static class FlowConfigBean {

            private Object initiator;
            private boolean removeDupli;
            private boolean addSign;
            private boolean autoPass;
            private boolean system;
            /**
             * Null unless set, so the opinion values can only be reached after checking it.
             */
            private OpinionConfigBean opinionConfig;

            public Object getInitiator() {
                return initiator;
            }

            public void setInitiator(Object initiator) {
                this.initiator = initiator;
            }

            public boolean isRemoveDupli() {
                return removeDupli;
            }

            public void setRemoveDupli(boolean removeDupli) {
                this.removeDupli = removeDupli;
            }

            public boolean isAddSign() {
                return addSign;
            }

            public void setAddSign(boolean addSign) {
                this.addSign = addSign;
            }

            public boolean isAutoPass() {
                return autoPass;
            }

            public void setAutoPass(boolean autoPass) {
                this.autoPass = autoPass;
            }

            public boolean isSystem() {
                return system;
            }

            public void setSystem(boolean system) {
                this.system = system;
            }

            public OpinionConfigBean getOpinionConfig() {
                return opinionConfig;
            }

            public void setOpinionConfig(OpinionConfigBean opinionConfig) {
                this.opinionConfig = opinionConfig;
            }

            /**
             * Opinion settings: hidden and require are flags, prompt is free text that may be
             * null, and withdraw is an int code rather than a boolean.
             */
            public static class OpinionConfigBean {

                private boolean hidden;
                private boolean require;
                private String prompt;
                /**
                 * Only stored and returned; no range is enforced, so any int is accepted.
                 */
                private int withdraw;

                public boolean isHidden() {
                    return hidden;
                }

                public void setHidden(boolean hidden) {
                    this.hidden = hidden;
                }

                public boolean isRequire() {
                    return require;
                }

                public void setRequire(boolean require) {
                    this.require = require;
                }

                public String getPrompt() {
                    return prompt;
                }

                public void setPrompt(String prompt) {
                    this.prompt = prompt;
                }

                public int getWithdraw() {
                    return withdraw;
                }

                public void setWithdraw(int withdraw) {
                    this.withdraw = withdraw;
                }
            }
        }
    }
}
