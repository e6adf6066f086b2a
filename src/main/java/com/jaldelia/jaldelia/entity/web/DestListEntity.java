/*
 * Declares only a nested DataBean with a label and a check flag; the outer class holds no field of
 * that type, so DataBean is used on its own.
 */
package com.jaldelia.jaldelia.entity.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DestListEntity extends BaseEntity {

    public static class DataBean {
        private String label;
        private boolean check;

        public String getLabel() {
            return label;
        }

        public boolean isCheck() {
            return check;
        }
    }
}
