package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class PhoneIsExistResponse extends NewBaseResponse {

    /**
     * True when the phone number or email is already registered.
     */
    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
