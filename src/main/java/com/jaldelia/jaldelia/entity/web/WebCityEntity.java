package com.jaldelia.jaldelia.entity.web;

import java.util.List;

/**
 * 省市区数据(province2.json)中的一个省
 */
public class WebCityEntity {
    private String label;
    private List<ChildrenBean> children;

    public String getLabel() {
        return label;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getPickerViewText() {
        return label;
    }

    public static class ChildrenBean {
        private String label;
        private List<ChildrenBean> children;

        public String getLabel() {
            return label;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }
}
