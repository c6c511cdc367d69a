/*
 * Logs in u1001 before each test and opens SettingActivity with the avatar and account passed as
 * extras. The tests check the account shown, the reminder switch as loaded from and saved to the
 * server, and the screen's title taps and rows. reminderOnAtTheServer asks the server directly
 * through ApiClient, so the switch is checked against what the server holds, not only against what
 * the screen shows. The logout after each test leaves LoginManager empty for the next one.
 */
package com.zaltanix.shiptracker.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.pages.debug.DebugActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The other-version settings, for the seeded account u1001, against the legacy reminder paths. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        AppStart.login("u1001");
    }

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    private SettingActivity open() {
        // The avatar is an android.resource URI for a drawable in the app, so the image is local.
        Intent intent = new Intent(app, SettingActivity.class)
                .putExtra("USER_AVATAR", "android.resource://com.zaltanix.cdt/" + R.drawable.ic_avatar_default)
                .putExtra("USER_ACCOUNT", "13800138000");
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** What the server keeps for the account's reminder switch. */
    private static boolean reminderOnAtTheServer() {
        ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/getReminderSetUp");
        builder.add("userId", "u1001");
        builder.add("productType", "1");
        // The reply is searched for isOpen set to the string "1". Any other value, or a missing
        // field, counts as off.
        return ApiClient.getInstance().execute(builder.build()).contains("\"isOpen\":\"1\"");
    }

    @Test
    public void showsTheAccountAndTheServersReminderSwitchAndSendsItsChange() {
        SettingActivity setting = open();
        assertEquals("13800138000", ((TextView) setting.findViewById(R.id.tv_setting_account)).getText().toString());
        ImageView avatar = setting.findViewById(R.id.iv_setting_avatar);
        Switch reminder = setting.findViewById(R.id.switch_setting_notify);

        // The avatar and the switch state load asynchronously, so the loop waits until the image
        // is set and the switch reads on, the state the server holds for u1001.
        Async.until("the avatar and the switch from the server", () -> avatar.getDrawable() != null && reminder.isChecked());
        assertTrue(reminderOnAtTheServer());

        reminder.performClick();
        // The click sends the new state, and the loop polls the server until it reports the
        // reminder off.
        Async.until("the switch off at the server", () -> !reminderOnAtTheServer());
    }

    @Test
    public void fiveQuickTapsOpenDebugAndTheRowsOpenAboutUpdateAndLogOut() {
        SettingActivity setting = open();
        View title = setting.findViewById(R.id.layout_title_bar);
        // The taps follow each other with no time passing. Four of them start nothing, and the
        // fifth opens DebugActivity.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull(shadowOf(setting).getNextStartedActivity());
        title.performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.layout_setting_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the intent the row started, so its version text can be
        // read.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0.1", ((TextView) aboutScreen.findViewById(R.id.tv_about_version_name)).getText().toString());

        setting.findViewById(R.id.layout_setting_update).performClick();
        // The update row runs a version check, and the test waits for the toast saying there is no
        // newer version.
        Async.until("the version check", () -> app.getString(R.string.apk_update_no_new).equals(ShadowToast.getTextOfLatestToast()));

        setting.findViewById(R.id.btn_setting_logout).performClick();
        // Logging out finishes the screen with result code 1000 and leaves LoginManager with no
        // account.
        assertEquals(1000, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        assertNull(LoginManager.getInstance().getLoginAccount());
    }
}
