/*
 * Geographic helpers: a point-in-polygon test and a great-circle distance. isPolygonContainsPoint1
 * turns the PathBean vertices into LatLng, rejects points outside their bounding box, and only
 * then runs the ray-casting test in isPolygonContainsPoint. getDistance applies the haversine
 * formula on a sphere of EARTH_RADIUS metres.
 */
package com.jaldelia.jaldelia.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.jaldelia.jaldelia.entity.web.PositioningPunchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间关系计算工具类
 */
public class SpatialRelationUtil {
    /**
     * 地球半径 单位米
     */
    private static final double EARTH_RADIUS = 6378137;

    //方法一:判断点是否在多边形内，经、纬度坐标系
    public static boolean isPolygonContainsPoint1(List<PositioningPunchEntity.PathBean> pointList, double lat, double lng) {
        //用于判断的点集合
        List<LatLng> polygonList = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            polygonList.add(new LatLng(pointList.get(i).getLat(), pointList.get(i).getLng()));
        }
        //用于判断的点
        LatLng point = new LatLng(lat, lng);

        //先判断点是否包含在多边形的外接矩形内
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng inter : polygonList) {
            builder.include(inter);
        }
        LatLngBounds latLngBounds = builder.build();
        if (latLngBounds.contains(point)) {
            return isPolygonContainsPoint(polygonList, point);
        }
        return false;
    }

    /**
     * 方法一的核心方法，使用射线法判断点是否在多边形内，结合外接矩形以及多边形的点坐标
     *
     * @param polygonList 多边形点的列表
     * @param point       判断的点
     */
    public static boolean isPolygonContainsPoint(List<LatLng> polygonList, LatLng point) {
        int nCross = 0;
        for (int i = 0; i < polygonList.size(); i++) {

            LatLng p1 = polygonList.get(i);
            // The modulo index closes the ring by pairing the last vertex with the first; an empty
            // list skips the loop and returns false.
            LatLng p2 = polygonList.get((i + 1) % polygonList.size());
            // 求解 y=p.y 与 p1p2 的交点

            if (p1.longitude == p2.longitude) // p1p2 与 y=p0.y平行

                continue;
            if (point.longitude < Math.min(p1.longitude, p2.longitude)) // 交点在p1p2延长线上

                continue;
            // Longitude acts as the y axis. The half-open range [min, max) counts a vertex shared
            // by two edges only once, and equal-longitude edges are skipped because a parallel ray
            // never crosses them.
            if (point.longitude >= Math.max(p1.longitude, p2.longitude)) // 交点在p1p2延长线上

                continue;
            // 求交点的 X 坐标 -------------------------------------------------------------

            double x = (point.longitude - p1.longitude) * (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude) + p1.latitude;

            // Only crossings at a larger latitude count, so the ray runs in one direction.
            // Example: corners (lat, lng) (0,0),(0,2),(2,2),(2,0) and point (1,1): the edge from
            // (0,0) gives x 0, not counted; the edge from (2,2) gives x 2, counted; the other two
            // are parallel, so nCross is 1 and the point is inside.
            if (x > point.latitude)
                // 只统计单边交点

                nCross++;
        }
        // 单边交点为偶数，点在多边形之外 ---

        return (nCross % 2 == 1);
    }

    /*====================================================================================================================*/
    //方法二:计算两点距离，经、纬度坐标系
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s =
                2 * Math.asin(
                        Math.sqrt(
                                Math.pow(Math.sin(a / 2), 2)
                                        + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)
                        )
                );
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, i.e. 0.1 mm. Example: points 1° of latitude apart on one
        // meridian give s = π/180, about 111319.4908 m.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 方法二的核心方法，把角度转为弧度
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
