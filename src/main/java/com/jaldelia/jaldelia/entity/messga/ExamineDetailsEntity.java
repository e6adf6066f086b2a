/*
 * Response listing records, each with ids for itself, its examine, node, task and form history, a
 * title, an int status, two timestamps, current assignees and label/value digest lines. examineId
 * alone has a setter, so callers can fill or overwrite it after parsing.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class ExamineDetailsEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String examineId;
        private String title;
        private List<CurrAssigneeBean> currAssignee;
        private List<DigestBean> digest;
        private String nodeId;
        /**
         * Gson reads the JSON key code into codeX, so renaming the field needs no JSON change
         * while the annotation stays in place.
         */
        @SerializedName("code")
        private String codeX;
        private String formHisId;
        /**
         * An int code that reads 0 when the payload lacks it.
         */
        private int status;
        /**
         * updatedTime and startTime are longs, so large timestamp values fit without overflow.
         */
        private long updatedTime;
        /**
         * Typed Object, so Gson hands back whatever untyped value the JSON holds, such as a
         * boolean, Double, String, map or list; callers must check the type before use.
         */
        private Object quickApproval;
        private String taskId;
        private long startTime;

        public String getId() {
            return id;
        }

        public String getExamineId() {
            return examineId;
        }

        public void setExamineId(String examineId) {
            this.examineId = examineId;
        }

        public String getTitle() {
            return title;
        }

        public List<CurrAssigneeBean> getCurrAssignee() {
            return currAssignee;
        }

        public List<DigestBean> getDigest() {
            return digest;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getCodeX() {
            return codeX;
        }

        public String getFormHisId() {
            return formHisId;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public Object getQuickApproval() {
            return quickApproval;
        }

        public String getTaskId() {
            return taskId;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * One label/value summary line of a record.
         */
        public static class DigestBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * A current assignee, exposed only by name.
         */
        public static class CurrAssigneeBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
