/*
 * Models a paged approval list: data holds a DataBeanX, whose data holds the DataBean items and
 * whose totalPage gives the page count. Each item carries its own DigestEntity lines, its current
 * assignees and its initiator as small nested types. Nearly everything is read-only after parsing;
 * showCheck and checkEd are the mutable pair, so list code can show check boxes and record
 * selection on the items themselves.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class OAItemEntity extends BaseEntity {
    /**
     * Null when the response has no data object, so callers must check before reaching the item
     * list.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page: the item list plus totalPage; Gson leaves a missing list null and a missing count
     * at 0.
     */
    public static class DataBeanX {
        private List<DataBean> data;
        private int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class DataBean {
            private String id;
            private String examineId;
            private String taskId;
            private String title;
            /**
             * Gson reads the JSON key "code" into codeX; renaming the field is harmless, but the
             * annotation must keep the key.
             */
            @SerializedName("code")
            private String codeX;
            private int status;
            private long startTime;
            private long updatedTime;
            private long endTime;
            /**
             * Typed as Object, so Gson builds whatever shape arrives (a map, list, string, number
             * or boolean) and callers must test the type before using it.
             */
            private Object quickApproval;
            private List<DigestEntity> digest;
            private List<CurrAssigneeBean> currAssignee;
            private InitiatorBean initiator;
            /**
             * showCheck and checkEd start false on each parsed item and change only through their
             * setters.
             */
            private boolean showCheck;
            private boolean checkEd;

            public String getId() {
                return id;
            }

            /**
             * examineId can be set but has no getter, so nothing reads it back through this class.
             */
            public void setExamineId(String examineId) {
                this.examineId = examineId;
            }

            public String getTaskId() {
                return taskId;
            }

            public String getTitle() {
                return title;
            }

            public String getCodeX() {
                return codeX;
            }

            public int getStatus() {
                return status;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getUpdatedTime() {
                return updatedTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public Object getQuickApproval() {
                return quickApproval;
            }

            public List<DigestEntity> getDigest() {
                return digest;
            }

            public List<CurrAssigneeBean> getCurrAssignee() {
                return currAssignee;
            }

            public InitiatorBean getInitiator() {
                return initiator;
            }

            public boolean isShowCheck() {
                return showCheck;
            }

            public void setShowCheck(boolean showCheck) {
                this.showCheck = showCheck;
            }

            public boolean isCheckEd() {
                return checkEd;
            }

            public void setCheckEd(boolean checkEd) {
                this.checkEd = checkEd;
            }

            public static class CurrAssigneeBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class InitiatorBean {
                private String cnName;

                public String getCnName() {
                    return cnName;
                }
            }
        }
    }
}
