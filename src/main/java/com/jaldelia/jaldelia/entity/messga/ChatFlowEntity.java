/*
 * Row model for a multi-item-type adapter list, carrying a long time alongside the type and item.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 群任务/审批列表的一项; item 为该项的 JSON, type 即列表的条目类型
 */
public class ChatFlowEntity implements MultiItemEntity {
    private int type;
    private String item;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Delegating to type keeps the adapter's row-type choice tied to setType, so changing type
     * changes which layout the row gets on its next bind.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
