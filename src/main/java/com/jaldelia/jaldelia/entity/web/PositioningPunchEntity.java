/*
 * Holds a list of lat and lng points and a radius, all as doubles.
 */
package com.jaldelia.jaldelia.entity.web;

import java.util.List;

/**
 * 打卡范围: 一个点(圆形, 带半径)或多边形
 */
public class PositioningPunchEntity {
    private List<PathBean> path;
    /**
     * Nothing here picks the shape; callers decide from the number of points and the radius, which
     * is 0 when absent.
     */
    private double radius;

    public List<PathBean> getPath() {
        return path;
    }

    public double getRadius() {
        return radius;
    }

    public static class PathBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
