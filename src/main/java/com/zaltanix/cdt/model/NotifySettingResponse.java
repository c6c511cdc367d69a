package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifySettingResponse extends NewBaseResponse {

    @SerializedName("result")
    private List<NotifyItem> result;

    public List<NotifyItem> getResult() {
        return result;
    }

    /**
     * One notification setting: code is a NotifySettingEnum value, status whether it is on.
     */
    public static class NotifyItem {
        private int code;
        private boolean status;

        public int getCode() {
            return code;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
