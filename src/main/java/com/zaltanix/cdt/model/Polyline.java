/*
 * Line style plus points: colour, integer weight, optional opacity, optional dash pattern and a
 * list of LatlngsBean positions, all mutable through setters.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class Polyline {
    private String color;
    private int weight;
    /**
     * Boxed Float, so it can be null, unlike weight, which is a primitive int.
     */
    private Float opacity;
    private List<Integer> dashArray;
    private List<LatlngsBean> latlngs;

    public Polyline(String color, int weight, Float opacity, List<Integer> dashArray, List<LatlngsBean> latlngs) {
        this.color = color;
        this.weight = weight;
        this.opacity = opacity;
        // Both lists are stored by reference, so later changes to a caller's list show through
        // this object.
        this.dashArray = dashArray;
        this.latlngs = latlngs;

    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public void setDashArray(List<Integer> dashArray) {
        this.dashArray = dashArray;
    }

    public void setLatlngs(List<LatlngsBean> latlngs) {
        this.latlngs = latlngs;
    }

    public String getColor() {
        return color;
    }

    public int getWeight() {
        return weight;
    }

    public Float getOpacity() {
        return opacity;
    }

    public List<Integer> getDashArray() {
        return dashArray;
    }

    public List<LatlngsBean> getLatlngs() {
        return latlngs;
    }
}
