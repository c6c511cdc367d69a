/*
 * Maps the JSON key "result" to one string, null when the key is missing.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse extends NewBaseResponse {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
