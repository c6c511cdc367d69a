/*
 * Maps the JSON key "result" to a single string, null when the key is absent.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class NewGroupResponse extends NewBaseResponse {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
