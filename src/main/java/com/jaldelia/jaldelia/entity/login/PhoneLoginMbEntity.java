/*
 * Models a response whose data part holds a string and a list of tenant records, layered on
 * BaseEntity next to untyped client-data and stack-trace values. Each level is a plain bean:
 * setters store the reference they are given and getters hand the same reference back, so no
 * copying or checking takes place. The nested DataBean and TenantsBean classes are static, so they
 * can be created without an outer instance. Most tenant fields are typed Object, so any value fits
 * there and readers must cast or inspect it.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

/**
 * Extends BaseEntity, so an instance also carries whatever state that base class declares.
 */
public class PhoneLoginMbEntity extends BaseEntity {

    /**
     * Null until setData is called, so chaining into it, as in getData().getTenants(), needs a
     * null check.
     */
    private DataBean data;
    private Object clientData;
    private Object stackTrace;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getClientData() {
        return clientData;
    }

    public void setClientData(Object clientData) {
        this.clientData = clientData;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public static class DataBean {

        /**
         * Plain string with no format enforced here.
         */
        private String r;
        /**
         * Held by reference: getTenants returns this same list, so edits to it change this bean,
         * and it is null when never set.
         */
        private List<TenantsBean> tenants;

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public List<TenantsBean> getTenants() {
            return tenants;
        }

        public void setTenants(List<TenantsBean> tenants) {
            this.tenants = tenants;
        }

        /**
         * One tenant record; only userId, tenantId and isMain are primitive ints, which read as 0
         * when never set, while the String and Object fields read as null.
         */
        public static class TenantsBean {
            /**
             * Defaults to 0 when unset, which cannot be told apart from a real 0 by reading the
             * getter.
             */
            private int userId;
            private Object userName;
            private Object cnName;
            private Object nickName;
            private Object photo;
            private Object badgeNo;
            private Object post;
            private Object postName;
            /**
             * phone, tenantKey and companyName are the only String fields; apart from the three
             * ints, the rest are Object.
             */
            private String phone;
            private Object email;
            /**
             * Typed Object, so a list, map or string assigned here is returned unchanged with its
             * runtime type.
             */
            private Object orgs;
            /**
             * Like userId, reads 0 when never set.
             */
            private int tenantId;
            private String tenantKey;
            private String companyName;
            private Object logo;
            /**
             * An int rather than a boolean, so any integer is kept as given; nothing here limits
             * it to particular values.
             */
            private int isMain;
            /**
             * Typed Object, so any value assigned, of any runtime type, is kept; readers must
             * check the type before use.
             */
            private Object isInitialPwd;
            private Object roles;
            private Object roleInfo;
            private Object privilege;
            /**
             * Typed Object like refreshToken, so whatever value is assigned is stored and returned
             * unchanged.
             */
            private Object token;
            private Object refreshToken;
            /**
             * config and positionConfig are also Object, kept exactly as assigned.
             */
            private Object config;
            private Object positionConfig;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public Object getCnName() {
                return cnName;
            }

            public void setCnName(Object cnName) {
                this.cnName = cnName;
            }

            public Object getNickName() {
                return nickName;
            }

            public void setNickName(Object nickName) {
                this.nickName = nickName;
            }

            public Object getPhoto() {
                return photo;
            }

            public void setPhoto(Object photo) {
                this.photo = photo;
            }

            public Object getBadgeNo() {
                return badgeNo;
            }

            public void setBadgeNo(Object badgeNo) {
                this.badgeNo = badgeNo;
            }

            public Object getPost() {
                return post;
            }

            public void setPost(Object post) {
                this.post = post;
            }

            public Object getPostName() {
                return postName;
            }

            public void setPostName(Object postName) {
                this.postName = postName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public Object getOrgs() {
                return orgs;
            }

            public void setOrgs(Object orgs) {
                this.orgs = orgs;
            }

            public int getTenantId() {
                return tenantId;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            public String getTenantKey() {
                return tenantKey;
            }

            public void setTenantKey(String tenantKey) {
                this.tenantKey = tenantKey;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public Object getLogo() {
                return logo;
            }

            public void setLogo(Object logo) {
                this.logo = logo;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public Object getIsInitialPwd() {
                return isInitialPwd;
            }

            public void setIsInitialPwd(Object isInitialPwd) {
                this.isInitialPwd = isInitialPwd;
            }

            public Object getRoles() {
                return roles;
            }

            public void setRoles(Object roles) {
                this.roles = roles;
            }

            public Object getRoleInfo() {
                return roleInfo;
            }

            public void setRoleInfo(Object roleInfo) {
                this.roleInfo = roleInfo;
            }

            public Object getPrivilege() {
                return privilege;
            }

            public void setPrivilege(Object privilege) {
                this.privilege = privilege;
            }

            public Object getToken() {
                return token;
            }

            public void setToken(Object token) {
                this.token = token;
            }

            public Object getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(Object refreshToken) {
                this.refreshToken = refreshToken;
            }

            public Object getConfig() {
                return config;
            }

            public void setConfig(Object config) {
                this.config = config;
            }

            public Object getPositionConfig() {
                return positionConfig;
            }

            public void setPositionConfig(Object positionConfig) {
                this.positionConfig = positionConfig;
            }
        }
    }
}
