package com.zaltanix.cdt.model;

public class EventBean {

    private String content;
    private String type;
    /**
     * Epoch seconds; 0 means no time, as in the blank rows built with the no-arg constructor.
     */
    private int time;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}
