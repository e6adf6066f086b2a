/*
 * Models a paged draft list: data holds a DataBeanX with the page's DataBean items and totalPage,
 * and each draft has an int id, a title, an update time as a long and a digest.
 */
package com.jaldelia.jaldelia.entity.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class DraftsListEntity extends BaseEntity {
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
            private int draftId;
            private String title;
            private long updatedTime;
            /**
             * digest is a plain String here, unlike the DigestEntity lists in the approval items.
             */
            private String digest;

            public int getDraftId() {
                return draftId;
            }

            public String getTitle() {
                return title;
            }

            public long getUpdatedTime() {
                return updatedTime;
            }

            public String getDigest() {
                return digest;
            }
        }
    }

    /**
     * Has a label and value pair, but no field in this class refers to it.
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
}
