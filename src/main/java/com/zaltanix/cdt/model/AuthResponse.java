/*
 * Response whose "result" key maps to a list of AuthBean entries, each pairing a type string and a
 * value string with a granted flag.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthResponse extends NewBaseResponse {

    @SerializedName("result")
    private List<AuthBean> result;

    public List<AuthBean> getResult() {
        return result;
    }

    public class AuthBean {
        private String type;
        /**
         * Primitive, so it reads false when the key is missing.
         */
        private boolean auth;
        private String value;

        public String getType() {
            return type;
        }

        public boolean isAuth() {
            return auth;
        }

        public String getValue() {
            return value;
        }
    }
}
