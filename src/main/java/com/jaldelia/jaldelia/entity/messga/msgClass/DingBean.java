/*
 * Carries a list of receiver ids, a task id, a remark and a list of label/value attachment pairs,
 * all read-only through getters.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

import java.util.List;

/**
 * 请帮我处理这条日常工作(dataType 20)
 */
public class DingBean {
    private List<Integer> receiverIds;
    private int taskId;
    private String remark;
    private List<AttachmentBean> attachment;

    public List<Integer> getReceiverIds() {
        return receiverIds;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getRemark() {
        return remark;
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    /**
     * Each attachment is a pair of strings, and both stay null when the source omits them.
     */
    public static class AttachmentBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
