package com.zaltanix.cdt.model;

/**
 * A track point sent to the page's drawVoyage layer. lon and lat are in 1/600000 degree.
 */
public class VoyageBean {

    private long lon;
    private long lat;
    private String posTime;
    private String speed;
    private String course;
    private String heading;

    public VoyageBean(long lon, long lat, String posTime, String speed, String course, String heading) {
        this.lon = lon;
        this.lat = lat;
        this.posTime = posTime;
        this.speed = speed;
        this.course = course;
        this.heading = heading;
    }
}
