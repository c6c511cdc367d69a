/*
 * Holds one LatlngsBean position and a colour string, fixed at construction since no accessors
 * exist.
 */
package com.zaltanix.cdt.model;

public class CircleMarkerBean {
    private LatlngsBean latlngs;
    private String corlor;

    public CircleMarkerBean(LatlngsBean latlngs, String corlor) {
        this.latlngs = latlngs;
        this.corlor = corlor;
    }
}
