/*
 * Carries a list of roles as id, label and value triples, all read-only and null or zero when the
 * payload leaves them out.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class PersonRoleEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String label;
        private String value;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
