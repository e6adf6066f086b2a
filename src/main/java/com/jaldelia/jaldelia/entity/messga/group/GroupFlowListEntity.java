/*
 * Holds one page of group tasks: data wraps the item list together with totalPage, and each item
 * carries a task's id, name, type, status, creation time, creator and receiver ids.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.jaldelia.entity.messga.OtherConfigBean;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class GroupFlowListEntity extends BaseEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;
        /**
         * totalPage defaults to 0 when the source leaves it out.
         */
        private int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class DataBean {
            private int id;
            private String taskName;
            private int type;
            private int status;
            private long createdTime;
            private int creator;
            /**
             * receiverIds is a List<Integer> here, unlike the single String held by
             * GroupFlowEntity and GroupFlowBean.
             */
            private List<Integer> receiverIds;
            // a notice (type 3) is read back from this item's JSON as GroupAfficheEntity
            private String taskContent;
            /**
             * Like taskContent, otherConfig has no getter on this class; its value is reached
             * through the GroupAfficheEntity field of the same name and type.
             */
            private OtherConfigBean otherConfig;

            public int getId() {
                return id;
            }

            public String getTaskName() {
                return taskName;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public int getCreator() {
                return creator;
            }

            public List<Integer> getReceiverIds() {
                return receiverIds;
            }
        }
    }
}
