/*
 * Models a paged list response: data holds a DataBeanX with the page's DataBean items and
 * totalPage. Each item has a code, a title, a status, start and end times and DigestEntity lines,
 * all read-only except checkEd, which list code sets to mark an item selected.
 */
package com.jaldelia.jaldelia.entity.web;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.jaldelia.entity.oa.DigestEntity;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class DefinedEntity extends BaseEntity {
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
            /**
             * Gson maps the JSON key "code" to codeX; keep the annotation if the field is renamed.
             */
            @SerializedName("code")
            private String codeX;
            private String title;
            private List<DigestEntity> digest;
            private int status;
            private long startTime;
            private long endTime;
            /**
             * Starts false on every parsed item and changes only through setCheckEd.
             */
            private boolean checkEd;

            public String getCodeX() {
                return codeX;
            }

            public String getTitle() {
                return title;
            }

            public List<DigestEntity> getDigest() {
                return digest;
            }

            public int getStatus() {
                return status;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public boolean isCheckEd() {
                return checkEd;
            }

            public void setCheckEd(boolean checkEd) {
                this.checkEd = checkEd;
            }
        }
    }
}
