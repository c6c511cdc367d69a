/*
 * Sorts the device's vendor system into MIUI, EMUI or OTHER by a lowercase substring match on
 * Build.MANUFACTURER.
 */
package com.zaltanix.cdt.util;

import android.os.Build;

/**
 * Which vendor system the phone runs, by its maker.
 */
public class OSUtil {

    public enum ROM_TYPE {
        MIUI, EMUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        // A null maker becomes "", which matches nothing and so gives OTHER.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            return ROM_TYPE.MIUI;
        }
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM_TYPE.EMUI;
        }
        return ROM_TYPE.OTHER;
    }
}
