/*
 * Holds a list of entries, each with a lat/lng position, information text, a title and a show time
 * kept as an unparsed string.
 */
package com.jaldelia.jaldelia.entity.mine;

import java.util.List;

/**
 * 网页传来的连线地图数据
 */
public class LigatureEntity {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        /**
         * position stays null if it was never filled, so reading lat or lng through it needs a
         * null check.
         */
        private PositionBean position;
        private String information;
        private String title;
        private String showTime;

        public PositionBean getPosition() {
            return position;
        }

        public String getInformation() {
            return information;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public static class PositionBean {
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
}
