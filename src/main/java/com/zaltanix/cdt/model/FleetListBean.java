package com.zaltanix.cdt.model;

import java.util.List;

/**
 * The user's fleet groups with their ships. Served by the NEW client but, unlike NewBaseResponse,
 * success is errorcode "0".
 */
public class FleetListBean {

    private String errorcode;
    private List<ResultBeanX> result;

    public String getErrorcode() {
        return errorcode;
    }

    public List<ResultBeanX> getResult() {
        return result;
    }

    /**
     * One group. An empty g_id is the default group; g_color is hex without the leading "#".
     */
    public static class ResultBeanX {
        private String g_id;
        private String g_name;
        private String g_color;
        /**
         * Selection state in the join-group list; set only locally.
         */
        private boolean isCheck;
        private List<ResultBean> result;

        public String getG_id() {
            return g_id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getG_color() {
            return g_color;
        }

        public void setG_color(String g_color) {
            this.g_color = g_color;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One ship. lat and lon are in 1/600000 degree; ship_status is "1" to "4"; anchorTime is
         * epoch seconds as text.
         */
        public static class ResultBean {
            private String mmsi;
            private String shipename;
            private String ship_status;
            private String anchorTime;
            private long lat;
            private long lon;
            private String heading;
            private String speed;
            private String course;

            public String getMmsi() {
                return mmsi;
            }

            public String getShipename() {
                return shipename;
            }

            public String getShip_status() {
                return ship_status;
            }

            public String getAnchorTime() {
                return anchorTime;
            }

            public long getLat() {
                return lat;
            }

            public long getLon() {
                return lon;
            }

            public String getHeading() {
                return heading;
            }

            public String getSpeed() {
                return speed;
            }

            public String getCourse() {
                return course;
            }
        }
    }
}
