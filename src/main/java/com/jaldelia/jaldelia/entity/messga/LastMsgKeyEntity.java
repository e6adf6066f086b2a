/*
 * Each GroupsBean pairs a group id with its last message id through setters only, as the body is
 * built to be sent out.
 */
package com.jaldelia.jaldelia.entity.messga;

import java.util.List;

/**
 * 离线消息请求体: 每个会话的最后一条消息 id
 */
public class LastMsgKeyEntity {
    private List<GroupsBean> groups;

    public static class GroupsBean {
        private String groupId;
        private String lastMsgId;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setLastMsgId(String lastMsgId) {
            this.lastMsgId = lastMsgId;
        }
    }
}
