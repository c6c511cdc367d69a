package com.zaltanix.cdt.listener;

/**
 * @Description: 历史轨迹 manager 回调
 */
public interface ClickHistoryTrail {

    /**
     * Both values are passed as plain strings; nothing here checks them for null or empty.
     */
    void onClick(String mmsi, String shipName);
}
