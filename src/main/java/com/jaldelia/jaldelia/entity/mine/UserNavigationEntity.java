/*
 * Wraps one navigation's data: a navigationCode string and a list of records, both read through
 * getters only.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.jaldelia.db.RecordBean;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

/**
 * 一次导航的记录(WebApi.getUserNavigation): 导航中上传的轨迹点, 按上传顺序
 */
public class UserNavigationEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String navigationCode;
        /**
         * The list holds RecordBean from the db package directly, so a change to that class
         * changes this shape too.
         */
        private List<RecordBean> record;

        public String getNavigationCode() {
            return navigationCode;
        }

        public List<RecordBean> getRecord() {
            return record;
        }
    }
}
