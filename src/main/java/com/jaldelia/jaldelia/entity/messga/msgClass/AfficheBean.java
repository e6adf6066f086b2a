/*
 * Plain mutable record of one item: a long creation time, a title, int id and creator values, and
 * a needConfig flag. It has no behaviour beyond its getters and setters.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

public class AfficheBean{

    /**
     * A long with no unit or conversion applied here; it reads 0 when unset.
     */
    private long createTime;
    private String afficheTitle;
    /**
     * afficheId and createdBy are ints, so both start at 0 when unset.
     */
    private int afficheId;
    private int createdBy;
    /**
     * Starts false; only setNeedConfig changes it.
     */
    private boolean needConfig;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAfficheTitle() {
        return afficheTitle;
    }

    public void setAfficheTitle(String afficheTitle) {
        this.afficheTitle = afficheTitle;
    }

    public int getAfficheId() {
        return afficheId;
    }

    public void setAfficheId(int afficheId) {
        this.afficheId = afficheId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public boolean isNeedConfig() {
        return needConfig;
    }

    public void setNeedConfig(boolean needConfig) {
        this.needConfig = needConfig;
    }
}
