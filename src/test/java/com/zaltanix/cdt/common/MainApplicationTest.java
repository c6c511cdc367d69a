/*
 * Restarts the application in a Robolectric sandbox to check that SDK start-up and the restoring
 * of the login both depend on the stored agreement flag. SDK start-up is seen through the log
 * lines of the push library.
 */
package com.zaltanix.cdt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /** What a new process starts with: no account in memory. */
    private static void forgetAccountInMemory() throws Exception {
        // Clears the private field by reflection, so the account found after onCreate must come
        // from what the login stored and not from memory.
        Field account = LoginManager.class.getDeclaredField("loginAccount");
        account.setAccessible(true);
        account.set(LoginManager.getInstance(), null);
    }

    @Test
    public void restartStartsTheSdksOfAnAgreedUserAndRestoresTheLogin() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The flag is set before onCreate, because the restart reads it to decide whether to start
        // the SDKs.
        PrefUtil.setBoolean(app, "AGREE_AGREEMENT", true);
        AppStart.login("42");
        forgetAccountInMemory();

        app.onCreate();

        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("init")));
        assertEquals("42", LoginManager.getInstance().getLoginAccount().getUserId());
    }

    @Test
    public void withoutAgreementNoSdkStarts() throws Exception {
        // Neither the agreement flag nor a login is set, so both the push log and the account must
        // stay empty.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").isEmpty());
        assertNull(LoginManager.getInstance().getLoginAccount());
    }
}
