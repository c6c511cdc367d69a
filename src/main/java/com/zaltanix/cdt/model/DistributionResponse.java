/*
 * Response whose "result" key maps to a list of DistributionBean entries, each pairing departure
 * and arrival text with an integer count.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistributionResponse extends NewBaseResponse {

    @SerializedName("result")
    private List<DistributionBean> result;

    public List<DistributionBean> getResult() {
        return result;
    }

    public class DistributionBean {

        String arrival;

        String departure;

        /**
         * Primitive, so a missing key leaves it at 0.
         */
        int count;

        public String getDeparture() {
            return departure;
        }

        public String getArrival() {
            return arrival;
        }

        public int getCount() {
            return count;
        }
    }
}
