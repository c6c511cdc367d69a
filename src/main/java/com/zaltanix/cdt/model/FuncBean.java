/*
 * Pairs a name with an arbitrary data object, fixed at construction.
 */
package com.zaltanix.cdt.model;

public class FuncBean {

    /**
     * 函数名字
     */
    private String name;
    private Object data;

    public FuncBean(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
