/*
 * Holds a place description, latitude, longitude, a path and a uuid. The only constructor takes
 * the first four values, so uuid starts null and is filled later through its setter.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 位置消息(dataType 6)
 */
public class LocationBean {
    private String locationDesc;
    private double latitude;
    private double longitude;
    /**
     * path is the one constructor argument that can be replaced afterwards, through setPath.
     */
    private String path;
    private String uuid;

    public LocationBean(String locationDesc, double latitude, double longitude, String path) {
        this.locationDesc = locationDesc;
        this.latitude = latitude;
        this.longitude = longitude;
        this.path = path;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
