package com.zaltanix.shiptracker.api.net;

/**
 * The legacy server's answer: {"code", "message", "data"}; code "0" is success.
 */
public class ApiResponse {

    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The answer's payload as Gson reads it: a String, a List or a Map (or null). */
    public Object getData() {
        return data;
    }
}
