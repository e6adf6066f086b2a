/*
 * Holds a list of groups, each a name with children that carry a string id, name, icon and
 * backcolor. Every field is read-only, and absent keys leave nulls.
 */
package com.jaldelia.jaldelia.entity.work;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class BusinessModeEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String id;
            private String name;
            private String icon;
            /**
             * backcolor is kept as a string; nothing here parses it into a color.
             */
            private String backcolor;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getBackcolor() {
                return backcolor;
            }
        }
    }
}
