/*
 * Mutable carrier for one ship's history view: position, MMSI and name, the route names and
 * arrival and departure times of the previous and current voyage, and total time and distance.
 * Every value is a String with a plain getter and setter, so no parsing, unit or range check
 * happens here; whatever text a setter receives is returned unchanged by its getter.
 */
package com.zaltanix.cdt.model;

public class HistoryIntentBean {

    /**
     *   lat             纬度
     *   lon             经度
     *   mmsi            MMSI
     *   shipName        船名
     *   lastName        上一航次航线名称
     *   nowName         本次航次航线名称
     *   lastATATime     上一航次 Date
     *   lastATDTime     上一航次 Date
     *   nowATATime      本次航次 Date
     *   nowATDTime      本次航次 Date
     *   historyTime     一共用时
     *   historyDistance 一共距离
     */

    private String lat;
    /**
     * Stored as text like lat; a non-numeric value is accepted here and only fails wherever it is
     * later parsed.
     */
    private String lon;
    private String mmsi;
    private String shipName;
    private String lastName;
    private String nowName;
    /**
     * The four voyage times are separate strings with no ordering check, so a departure later than
     * its arrival is stored as is.
     */
    private String lastATATime;
    private String lastATDTime;
    private String nowATATime;
    private String nowATDTime;
    /**
     * Total time and distance are kept as ready text; nothing here derives them from the voyage
     * times.
     */
    private String historyTime;
    private String historyDistance;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLon() {
        return lon;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipName() {
        return shipName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNowName(String nowName) {
        this.nowName = nowName;
    }

    public void setLastATATime(String lastATATime) {
        this.lastATATime = lastATATime;
    }

    public void setLastATDTime(String lastATDTime) {
        this.lastATDTime = lastATDTime;
    }

    public void setNowATATime(String nowATATime) {
        this.nowATATime = nowATATime;
    }

    public void setNowATDTime(String nowATDTime) {
        this.nowATDTime = nowATDTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setHistoryDistance(String historyDistance) {
        this.historyDistance = historyDistance;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNowName() {
        return nowName;
    }

    public String getLastATATime() {
        return lastATATime;
    }

    public String getLastATDTime() {
        return lastATDTime;
    }

    public String getNowATATime() {
        return nowATATime;
    }

    public String getNowATDTime() {
        return nowATDTime;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public String getHistoryDistance() {
        return historyDistance;
    }
}
