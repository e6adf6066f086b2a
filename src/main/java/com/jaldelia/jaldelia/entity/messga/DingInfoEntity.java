/*
 * Detail response for one item: an id, a remark, the receiver ids, the ids listed in
 * notHandleUsers and label/value attachments. AttachmentBean sits at the class's top level so the
 * comment list response can reuse it.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class DingInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Both id lists hold boxed Integers, so compare entries with equals; == only matches
         * reliably inside the small cached range of -128 to 127.
         */
        private List<Integer> receiverIds;
        private List<Integer> notHandleUsers;
        private String remark;
        private List<AttachmentBean> attachment;

        public int getId() {
            return id;
        }

        public List<Integer> getReceiverIds() {
            return receiverIds;
        }

        public List<Integer> getNotHandleUsers() {
            return notHandleUsers;
        }

        public String getRemark() {
            return remark;
        }

        public List<AttachmentBean> getAttachment() {
            return attachment;
        }
    }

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
