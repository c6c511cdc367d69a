package com.zaltanix.cdt.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A search hit, also stored as a search history row (one row per mmsi).
 */
@Table(name = "search_history")
public class SearchResultBean {

    @Column(name = "mmsi", isId = true, autoGen = false)
    private String mmsi;
    @Column(name = "name")
    private String name;

    /**
     * xUtils needs this empty constructor to create rows read from the table.
     */
    public SearchResultBean() {
    }

    public SearchResultBean(String mmsi, String name) {
        this.mmsi = mmsi;
        this.name = name;
    }

    public String getMmsi() {
        return mmsi;
    }

    public String getName() {
        return name;
    }
}
