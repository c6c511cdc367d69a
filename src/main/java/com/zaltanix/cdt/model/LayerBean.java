/*
 * Holds an id, a type string and an untyped data payload. The constructor accepts any Object but
 * setData only MarkerOptions; getData returns Object, so callers cast.
 */
package com.zaltanix.cdt.model;

public class LayerBean {

    private String id;
    private String type;
    private Object data;

    public void setId(String id) {
        this.id = id;
    }

    public LayerBean(String id, String type, Object data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public void setData(MarkerOptions data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
