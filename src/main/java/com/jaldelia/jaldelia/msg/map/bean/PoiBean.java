/*
 * Holds one search result in the location picker: display text, a combined address, coordinates
 * and a selection flag. The picker fills it from each POI search and toggles selected, and the
 * list adapter reads title, snippet and selected to draw the row.
 */
package com.jaldelia.jaldelia.msg.map.bean;

/**
 * 地点搜索结果的一项
 */
public class PoiBean {
    private String titleName;
    private String cityName;
    private String ad;
    private String snippet;
    private String province;
    /**
     * City, district, snippet and title concatenated; this is the address handed back to the chat
     * caller.
     */
    private String locAddress;
    private String fid;
    /**
     * Used for the marker position and the returned coordinates; select() and send() read it
     * without a null check.
     */
    private MyLatLonPoint point;
    private long time;
    /**
     * select() clears it on every listed entry before setting it on one.
     */
    private boolean selected;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public MyLatLonPoint getPoint() {
        return point;
    }

    public void setPoint(MyLatLonPoint point) {
        this.point = point;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
