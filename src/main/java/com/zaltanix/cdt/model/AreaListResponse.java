package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaListResponse extends NewBaseResponse {

    /**
     * The JSON key "result" feeds the field r, so the Java name can change without touching the
     * wire format.
     */
    @SerializedName("result")
    private AreaListBean r;

    public AreaListBean getR() {
        return r;
    }

    /**
     * An inner class, so each instance is tied to an enclosing response. The fields are read-only
     * here, with no setters.
     */
    public class AreaListBean {
        private boolean allStatus;
        private List<AreaBean> list;

        public boolean getAllStatus() {
            return allStatus;
        }

        public List<AreaBean> getList() {
            return list;
        }
    }

}
