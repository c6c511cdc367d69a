/*
 * Mutable pair of strings fn and params, set by the constructor and replaceable through setters;
 * neither is validated or parsed.
 */
package com.zaltanix.cdt.model;

public class MovingBean {

    private String fn;
    private String params;

    public MovingBean(String fn, String params) {
        this.fn = fn;
        this.params = params;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getFn() {
        return fn;
    }

    public String getParams() {
        return params;
    }
}
