package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a device location (an android.location.Location) with an
 * error code (0 = success) and the address of the nearest place of the stand-in's place list
 * (stubs/amap-places.json) within ADDRESS_RADIUS metres; the address fields are empty strings
 * when no place is that near or no address was asked for.
 */
public class AMapLocation extends Location {
    /** 定位失败: no provider has a fix */
    static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** 缺少定位权限 */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** How near (metres) a listed place must be to give its address. */
    static final float ADDRESS_RADIUS = 1000;

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String street = "";
    String address = "";
    String poiName = "";
    String aoiName = "";

    /** A successful result at the given device location. GPS fixes have type 1, others 5. */
    AMapLocation(Location location) {
        super(location);
        locationType = "gps".equals(location.getProvider()) ? 1 : 5;
    }

    /** A failed result. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
