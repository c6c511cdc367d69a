/*
 * Mutable value holder for one ship on a map layer: a LatlngsBean position plus colour, status,
 * head, mmsi, speed, course and name, all held as strings. It is built whole through the
 * constructor and then updated field by field through setters.
 */
package com.zaltanix.cdt.model;

public class ShipLayersBean {
    private LatlngsBean latlng;
    private String ship_color;
    private String ship_status;
    private String head;
    private String mmsi;
    private String speed;
    private String course;
    private String ship_name;


    /**
     * Seven of the eight parameters are Strings, in the order colour, status, head, mmsi, speed,
     * course, name. Swapping two of them still compiles, so match this order when calling.
     */
    public ShipLayersBean(LatlngsBean latlng, String shipColor, String status, String head, String mmsi, String speed, String course, String shipName) {
        this.latlng = latlng;
        this.ship_color = shipColor;
        this.ship_status = status;
        this.head = head;
        this.mmsi = mmsi;
        this.speed = speed;
        this.course = course;
        this.ship_name = shipName;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getShip_name() {
        return ship_name;
    }

    /**
     * ship_status has two accessor pairs, setShip_status/getShip_status and
     * setShipStatus/getShipStatus, and all four read or write the same field.
     */
    public void setShip_status(String ship_status) {
        this.ship_status = ship_status;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getShip_status() {
        return ship_status;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCourse() {
        return course;
    }

    public LatlngsBean getLatlng() {
        return latlng;
    }

    public void setLatlng(LatlngsBean latlng) {
        this.latlng = latlng;
    }


    public String getShip_color() {
        return ship_color;
    }

    public void setShip_color(String ship_color) {
        this.ship_color = ship_color;
    }

    public String getShipStatus() {
        return ship_status;
    }

    public void setShipStatus(String status) {
        this.ship_status = status;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }
}
