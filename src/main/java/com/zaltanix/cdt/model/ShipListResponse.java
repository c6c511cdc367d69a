/*
 * Parsed reply for a ship list: result carries an allStatus flag and the ShipBean entries read
 * from the shipsStatusVoList key.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipListResponse extends NewBaseResponse {

    @SerializedName("result")
    private ShipListBean result;

    public ShipListBean getResult() {
        return result;
    }

    public class ShipListBean {

        private boolean allStatus;

        private List<ShipBean> shipsStatusVoList;

        public boolean getAllStatus() {
            return allStatus;
        }

        /**
         * Named differently from its field, and returns null rather than an empty list when the
         * key is absent.
         */
        public List<ShipBean> getShipBeans() {
            return shipsStatusVoList;
        }
    }

}
