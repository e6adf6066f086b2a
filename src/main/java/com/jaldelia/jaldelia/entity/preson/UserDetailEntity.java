/*
 * Wraps one detailed user: DataBean extends UserInfoEntity.DataBean, which extends OrgUserEntity,
 * so it has every profile field plus orgs and roles, and it adds updatedTime and a position
 * setting.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class UserDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserInfoEntity.DataBean {
        /**
         * Separate from updateTime inherited from OrgUserEntity; the two are read from different
         * keys.
         */
        private long updatedTime;
        private PositionConfigBean positionConfig;

        public long getUpdatedTime() {
            return updatedTime;
        }

        public PositionConfigBean getPositionConfig() {
            return positionConfig;
        }

        public static class PositionConfigBean {
            private boolean recordPosition;
            private int intervalTime;

            public boolean isRecordPosition() {
                return recordPosition;
            }

            public int getIntervalTime() {
                return intervalTime;
            }
        }
    }
}
