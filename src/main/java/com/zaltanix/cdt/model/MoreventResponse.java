/*
 * Maps the key "result" to a public list of EventBean; direct field access and getResult see the
 * same list.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreventResponse extends NewBaseResponse {


    @SerializedName("result")
    public List<EventBean> result;

    public List<EventBean> getResult() {
        return result;
    }
}
