package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common reply of the NEW client. "0" in code means success; message is the server text shown to
 * the user.
 */
public class NewBaseResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
