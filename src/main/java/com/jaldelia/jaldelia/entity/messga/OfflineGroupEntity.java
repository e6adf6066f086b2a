/*
 * Per-group message batch response: for each group, its id, type code, a list of ChatEntity
 * frames, a lastMsgId and a conf block holding a stick flag. Everything is read-only and comes
 * from deserialization.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class OfflineGroupEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String groupId;
        private int groupType;
        private List<ChatEntity> msgs;
        private ConfBean conf;
        private String lastMsgId;

        public String getGroupId() {
            return groupId;
        }

        public int getGroupType() {
            return groupType;
        }

        public List<ChatEntity> getMsgs() {
            return msgs;
        }

        public ConfBean getConf() {
            return conf;
        }

        public String getLastMsgId() {
            return lastMsgId;
        }
    }

    /**
     * Declared at the outer class level rather than inside DataBean; stick is a primitive, so it
     * reads false when the payload omits it.
     */
    public static class ConfBean {
        private boolean stick;

        public boolean isStick() {
            return stick;
        }
    }
}
