/*
 * Holds one group notice's id, task name, extra config, creator id, creation time and content, and
 * unlike most classes here it does not extend BaseEntity.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.jaldelia.entity.messga.OtherConfigBean;

/**
 * 群公告
 */
public class GroupAfficheEntity {
    private int id;
    private String taskName;
    /**
     * The same OtherConfigBean type appears on GroupFlowListEntity items, so both classes read one
     * config shape.
     */
    private OtherConfigBean otherConfig;
    private int creator;
    private long createdTime;
    private String taskContent;

    public int getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public OtherConfigBean getOtherConfig() {
        return otherConfig;
    }

    public int getCreator() {
        return creator;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getTaskContent() {
        return taskContent;
    }
}
