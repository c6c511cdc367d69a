/*
 * Read-only holder for an error code and an error message, both text, filled from the short JSON
 * keys c and m.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("c")
    private String errorcode;

    @SerializedName("m")
    private String errormsg;


    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

}
