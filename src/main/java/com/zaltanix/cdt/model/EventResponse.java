package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventResponse extends NewBaseResponse {

    @SerializedName("result")
    private EventResult result;

    public EventResult getResult() {
        return result;
    }

    public static class EventResult {

        /**
         * Callers append blank rows to this list, so it must stay mutable.
         */
        private List<EventBean> event;

        public List<EventBean> getEvent() {
            return event;
        }
    }
}
