package com.zaltanix.cdt.emnu;

import android.content.Context;

import com.zaltanix.cdt.R;

/**
 * A ship's navigation status by the server's code ("1" to "4"); the English screens show the name.
 */
public enum ShipStatus {
    Sail("1", R.string.ship_status_sail),
    Anchor("2", R.string.ship_status_anchor),
    Moor("3", R.string.ship_status_moor),
    Berth("4", R.string.ship_status_berth);

    private final String status;
    private final int desc;

    ShipStatus(String status, int desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * An unknown code counts as under way.
     */
    public static ShipStatus findByStatus(String status) {
        for (ShipStatus shipStatus : values()) {
            if (shipStatus.status.equals(status)) {
                return shipStatus;
            }
        }
        return Sail;
    }

    public String getDesc(Context context) {
        return context.getString(desc);
    }
}
