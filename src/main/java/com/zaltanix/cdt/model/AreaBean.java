package com.zaltanix.cdt.model;

public class AreaBean {

    private String areaId;
    private String areaName;
    private boolean checkStatus;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Named getCheckStatus rather than isCheckStatus, so the property reads as "checkStatus".
     */
    public boolean getCheckStatus() {
        return checkStatus;
    }
}
