package com.zaltanix.cdt.model;

/**
 * A point in degrees, sent to the page as {"lat":..,"lon":..}.
 */
public class LatlngsBean {

    private double lat;
    private double lon;

    public LatlngsBean(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
