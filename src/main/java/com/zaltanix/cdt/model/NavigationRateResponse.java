/*
 * Response whose "result" key maps to a list of NavigationRateBean records. Each record carries
 * three integer counts (sail, staying, berthing), a double rate, departure and arrival text, and
 * start and end times as long values, all with plain getters and setters.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavigationRateResponse extends NewBaseResponse {

    @SerializedName("result")
    private List<NavigationRateBean> result;

    public List<NavigationRateBean> getResult() {
        return result;
    }

    public class NavigationRateBean {

        /**
         * Primitives default to 0 when a key is missing, so a zero count cannot be told apart from
         * an absent one.
         */
        private int sail;
        private int staying;
        private int berthing;
        /**
         * No relation to the three counts is computed or enforced here; the rate is stored exactly
         * as received.
         */
        private double rate;
        /**
         * Port names of the leg, as text.
         */
        private String departure;
        private String arrival;
        /**
         * Held as long, so values past int range fit; no unit or ordering against endTime is
         * checked.
         */
        private long startTime;
        private long endTime;

        public int getSail() {
            return sail;
        }

        public void setSail(int sail) {
            this.sail = sail;
        }

        public int getStaying() {
            return staying;
        }

        public void setStaying(int staying) {
            this.staying = staying;
        }

        public int getBerthing() {
            return berthing;
        }

        public void setBerthing(int berthing) {
            this.berthing = berthing;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getArrival() {
            return arrival;
        }

        public void setArrival(String arrival) {
            this.arrival = arrival;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
