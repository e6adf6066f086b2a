/*
 * Search response listing groups by id, name and photo, a subset of the fields OneGroupEntity
 * gives for a single group.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class SearchGroupEntity extends BaseEntity {
    /**
     * Stays null, not empty, when the payload has no list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String groupId;
        private String name;
        private String photo;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
