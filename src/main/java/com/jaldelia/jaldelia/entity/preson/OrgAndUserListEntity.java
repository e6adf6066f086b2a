/*
 * Extends BaseEntity with one DataBean that pairs a list of OrganizationEntity records with a list
 * of OrgUserEntity records.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class OrgAndUserListEntity extends BaseEntity {

    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    public static class DataBean {
        private List<OrganizationEntity> organization;
        private List<OrgUserEntity> user;

        /**
         * As the only constructor, it means Java supplies no no-argument one; either list may
         * still be null, and both references are kept as passed.
         */
        public DataBean(List<OrganizationEntity> organization, List<OrgUserEntity> user) {
            this.organization = organization;
            this.user = user;
        }

        public List<OrganizationEntity> getOrganization() {
            return organization;
        }

        public void setOrganization(List<OrganizationEntity> organization) {
            this.organization = organization;
        }

        public List<OrgUserEntity> getUser() {
            return user;
        }

        public void setUser(List<OrgUserEntity> user) {
            this.user = user;
        }


    }



}
