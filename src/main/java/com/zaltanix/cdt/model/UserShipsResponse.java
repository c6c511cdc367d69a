package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserShipsResponse extends NewBaseResponse {

    /**
     * The user's fleet ships. Only the size is read, so the elements are left untyped.
     */
    @SerializedName("result")
    private List<Object> result;

    public List<Object> getResult() {
        return result;
    }
}
