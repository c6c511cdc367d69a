package com.zaltanix.cdt;

import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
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

    /** Logs the user in, as the login screen does once the server accepts the password. */
    public static void login(String userId) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        LoginManager.getInstance().login(user);
    }
}
