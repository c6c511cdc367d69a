/*
 * Tests the Mine screen. Without a login it sends the user to LoginActivity; when logged in, it
 * shows the account, version and account type, and its rows open their screens. The latest version
 * set on the server decides the update flow. No newer version gives a toast. A newer one shows a
 * badge and a dialog whose confirm starts UpdateService, which posts a notification and hands the
 * APK to the installer. A forced one gives a dialog that can neither be put off nor cancelled.
 * Login goes straight through LoginManager and is undone after each test.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.util.UpdateService;
import com.zaltanix.cdt.view.CustomDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MineActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    private static void login() {
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        user.setPhoneOrEmail("13800138000");
        LoginManager.getInstance().login(user);
    }

    /**
     * Mine is reached the way a user reaches it, through Home's mine button and the intent it
     * starts. Any login must therefore happen before this is called.
     */
    private ActivityController<MineActivity> openMine() {
        AppStart.asAgreedUser();
        HomeScreen screen = new HomeScreen();
        screen.home.findViewById(R.id.btn_mine).performClick();
        return Robolectric.buildActivity(MineActivity.class, shadowOf(screen.home).getNextStartedActivity()).setup();
    }

    /**
     * Clicks a row and gives the class of the screen it started; each call consumes that intent,
     * so calls can follow one another.
     */
    private static String opened(MineActivity mine, int row) {
        mine.findViewById(row).performClick();
        return shadowOf(mine).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterTheLoginItOpensItShowsTheAccountAndItsRows() {
        // No one is logged in yet, so opening Mine starts LoginActivity; the screen that checks
        // the rows is built only after login.
        MineActivity withoutAccount = openMine().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(withoutAccount).getNextStartedActivity().getComponent().getClassName());
        login();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        assertEquals("13800138000", ((TextView) mine.findViewById(R.id.tv_setting_account)).getText().toString());
        assertEquals("2.2.6", ((TextView) mine.findViewById(R.id.version)).getText().toString());
        // For u1001 the type image is built from the crew drawable.
        assertEquals(R.drawable.account_crew, shadowOf(((android.widget.ImageView) mine.findViewById(R.id.mine_type)).getDrawable()).getCreatedFromResId());
        assertEquals(MoreActivity.class.getName(), opened(mine, R.id.layout_setting_more));
        assertEquals(LanguageSettingActivity.class.getName(), opened(mine, R.id.layout_setting_language));
        assertEquals(AccountActivity.class.getName(), opened(mine, R.id.mine_type));

        mine.findViewById(R.id.layout_setting_update).performClick();
        // With no newer version on the server, the check answers with a toast and the new-version
        // badge stays hidden.
        Async.until("the answer", () -> mine.getString(R.string.apk_update_no_new).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, mine.findViewById(R.id.new_version).getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        server.server().setLatestVersion("2.3.0", false);
        login();
        MineActivity mine = openMine().get();
        // The badge appears from the version check run when Mine opens, before any click.
        Async.until("the badge", () -> mine.findViewById(R.id.new_version).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.layout_setting_update).performClick();
        Async.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(mine.getString(R.string.apk_update_later), ((TextView) offer.findViewById(R.id.dialog_left_btn)).getText().toString());
        offer.findViewById(R.id.dialog_right_btn).performClick();

        // Confirming the offer starts UpdateService on the application with a download URL ending
        // in ".apk".
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("downloadUrl").endsWith(".apk"));
        // The service is built and started by hand from the captured intent.
        // START_REDELIVER_INTENT means Android would restart it with the same download intent if
        // the process were killed.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(download, 0, 1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The download finishes asynchronously; the installer intent views the file as an APK
        // through a content URI.
        Async.until("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        server.server().setLatestVersion("3.0.0", true);
        login();
        MineActivity mine = openMine().get();
        mine.findViewById(R.id.layout_setting_update).performClick();
        Async.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // A forced update hides the later button and makes the dialog not cancelable, so it cannot
        // be dismissed.
        assertEquals(View.GONE, offer.findViewById(R.id.dialog_left_btn).getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
    }
}
