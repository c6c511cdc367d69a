/*
 * Holds a group id and a list of id strings, set only by the constructor.
 */
package com.zaltanix.cdt.model;

import java.util.List;

/**
 * @Description: 移除地图区域
 */
public class RemoveAreaBean {

    private String groupid;
    private List<String> ids;

    public RemoveAreaBean(String groupid, List<String> ids) {
        this.groupid = groupid;
        this.ids = ids;
    }
}
