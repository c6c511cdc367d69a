/*
 * Maps the JSON key "result" onto a UserInfo field named userInfo, exposed as getResult and
 * setResult.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends NewBaseResponse {

    @SerializedName("result")
    private UserInfo userInfo;

    public UserInfo getResult() {
        return userInfo;
    }

    public void setResult(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
