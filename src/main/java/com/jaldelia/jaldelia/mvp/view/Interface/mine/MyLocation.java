/*
 * Plain holder for a latitude, longitude, accuracy and update time. getInstance lazily creates one
 * shared instance with the no-argument constructor, so its fields start at zero. The public fields
 * are the only way to change them afterwards.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

public class MyLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public long updateTime;
    private static MyLocation myLocation;
    MyLocation(){}
    public MyLocation(double latitude,double longitude,long updateTime){
        this.latitude = latitude;
        this.longitude = longitude;
        this.updateTime = updateTime;
    }
    /**
     * updateTime and accuracy stay 0 with this constructor.
     */
    public MyLocation(double latitude,double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The shared instance is created on first call and returned unchanged afterwards. Instances
     * made with the public constructors are separate from it.
     */
    public static MyLocation getInstance(){
        if(myLocation == null) {
            myLocation = new MyLocation();
        }
        return myLocation;
    }

}
