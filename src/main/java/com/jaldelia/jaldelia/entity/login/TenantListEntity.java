/*
 * Response listing tenant entries, each pairing a tenant id and a user id with a company name; the
 * list stays null unless the deserializer fills it.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class TenantListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both ids are primitive ints, so a value missing from the payload reads as 0 rather than
         * null.
         */
        private int tenantId;
        private int userId;
        private String companyName;

        public int getTenantId() {
            return tenantId;
        }

        public int getUserId() {
            return userId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
