/*
 * Parsed reply for a voyage track: result holds the nodes list. Each node is a track point with
 * position, speed, course, heading, time and draught, plus avgSpeed, maxSpeed and maxDraft. All
 * node fields have getters only and are filled by deserialization.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoyageResponse extends NewBaseResponse {

    @SerializedName("result")
    private VoyageResult result;

    public VoyageResult getResult() {
        return result;
    }

    public class VoyageResult {

        /**
         * Bound by name to the nodes key, exposed as getVoyageBeanList, and null when the key is
         * absent.
         */
        private List<VoyageBean> nodes;

        public List<VoyageBean> getVoyageBeanList() {
            return nodes;
        }

        public class VoyageBean {
            /**
             * Position stays as strings, unlike the numeric speed and draft, so callers must parse
             * it themselves.
             */
            private String lat;
            private String lon;
            /**
             * Primitive numeric fields read as 0 when their key is missing, so a real zero and an
             * absent value look the same.
             */
            private float speed;
            private String course;
            private String heading;
            /**
             * Held as a long, so a timestamp too large for an int still fits.
             */
            private long posTime;
            private float draft;
            private double avgSpeed;
            private float maxSpeed;
            private float maxDraft;

            public double getAvgSpeed() {
                return avgSpeed;
            }

            public float getMaxSpeed() {
                return maxSpeed;
            }

            public float getMaxDraft() {
                return maxDraft;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public float getSpeed() {
                return speed;
            }

            public String getCourse() {
                return course;
            }

            public String getHeading() {
                return heading;
            }

            public long getPosTime() {
                return posTime;
            }

            public float getDraft() {
                return draft;
            }
        }
    }
}
