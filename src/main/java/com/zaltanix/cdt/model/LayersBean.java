/*
 * Pairs an id with a list of layers. Constructor, setter and getter use a raw List, so element
 * types go unchecked at compile time and readers cast each element.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class LayersBean {
    private String id;
    private List<LayerBean> layers;

    public void setId(String id) {
        this.id = id;
    }

    public LayersBean(String id, List layer) {
        this.id = id;
        this.layers = layer;
    }

    public void setLayers(List layer) {
        this.layers = layer;
    }

    public String getId() {
        return id;
    }

    public List getLayers() {
        return layers;
    }
}
