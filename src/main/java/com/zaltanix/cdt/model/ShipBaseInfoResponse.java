/*
 * Holds the ship's static data fetched by getShipBaseInfo. HomeActivity.showShip uses it only when
 * code is "0" and result is non-null. It then takes the name for the map label, falling back to
 * the mmsi when the name is empty, and hands the whole ShipBaseInfo to the AIS popup. Every value
 * except vesselShipTypeV1 and isFleet is text, so figures such as dwt, gt and nt reach the screens
 * unparsed. isFleet is the only field with a setter.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class ShipBaseInfoResponse extends NewBaseResponse {

    @SerializedName("result")
    private ShipBaseInfo result;

    public ShipBaseInfo getResult() {
        return result;
    }

    public static class ShipBaseInfo {
        private String name;
        private String mmsi;
        private String imo;
        private String countryName;
        private String type1;
        private String type2;
        /**
         * Length and width in metres, as numeric text.
         */
        private String shipLength;
        private String shipWidth;
        /**
         * Tonnage as text, like gt and nt below; it is never parsed here.
         */
        private String dwt;
        private String built;
        private String callSign;
        private String gt;
        private String nt;
        private String shipManager;
        private String ism;
        /**
         * Image URLs.
         */
        private String flag;
        private String picture;
        /**
         * Ship type code for ShipTypeEnum; 0 means unknown.
         */
        private int vesselShipTypeV1;
        /**
         * True when the ship is in the user's fleet.
         */
        private boolean isFleet;

        /**
         * Can be empty; showShip then labels the ship with its mmsi.
         */
        public String getName() {
            return name;
        }

        public String getMmsi() {
            return mmsi;
        }

        public String getImo() {
            return imo;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getType1() {
            return type1;
        }

        public String getType2() {
            return type2;
        }

        public String getShipLength() {
            return shipLength;
        }

        public String getShipWidth() {
            return shipWidth;
        }

        public String getDwt() {
            return dwt;
        }

        public String getBuilt() {
            return built;
        }

        public String getCallSign() {
            return callSign;
        }

        public String getGt() {
            return gt;
        }

        public String getNt() {
            return nt;
        }

        public String getShipManager() {
            return shipManager;
        }

        public String getIsm() {
            return ism;
        }

        public String getFlag() {
            return flag;
        }

        public String getPicture() {
            return picture;
        }

        /**
         * Pass this to ShipTypeEnum.getShipIcon. A 0, or any code not in the enum, falls through
         * to OTHER; for example, 110000 gives CONTAINER.
         */
        public int getVesselShipTypeV1() {
            return vesselShipTypeV1;
        }

        /**
         * Gson fills this from the key "isFleet", because the field keeps the prefix while the
         * getter drops it.
         */
        public boolean isFleet() {
            return isFleet;
        }

        /**
         * Changes only this object in memory; nothing here sends the change anywhere.
         */
        public void setFleet(boolean fleet) {
            isFleet = fleet;
        }
    }
}
