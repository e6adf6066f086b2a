/*
 * Holds a menu tree: each DataBean has an id, title, route, an int visible, backcolor and icon,
 * and its children are the same type, so only the data sets the depth.
 */
package com.jaldelia.jaldelia.entity.work;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class MenuEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String route;
        private int visible;
        private String backcolor;
        private String icon;
        /**
         * Null on a leaf when the key is absent, so tree walkers must check before descending.
         */
        private List<DataBean> children;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRoute() {
            return route;
        }

        public int getVisible() {
            return visible;
        }

        public String getBackcolor() {
            return backcolor;
        }

        public String getIcon() {
            return icon;
        }

        public List<DataBean> getChildren() {
            return children;
        }
    }
}
