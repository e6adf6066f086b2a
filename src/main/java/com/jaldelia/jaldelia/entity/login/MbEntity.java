/*
 * Wraps a response whose data object holds two strings, r and k; having no setters, they can only
 * be filled reflectively, as by a JSON deserializer.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class MbEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String r;
        private String k;

        public String getR() {
            return r;
        }

        public String getK() {
            return k;
        }
    }
}
