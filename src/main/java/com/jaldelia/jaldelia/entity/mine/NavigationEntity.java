/*
 * Holds an int locationRadio and an untyped date value; they read 0 and null until their setters
 * run.
 */
package com.jaldelia.jaldelia.entity.mine;

public class NavigationEntity {
    private int locationRadio;
    private Object date;

    public int getLocationRadio() {
        return locationRadio;
    }

    public void setLocationRadio(int locationRadio) {
        this.locationRadio = locationRadio;
    }

    public Object getDate() {
        return date;
    }

    public void setDate(Object date) {
        this.date = date;
    }
}
