/*
 * Wraps users two levels down, data then users, each an OrgUserEntity; either level is null when
 * absent.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class RoleUserEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrgUserEntity> users;

        public List<OrgUserEntity> getUsers() {
            return users;
        }
    }
}
