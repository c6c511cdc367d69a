package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getAreaGroup: the area groups meant to fill CommonUtils.areaList.
 */
public class AreaGroupBean extends NewBaseResponse {

    @SerializedName("result")
    private List<AreaInfoBean> result;

    public List<AreaInfoBean> getResult() {
        return result;
    }
}
