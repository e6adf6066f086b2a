package com.jaldelia.jaldelia.entity.messga;

/**
 * 群任务/审批列表的一项; item 为该项的 JSON
 */
public class ChatFlowEntity {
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
}
