/*
 * Bundles one polygon's stroke and fill options with its points, set once through the constructor.
 * Nothing reads the fields back, so their names are what gets written out.
 */
package com.zaltanix.cdt.model;

import java.util.List;

/**
 * Polygon layer options sent to the page.
 */
public class PolygonBean {

    private boolean stroke;
    private String color;
    private double fillOpacity;
    private int weight;
    private boolean fill;
    private String fillColor;
    /**
     * Corner points in degrees, each one a lat/lon pair.
     */
    private List<LatlngsBean> latlngs;

    public PolygonBean(boolean stroke, String color, double fillOpacity, int weight, boolean fill, String fillColor, List<LatlngsBean> latlngs) {
        this.stroke = stroke;
        this.color = color;
        this.fillOpacity = fillOpacity;
        this.weight = weight;
        this.fill = fill;
        this.fillColor = fillColor;
        this.latlngs = latlngs;
    }
}
