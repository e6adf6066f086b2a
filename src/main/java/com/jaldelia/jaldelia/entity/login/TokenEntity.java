/*
 * Response whose data describes a signed-in session: a token string with the user's id, names,
 * photo, phone, company name and organization list. The organizations reuse OrganizationEntity
 * from the person package. No setters exist, so every value comes from reflective deserialization.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.jaldelia.entity.preson.OrganizationEntity;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class TokenEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String companyName;
        /**
         * userId is a primitive, so its absence shows as 0, while the string fields show it as
         * null.
         */
        private int userId;
        private String userName;
        private String nickName;
        private String photo;
        private String phone;
        /**
         * Each entry follows the shape of OrganizationEntity, so changing that class changes what
         * this list parses.
         */
        private List<OrganizationEntity> orgs;

        public String getToken() {
            return token;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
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

        public List<OrganizationEntity> getOrgs() {
            return orgs;
        }
    }
}
