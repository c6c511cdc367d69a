/*
 * Response whose "result" key maps to an AreaListBean holding an overall status flag and a list of
 * AreaBean entries.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaListResponse extends NewBaseResponse {

    @SerializedName("result")
    private AreaListBean result;

    public AreaListBean getResult() {
        return result;
    }

    public class AreaListBean {
        private boolean allStatus;
        /**
         * Stays null when the list key is absent, so a caller iterating it must check for null
         * first.
         */
        private List<AreaBean> list;

        public boolean getAllStatus() {
            return allStatus;
        }

        public List<AreaBean> getList() {
            return list;
        }
    }

}
