/*
 * Response listing user profiles: identity and names, photo, status code, login and creation
 * times, badge number, area code, post, superior, phone, email, remark, organization list and role
 * list. All values come from deserialization except initialHead, the only field with a setter,
 * which can be assigned after parsing.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class UserEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userName;
        private String cnName;
        private String nickName;
        private String photo;
        /**
         * An int code that reads 0 when the payload omits it.
         */
        private int userStatus;
        /**
         * lastLoginTime and createdTime are longs, so large timestamp values fit without overflow.
         */
        private long lastLoginTime;
        private String badgeNo;
        private String areaCode;
        private String post;
        /**
         * supName and superiorId give the superior by name and id; superiorId reads 0 when none is
         * sent.
         */
        private String supName;
        private int superiorId;
        private String phone;
        private String email;
        private String remark;
        private long createdTime;
        private List<OrgsBean> orgs;
        private List<RolesBean> roles;
        /**
         * Being settable, it can hold a value the caller works out after parsing, and it stays
         * null until then if the payload lacks it.
         */
        private String initialHead;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getCnName() {
            return cnName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public String getBadgeNo() {
            return badgeNo;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getPost() {
            return post;
        }

        public String getSupName() {
            return supName;
        }

        public int getSuperiorId() {
            return superiorId;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public List<OrgsBean> getOrgs() {
            return orgs;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public String getInitialHead() {
            return initialHead;
        }

        public void setInitialHead(String initialHead) {
            this.initialHead = initialHead;
        }

        /**
         * Organization entry; only orgName can be read from outside the class.
         */
        public static class OrgsBean {
            private int id;
            private String orgName;

            public String getOrgName() {
                return orgName;
            }
        }

        public static class RolesBean {
            private int id;
            private String roleName;
        }
    }
}
