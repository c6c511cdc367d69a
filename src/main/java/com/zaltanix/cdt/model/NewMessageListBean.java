/*
 * Maps the key "result" to a list of NotifyInfo; setResult lets callers replace that list after
 * parsing.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewMessageListBean extends NewBaseResponse {


    @SerializedName("result")
    private List<NotifyInfo> result;

    public void setResult(List<NotifyInfo> result) {
        this.result = result;
    }

    public List<NotifyInfo> getResult() {
        return result;
    }
}
