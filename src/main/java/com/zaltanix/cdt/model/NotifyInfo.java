package com.zaltanix.cdt.model;

/**
 * One message. msgType: 1 default, 2 risk area, 3 custom area, 4 voyage. receiveTime is epoch
 * seconds as text; id is the paging cursor.
 */
public class NotifyInfo {

    private String id;
    private int msgType;
    private String receiveTime;
    private NotifyContent notifyContent;

    public String getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public NotifyContent getNotifyContent() {
        return notifyContent;
    }
}
