/*
 * Update-check reply with an error code, a message and an UpdateInfo result. Unlike the other
 * replies, it declares these envelope fields itself instead of extending NewBaseResponse.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    /**
     * Each field accepts its long key or a one-letter alternate (c, m, r), so either form of the
     * reply parses.
     */
    @SerializedName(alternate = {"c"}, value = "errorcode")
    private String errorcode;
    @SerializedName(alternate = {"m"}, value = "errormsg")
    private String errormsg;
    @SerializedName(alternate = {"r"}, value = "result")
    private UpdateInfo result;

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setResult(UpdateInfo result) {
        this.result = result;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public UpdateInfo getResult() {
        return result;
    }
}
