package com.jaldelia.jaldelia.entity.web;

import java.util.List;

/**
 * 省市区数据(province.json)中的一个省
 */
public class CityEntity {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
