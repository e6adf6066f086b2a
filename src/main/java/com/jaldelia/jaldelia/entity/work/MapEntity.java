/*
 * Holds one map marker filled entirely through setters: an int icon, a client id and name, a
 * LongAndLat position, two times, a phone, message lines and two selection flags. Nothing is
 * parsed here, so code that builds markers must set each field it later reads.
 */
package com.jaldelia.jaldelia.entity.work;

import java.util.List;

/**
 * 地图上的一个客户或人员
 */
public class MapEntity {
    private int icon;
    private int clientId;
    private String clienName;
    /**
     * Null until setLongAndLat is called, so readers must check before taking lat or lng.
     */
    private LongAndLat longAndLat;
    /**
     * createTime and positionTime stay strings, so no time conversion happens here.
     */
    private String createTime;
    private String phone;
    private List<String> clienMsg;
    private boolean choicEd;
    /**
     * showChoic has a setter but no getter; choicEd is the selection flag that can be read back.
     */
    private boolean showChoic;
    private String positionTime;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClienName() {
        return clienName;
    }

    public void setClienName(String clienName) {
        this.clienName = clienName;
    }

    public LongAndLat getLongAndLat() {
        return longAndLat;
    }

    public void setLongAndLat(LongAndLat longAndLat) {
        this.longAndLat = longAndLat;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getClienMsg() {
        return clienMsg;
    }

    public void setClienMsg(List<String> clienMsg) {
        this.clienMsg = clienMsg;
    }

    public boolean isChoicEd() {
        return choicEd;
    }

    public void setChoicEd(boolean choicEd) {
        this.choicEd = choicEd;
    }

    public void setShowChoic(boolean showChoic) {
        this.showChoic = showChoic;
    }

    public String getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(String positionTime) {
        this.positionTime = positionTime;
    }

    /**
     * lat and lng start at 0.0, so an unset position reads as latitude 0, longitude 0.
     */
    public static class LongAndLat {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
