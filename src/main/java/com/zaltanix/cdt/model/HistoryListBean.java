/*
 * Mutable holder for a voyage history list: an error code, an error message and a list of
 * ResultBean records, one per voyage. Unlike BaseResponse, no @SerializedName annotations appear,
 * so any name-based JSON mapping reads the keys exactly as the fields are spelled, such as
 * errorcode and voyage_no.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class HistoryListBean {

    private String errorcode;
    private String errormsg;
    /**
     * Null until setResult is called or the key is present; an empty list and a missing list are
     * distinct cases for callers.
     */
    private List<ResultBean> result;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so a ResultBean can be created and kept without any enclosing HistoryListBean.
     */
    public static class ResultBean {

        /**
         * Field names mix snake_case such as voyage_no and depart_name with camelCase such as
         * departPortCountryCNName; renaming either style changes the key a name-based mapper looks
         * for.
         */
        private String mmsi;
        private String voyage_no;
        private String depart_name;
        private String departPortCountryCNName;
        /**
         * The departure port has both a Chinese-name field and a country code field; they are set
         * separately and never checked against each other.
         */
        private String departPortCountryCode;
        private String dest_name;
        private String destPortCountryCNName;
        private String destPortCountryCode;
        /**
         * All three times are strings with no parsing or ordering check; depart_time, arrived_time
         * and ata_time are stored independently.
         */
        private String depart_time;
        private String arrived_time;
        private String ata_time;
        /**
         * Kept as text, so no unit or numeric format is imposed here.
         */
        private String total_voyage;

        public String getMmsi() {
            return mmsi;
        }

        public void setMmsi(String mmsi) {
            this.mmsi = mmsi;
        }

        public String getVoyage_no() {
            return voyage_no;
        }

        public void setVoyage_no(String voyage_no) {
            this.voyage_no = voyage_no;
        }

        public String getDepart_time() {
            return depart_time;
        }

        public void setDepart_time(String depart_time) {
            this.depart_time = depart_time;
        }

        public String getAta_time() {
            return ata_time;
        }

        public void setAta_time(String ata_time) {
            this.ata_time = ata_time;
        }

        public String getDepart_name() {
            return depart_name;
        }

        public void setDepart_name(String depart_name) {
            this.depart_name = depart_name;
        }

        public String getDepartPortCountryCNName() {
            return departPortCountryCNName;
        }

        public void setDepartPortCountryCNName(String departPortCountryCNName) {
            this.departPortCountryCNName = departPortCountryCNName;
        }

        public String getDepartPortCountryCode() {
            return departPortCountryCode;
        }

        public void setDepartPortCountryCode(String departPortCountryCode) {
            this.departPortCountryCode = departPortCountryCode;
        }

        public String getArrived_time() {
            return arrived_time;
        }

        public void setArrived_time(String arrived_time) {
            this.arrived_time = arrived_time;
        }

        public String getDest_name() {
            return dest_name;
        }

        public void setDest_name(String dest_name) {
            this.dest_name = dest_name;
        }

        public String getDestPortCountryCNName() {
            return destPortCountryCNName;
        }

        public void setDestPortCountryCNName(String destPortCountryCNName) {
            this.destPortCountryCNName = destPortCountryCNName;
        }

        public String getDestPortCountryCode() {
            return destPortCountryCode;
        }

        public void setDestPortCountryCode(String destPortCountryCode) {
            this.destPortCountryCode = destPortCountryCode;
        }


        public String getTotal_voyage() {
            return total_voyage;
        }

        public void setTotal_voyage(String total_voyage) {
            this.total_voyage = total_voyage;
        }
    }
}
