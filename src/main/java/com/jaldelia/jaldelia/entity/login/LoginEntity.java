/*
 * Models a response whose data carries a list of tenants, each item reusing
 * TenantListEntity.DataBean; a list that was never set stays null.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class LoginEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TenantListEntity.DataBean> tenants;

        public List<TenantListEntity.DataBean> getTenants() {
            return tenants;
        }
    }
}
