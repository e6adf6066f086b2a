/*
 * Wraps one draft as a formId and an untyped formData.
 */
package com.jaldelia.jaldelia.entity.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DraftsInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String formId;
        /**
         * formData is an Object with no getter, so this class never hands it out.
         */
        private Object formData;

        public String getFormId() {
            return formId;
        }
    }
}
