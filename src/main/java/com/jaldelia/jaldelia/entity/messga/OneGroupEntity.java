/*
 * Response describing one group: id, name, photo, type code, a member list with roles, a config
 * string and an update time. groupConf stays a raw string for the caller to parse, while
 * SelGroupEntity exposes its config as a structured bean.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class OneGroupEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupId;
        private String name;
        private String photo;
        private int groupType;
        private List<GroupUsersBean> groupUsers;
        private String groupConf;
        /**
         * A long, so large timestamp values fit without int overflow.
         */
        private long updatedTime;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getGroupType() {
            return groupType;
        }

        public List<GroupUsersBean> getGroupUsers() {
            return groupUsers;
        }

        public String getGroupConf() {
            return groupConf;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }
    }

    /**
     * A member entry distinct from AddGroupEntity.GroupUsersBean: it adds an int role and lacks
     * userHead, uuid and fid.
     */
    public static class GroupUsersBean {
        private int id;
        /**
         * An int code that reads 0 when missing.
         */
        private int role;
        private String nickName;

        public int getId() {
            return id;
        }

        public int getRole() {
            return role;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
