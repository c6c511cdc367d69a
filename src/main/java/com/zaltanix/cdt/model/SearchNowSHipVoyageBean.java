/*
 * Reply whose result holds nodes, a list of the package's track-point HistoryBean rather than
 * HistoryResponse's port calls.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNowSHipVoyageBean extends NewBaseResponse {

    @SerializedName("result")
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<HistoryBean> nodes;

        public List<HistoryBean> getNodes() {
            return nodes;
        }
    }
}
