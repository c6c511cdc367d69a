/*
 * Callback carrying only an MMSI string for a clicked ship item.
 */
package com.zaltanix.cdt.listener;

public interface OnShipItemClick {

    /**
     * @Description: 点击回调
     */

    void onShipClick(String mmsi);
}
