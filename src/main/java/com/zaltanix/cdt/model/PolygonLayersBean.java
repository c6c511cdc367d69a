/*
 * Same shape as LayersBean but the id lives in a field named groupid; setId and getId read and
 * write that field, and the raw List goes unchecked.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class PolygonLayersBean {
    private String groupid;
    private List<LayerBean> layers;

    public void setId(String id) {
        this.groupid = id;
    }

    public PolygonLayersBean(String id, List layer) {
        this.groupid = id;
        this.layers = layer;
    }

    public void setLayers(List layer) {
        this.layers = layer;
    }

    public String getId() {
        return groupid;
    }

    public List getLayers() {
        return layers;
    }
}
