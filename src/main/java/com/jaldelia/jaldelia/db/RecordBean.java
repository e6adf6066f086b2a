/*
 * Holds one navigation track point: its coordinates, a time value, a distance and a step number,
 * each set field by field; type and step have setters but no getters here.
 */
package com.jaldelia.jaldelia.db;

/**
 * 导航过程中的一个轨迹点(type 2 起点, 3 终点, 0 途中)
 */
public class RecordBean {
    /**
     * Takes the kind codes listed in the class comment; any other int is stored without a check.
     */
    private int type;
    private double lat;
    private double lng;
    private long time;
    private double distance;
    private int step;

    public void setType(int type) {
        this.type = type;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
