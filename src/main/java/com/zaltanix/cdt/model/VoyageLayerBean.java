/*
 * Groups a list of VoyageBean entries under an id and a type. type is set only through the
 * constructor and has no getter.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class VoyageLayerBean {
    private String id;
    private String type;
    /**
     * The unqualified VoyageBean resolves to this package's top-level class, not the class nested
     * in VoyageResponse. The list is named data but is reached through getLayers and setLayers.
     */
    private List<VoyageBean> data;

    public void setId(String id) {
        this.id = id;
    }

    public VoyageLayerBean(String id, String type, List<VoyageBean> layers) {
        this.id = id;
        this.type = type;
        this.data = layers;
    }

    public void setLayers(List<VoyageBean> layers) {
        this.data = layers;
    }

    public String getId() {
        return id;
    }

    public List<VoyageBean> getLayers() {
        return data;
    }
}
