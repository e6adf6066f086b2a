/*
 * Wraps one contact-row bean inside a BaseEntity; the nested DataBean can be built empty, with a
 * user id, or without one, then adjusted through setters.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class ContactsEntity extends BaseEntity {
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean {
        /**
         * Stays 0 when the four-argument or no-argument constructor is used and setUserid is never
         * called.
         */
        private int userid;
        /**
         * The capitalized field names differ from the lower-case parameters, so the constructors
         * and setters assign them without this.
         */
        private int UserHead;
        private String UserNick;
        private String LastMessga;
        private String LastDate;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public DataBean(int userid, int userHead, String userNick, String lastMessga, String lastDate) {
            this.userid = userid;
            UserHead = userHead;
            UserNick = userNick;
            LastMessga = lastMessga;
            LastDate = lastDate;
        }

        /**
         * Leaves userid at 0; for example DataBean(7, "n", "m", "d") yields userid 0 and UserHead
         * 7.
         */
        public DataBean(int userHead, String userNick, String lastMessga, String lastDate) {
            UserHead = userHead;
            UserNick = userNick;
            LastMessga = lastMessga;
            LastDate = lastDate;
        }

        /**
         * Leaves both ints at 0 and all three strings null.
         */
        public DataBean() {
        }

        public int getUserHead() {
            return UserHead;
        }

        public void setUserHead(int userHead) {
            UserHead = userHead;
        }

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String userNick) {
            UserNick = userNick;
        }

        public String getLastMessga() {
            return LastMessga;
        }

        public void setLastMessga(String lastMessga) {
            LastMessga = lastMessga;
        }

        public String getLastDate() {
            return LastDate;
        }

        public void setLastDate(String lastDate) {
            LastDate = lastDate;
        }
    }
}
