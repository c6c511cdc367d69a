/*
 * Database row in table tab_ship_hide, stored through xUtils, holding an mmsi, a userId and a
 * boolean open flag.
 */
package com.zaltanix.cdt.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 船隐藏标记
@Table(name = "tab_ship_hide")
public class ShipHideBean {

    /**
     * The primary key is supplied by the caller, not generated, so it must be set before saving.
     * Only one row exists per mmsi, whatever the userId.
     */
    @Column(name = "mmsi", isId = true, autoGen = false)
    private String mmsi;
    @Column(name = "userId")
    private String userId;
    @Column(name = "isOpen")
    private boolean isOpen;

    /**
     * The empty constructor lets the database layer create a row object before filling its
     * columns.
     */
    public ShipHideBean() {
    }

    public ShipHideBean(String mmsi, String userId, boolean isOpen) {
        this.mmsi = mmsi;
        this.userId = userId;
        this.isOpen = isOpen;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getMmsi() {
        return mmsi;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
