/*
 * Paged list response whose data wraps one page of entries and a totalPage count. Each entry
 * records an id, group name and photo, creator id, deleted flag, creation time, remark and
 * attachments. All access is read-only, with values supplied by deserialization.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class DingListEntity extends BaseEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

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
            private int id;
            private String groupName;
            private String groupPhoto;
            private int creator;
            /**
             * A primitive boolean, so a flag missing from the payload reads as false.
             */
            private boolean deleted;
            private long createdTime;
            private String remark;
            /**
             * Uses msgClass.DingBean.AttachmentBean, a different type from the
             * DingInfoEntity.AttachmentBean used by the detail and comment responses, so
             * attachments cannot be passed between them without conversion.
             */
            private List<com.jaldelia.jaldelia.entity.messga.msgClass.DingBean.AttachmentBean> attachment;

            public int getId() {
                return id;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getGroupPhoto() {
                return groupPhoto;
            }

            public int getCreator() {
                return creator;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getRemark() {
                return remark;
            }

            public List<com.jaldelia.jaldelia.entity.messga.msgClass.DingBean.AttachmentBean> getAttachment() {
                return attachment;
            }
        }
    }
}
