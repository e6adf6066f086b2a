/*
 * Models a response whose data holds a token, a company name, a tenant id and a user's profile,
 * together with org and role lists and position settings. It extends BaseEntity and nests DataBean
 * for the payload. DataBean reuses UserDetailEntity's PositionConfigBean type, and the org and
 * role list items take their fields from OrganizationEntity and RoleEntity. Every member is read
 * through getters only; there are no setters.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.jaldelia.entity.preson.OrganizationEntity;
import com.jaldelia.jaldelia.entity.preson.RoleEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class ChaneLgTenantEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any field never assigned keeps its Java default: null for strings, lists and positionConfig,
     * and 0 for tenantId and userId.
     */
    public static class DataBean {
        private String token;
        private String companyName;
        private int tenantId;
        private int userId;
        private String userName;
        private String cnName;
        private String nickName;
        private String photo;
        private String phone;
        private String email;
        private String postName;
        private List<OrgsBean> orgs;
        private List<RolesBean> roles;
        private UserDetailEntity.DataBean.PositionConfigBean positionConfig;

        public String getToken() {
            return token;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getTenantId() {
            return tenantId;
        }

        public int getUserId() {
            return userId;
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

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getPostName() {
            return postName;
        }

        public List<OrgsBean> getOrgs() {
            return orgs;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public UserDetailEntity.DataBean.PositionConfigBean getPositionConfig() {
            return positionConfig;
        }
    }

    /**
     * Adds no members: it carries OrganizationEntity's fields under a name nested in this class
     * and serves as the orgs element type.
     */
    public static class OrgsBean extends OrganizationEntity {
    }

    /**
     * Follows the same pattern for roles, carrying RoleEntity's fields.
     */
    public static class RolesBean extends RoleEntity {
    }
}
