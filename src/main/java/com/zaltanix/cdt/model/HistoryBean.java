package com.zaltanix.cdt.model;

/**
 * One track point. lat and lon are integer text in 1/600000 degree. The time may come as pos_time
 * or posTime; callers use the first non-empty one.
 */
public class HistoryBean {

    private String lon;
    private String lat;
    private String heading;
    private String pos_time;
    private String posTime;
    private String speed;
    private String course;

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getPos_time() {
        return pos_time;
    }

    public String getPosTime() {
        return posTime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCourse() {
        return course;
    }
}
