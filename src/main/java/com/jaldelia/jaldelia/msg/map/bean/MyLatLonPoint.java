/*
 * Mutable latitude and longitude pair that holds PoiBean coordinates, read back when the marker is
 * placed and the result is built.
 */
package com.jaldelia.jaldelia.msg.map.bean;

public class MyLatLonPoint {
    private double lat;
    private double lon;

    public MyLatLonPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
