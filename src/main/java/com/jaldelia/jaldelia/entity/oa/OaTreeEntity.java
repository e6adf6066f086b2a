/*
 * Holds a two-level tree: each DataBean group has a formId, a name, an int backColor and a list of
 * OAAppEntity templates as children. Groups and templates each keep their own checkEd flag.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class OaTreeEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String formId;
        private String name;
        private List<OAAppEntity> children;
        private int backColor;
        /**
         * Nothing here keeps a group's checkEd in step with its children's flags, so callers must
         * update both.
         */
        private boolean checkEd;

        public String getFormId() {
            return formId;
        }

        public String getName() {
            return name;
        }

        public List<OAAppEntity> getChildren() {
            return children;
        }

        public int getBackColor() {
            return backColor;
        }

        public boolean isCheckEd() {
            return checkEd;
        }

        public void setCheckEd(boolean checkEd) {
            this.checkEd = checkEd;
        }
    }
}
