/*
 * Formats an AMap location fix as text. A null location gives null. A fix with error code 0 gives
 * its address, longitude and latitude joined by commas. Any other code gives a multi-line report
 * of the error code, info and detail.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.amap.api.location.AMapLocation;

public class Utils {
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;

            /**

            * 将定位结果拼装为字符串
     *
            * @param location 定位结果对象
     * @return 返回拼装的字符串
     */
            public synchronized static String getLocationStr(AMapLocation location, int type) {

                              // Null comes back here rather than an empty string, so callers must
                              // check for it before use.
                              if (null == location) {

                                                return null;

                           }

                           // The method is static synchronized, so calls lock on the Utils class
                           // and run one at a time.
                           StringBuffer sb = new StringBuffer();

                           //errCode等于0代表定位成功，其他的为定位失败

                            if (location.getErrorCode() == 0) {

                                              // Only error code 0 counts as success. The returned
                                              // string joins the address by plain concatenation,
                                              // so a null address appears as the text null in the
                                              // result.
                                              sb.append("定位成功" + "\n");

                                              sb.append("定位类型: " + location.getLocationType() + "\n");

                                              sb.append("经    度    : " + location.getLongitude() + "\n");

                                              sb.append("纬    度    : " + location.getLatitude() + "\n");

                                              sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");

                                              sb.append("提供者    : " + location.getProvider() + "\n");

                                              // The provider is compared ignoring case, so GPS and
                                              // gps both take the satellite branch.
                                              if (location.getProvider().equalsIgnoreCase(

                                                                 "gps")) {

                                                             //以下信息只有提供者是GPS时才会有

                                                             sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");

                                                            sb.append("角    度    : " + location.getBearing() + "\n");

                                                            //获取当前提供定位服务的卫星个数

                                                            sb.append("星    数    : "

                                                                                + location.getSatellites() + "\n");

                                         } else {

                                                            //提供者是GPS时是没有以下信息的

                                                            sb.append("国    家    : " + location.getCountry() + "\n");

                                                            sb.append("省            : " + location.getProvince() + "\n");

                                                            sb.append("市            : " + location.getCity() + "\n");

                                                            sb.append("城市编码 : " + location.getCityCode() + "\n");

                                                            sb.append("区            : " + location.getDistrict() + "\n");

                                                            sb.append("区域 码   : " + location.getAdCode() + "\n");

                                                            sb.append("地    址    : " + location.getAddress() + "\n");

                                                            sb.append("兴趣点    : " + location.getPoiName() + "\n");

                                       }

                                            // The lines added to sb are dropped: a GPS fix as any
                                            // other gives one line such as "addr,116.4,39.9".
                                            return location.getAddress()+","+location.getLongitude()+","+location.getLatitude();

                           } else {

                                             //定位失败
                                             sb.append("定位失败" + "\n");

                                             // For a failure with error code 4, the result is four
                                             // newline-ended lines: the failure heading, 错误码:4,
                                             // then the error info and the location detail.
                                             sb.append("错误码:" + location.getErrorCode() + "\n");

                                             sb.append("错误信息:" + location.getErrorInfo() + "\n");

                                             sb.append("错误描述:" + location.getLocationDetail() + "\n");

                                             return sb.toString();

                   }

            }

}
