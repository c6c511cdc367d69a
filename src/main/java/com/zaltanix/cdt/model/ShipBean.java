/*
 * Mutable ship record of MMSI, name and a boolean status.
 */
package com.zaltanix.cdt.model;

public class ShipBean {

    private String mmsi;
    /**
     * Primitive, so it starts false and never holds null; its getter is named getStatus.
     */
    private boolean status;

    private String shipName;

    public String getShipName() {
        return shipName;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMmsi() {
        return mmsi;
    }

    public boolean getStatus() {
        return status;
    }


    public void setShipName(String shipName) {
        this.shipName = shipName;
    }
}
