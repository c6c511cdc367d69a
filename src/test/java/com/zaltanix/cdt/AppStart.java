package com.zaltanix.cdt;

import com.zaltanix.cdt.util.PrefUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the app again as a user who agreed earlier (its SDKs, xUtils among them,
 * start as they do then).
 */
public final class AppStart {

    private AppStart() {
    }

    public static void asAgreedUser() {
        PrefUtil.setBoolean(RuntimeEnvironment.getApplication(), "AGREE_AGREEMENT", true);
        RuntimeEnvironment.getApplication().onCreate();
    }
}
