/*
 * Checks both ways of leaving an account, logging out from Mine and cancelling it from More,
 * against a Home that has already drawn u1001's fleet. Each test walks the screens through the
 * intents they start, using open. backHomeWithoutFleet then requires that no account is logged in
 * and that passing the final intent to Home removes the three fleet ships from the page. The tests
 * also inspect the push id the server holds for the user.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.Type;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** Log out (Mine) and cancel the account (More): Home then shows no fleet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LogoutTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<HomeActivity> home;
    private RecordingWebView page;

    /**
     * Logs u1001 in through LoginManager before Home is built, so Home starts with an account
     * whose fleet it can draw.
     */
    @Before
    public void homeWithTheFleet() {
        AppStart.asAgreedUser();
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        user.setPhoneOrEmail("13800138000");
        LoginManager.getInstance().login(user);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        WebView webView = home.get().findViewById(R.id.webView);
        page = Shadow.extract(webView);
        // The page-finished callback is fired by hand with the last loaded URL so that Home goes
        // on to draw the fleet; the drawing is awaited here as a call naming myFleetList0.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        Async.until("the fleet", () -> page.urls.stream().anyMatch(url -> url.contains("myFleetList0")));
    }

    /**
     * Checks that the next started activity is the expected screen, then builds that screen from
     * the same intent. Each call consumes that intent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void backHomeWithoutFleet(Activity from) {
        // Leaving the account finishes asynchronously, so the test waits for the screen to start
        // Home. It then peeks first so that the intent is still there for newIntent.
        Async.until("home", () -> shadowOf(from).peekNextStartedActivity() != null);
        assertNull(LoginManager.getInstance().getLoginAccount());
        home.newIntent(shadowOf(from).getNextStartedActivity());
        // Home reacts to the new intent by removing the myFleetList layer, listing all three mmsi
        // of u1001's fleet.
        assertEquals("javascript:Ls.removeLayer({\"groupid\":\"myFleetList\",\"ids\":[\"413512340\",\"257123450\",\"366998877\"]})",
                page.getLastLoadedUrl());
    }

    @Test
    public void mineLogsOut() {
        // A real API login with push id "jpush-1" makes the server record that id for u1001. After
        // logging out, the server holds an empty id for u1001.
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .loginNew("13800138000", "abc12345", "android", "15", "test", "jpush-1", "2.2.6", "1").blockingFirst();
        assertEquals("jpush-1", server.server().pushIdOf("u1001"));
        home.get().findViewById(R.id.btn_mine).performClick();
        MineActivity mine = open(home.get(), MineActivity.class);
        mine.findViewById(R.id.btn_setting_logout).performClick();
        backHomeWithoutFleet(mine);
        assertEquals("", server.server().pushIdOf("u1001"));
    }

    @Test
    public void moreCancelsTheAccount() {
        home.get().findViewById(R.id.btn_mine).performClick();
        MineActivity mine = open(home.get(), MineActivity.class);
        mine.findViewById(R.id.layout_setting_more).performClick();
        MoreActivity more = open(mine, MoreActivity.class);
        more.findViewById(R.id.layout_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        backHomeWithoutFleet(more);

        // After the account is cancelled, a login with the same phone and password returns a code
        // other than "0".
        assertNotEquals("0", HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .loginNew("13800138000", "abc12345", "android", "15", "test", "", "2.2.6", "1")
                .blockingFirst().getCode());
    }
}
