/*
 * Pairs a list of LayerBean with a group id string; both are set once in the constructor.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class DrawShip {

    private List<LayerBean> layers;
    private String groupid;

    public DrawShip(List<LayerBean> layers, String groupid) {
        this.layers = layers;
        this.groupid = groupid;
    }
}
