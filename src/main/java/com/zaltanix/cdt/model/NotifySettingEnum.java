package com.zaltanix.cdt.model;

/**
 * Notification setting items. value is the item code the server uses in notificationSettings,
 * queryAreaStatus, getShipsStatus and openOrCloseAll.
 */
public enum NotifySettingEnum {
    ARRIVA(9),
    ETA(10),
    DRAFT(11),
    DESTINATION(12),
    RISK(13),
    CUSTOM(14);

    private final int value;

    NotifySettingEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
