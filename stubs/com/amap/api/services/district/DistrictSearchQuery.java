package com.amap.api.services.district;

/**
 * Stand-in for AMap's DistrictSearchQuery: the area name to look up and whether its outline is
 * wanted.
 */
public class DistrictSearchQuery {
    String keywords;
    boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
