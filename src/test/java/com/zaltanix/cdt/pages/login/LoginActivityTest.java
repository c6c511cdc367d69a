/*
 * Tests the login screen along three paths. The login button is enabled by its fields, and a
 * rejected password shows the server's message as a toast. The progress dialog behaves correctly
 * across a cancel and across closing the screen while a request is pending. A correct password
 * stores the user id and makes the home map draw the fleet. Each test reaches LoginActivity the
 * way the app does: type opens MineActivity with nobody logged in, then builds the login screen
 * from the intent Mine started.
 */
package com.zaltanix.cdt.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.mine.activity.MineActivity;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.common.progress.CustomProgress;
import com.zaltanix.common.progress.LoadingCircleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LoginActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Set by type. Every test calls type before using this field.
     */
    private LoginActivity login;

    /** Mine opens the login screen when nobody is logged in. */
    private void type(String account, String password) {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Building LoginActivity from the intent Mine actually started keeps any extras Mine put
        // on it. The assertion fails if Mine opened some other screen.
        Intent loginIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_edit)).setText(account);
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText(password);
    }

    @Test
    public void theButtonNeedsBothFieldsAndAWrongPasswordShowsTheServersMessage() {
        type("13800138000", "");
        // With the password empty the button stays off, and typing any password turns it on.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("wrong-password");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_login).performClick();

        // The toast text is the server's message as returned. A rejected login leaves no account
        // in LoginManager and does not close the screen.
        Async.until("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(LoginManager.getInstance().getLoginAccount());
        assertFalse(login.isFinishing());
    }

    /** Taps login and lets the main thread show the progress, which it does before any answer. */
    private CustomProgress tapLoginForItsProgress() {
        // Counting the shown dialogs first lets the loop tell a new progress dialog from earlier
        // ones, such as the cancelled one from the previous tap.
        int shown = ShadowDialog.getShownDialogs().size();
        login.findViewById(R.id.btn_login).performClick();
        // Main-looper tasks run one at a time, and the loop stops as soon as the count rises or
        // the queue is idle. It never waits for the server's answer, so the dialog is caught while
        // the request is still pending. If the queue goes idle with no new dialog, the next
        // assertion fails.
        while (ShadowDialog.getShownDialogs().size() == shown && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return (CustomProgress) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theProgressComesBackAfterACancelAndGoesWhenItsScreenClosedMidRequest() throws Exception {
        type("13800138000", "wrong-password");
        CustomProgress first = tapLoginForItsProgress();
        assertTrue(first.isShowing());
        // After this cancel, the second tap must show a new progress dialog.
        first.cancel();

        CustomProgress next = tapLoginForItsProgress();
        View circle = ((ViewGroup) next.findViewById(R.id.tv_progress_des).getParent()).getChildAt(0);
        // The spinner is laid out at its layout-param size before its animator is read.
        circle.layout(0, 0, circle.getLayoutParams().width, circle.getLayoutParams().height);
        // valueAnimator is a private field of LoadingCircleView and is read by reflection, so
        // renaming that field breaks this test.
        Field spin = LoadingCircleView.class.getDeclaredField("valueAnimator");
        spin.setAccessible(true);
        ValueAnimator spinning = (ValueAnimator) spin.get(circle);
        assertTrue(spinning.isRunning());
        boolean[] cancelled = {false};
        spinning.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled[0] = true;
            }
        });
        // Closing the screen mid-request must dismiss the dialog. The listener records whether the
        // spinner's animator was cancelled along with it.
        login.finish();
        Async.until("the answer", () -> !next.isShowing());
        assertTrue("the spinner stops with its dialog, not after its 35 minutes", cancelled[0]);
    }

    @Test
    public void theRightPasswordLogsInAndHomeDrawsTheFleet() {
        // Home is started for an agreed user, and its page load is completed by hand through
        // onPageFinished, so the map can take layers once the login returns.
        AppStart.asAgreedUser();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        WebView webView = home.get().findViewById(R.id.webView);
        RecordingWebView page = Shadow.extract(webView);
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());

        type("13800138000", "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        Async.until("the login", login::isFinishing);

        assertEquals("u1001", LoginManager.getInstance().getLoginAccount().getUserId());
        assertEquals("u1001", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("USER_ID", ""));
        assertTrue(ShadowLog.getLogsForTag("HttpLogger").isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("TAG"));

        // The login intent is delivered to the already running home activity. The wait ends when
        // an Ls.addLayer call carrying groupid myFleetList reaches the page.
        home.newIntent(next);
        Async.until("the fleet on the map", () -> page.urls.stream().anyMatch(url -> url.contains("\"groupid\":\"myFleetList\"")
                && url.startsWith("javascript:Ls.addLayer")));
        LoginManager.getInstance().logout();
    }
}
