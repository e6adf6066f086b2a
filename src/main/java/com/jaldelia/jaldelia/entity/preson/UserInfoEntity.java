/*
 * Carries a list of users, each extending OrgUserEntity with lists of organizations and roles.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class UserInfoEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends OrgUserEntity {
        private List<OrgsBean> orgs;
        private List<RolesBean> roles;

        public List<OrgsBean> getOrgs() {
            return orgs;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        /**
         * OrgsBean and RolesBean add no members; they only give the nested lists their own element
         * types.
         */
        public static class OrgsBean extends OrganizationEntity {
        }

        public static class RolesBean extends RoleEntity {
        }
    }
}
