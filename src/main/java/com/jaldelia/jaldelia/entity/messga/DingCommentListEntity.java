/*
 * Paged list response: data wraps one page of entries with a totalPage count, which tells callers
 * how many pages exist. Each entry holds a user id and name, a timestamp, text content and
 * attachments.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class DingCommentListEntity extends BaseEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;
        /**
         * An int that defaults to 0, so a missing count reads as zero pages.
         */
        private int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class DataBean {
            private int userId;
            private long dateTime;
            /**
             * Attachments reuse DingInfoEntity.AttachmentBean label/value pairs instead of
             * declaring their own type.
             */
            private List<DingInfoEntity.AttachmentBean> attachment;
            private String userName;
            private String content;

            public int getUserId() {
                return userId;
            }

            public long getDateTime() {
                return dateTime;
            }

            public List<DingInfoEntity.AttachmentBean> getAttachment() {
                return attachment;
            }

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
