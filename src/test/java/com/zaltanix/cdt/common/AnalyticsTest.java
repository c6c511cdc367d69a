/*
 * Checks that the analytics shadow records exactly one event per marked call, in the order the
 * calls happen. The calls come from the map type popup on Home, the forgot-password link on Login
 * and, after logging in, the language entry of the profile screen.
 */
package com.zaltanix.cdt.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.pages.mine.activity.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubanalytics.ShadowFirebaseAnalytics;

/** Methods marked @EventAnalyticTrace log their event once, woven or hand-woven. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, ShadowFirebaseAnalytics.class}, instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsTest {

    // Logs out after each test so that the next test starts without a logged-in user.
    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void eachMarkedCallLogsOneEvent() {
        AppStart.asAgreedUser();
        HomeScreen screen = new HomeScreen();
        // Only the popup opens here; the first two expected events both come from the single tap
        // on the hybrid image that follows.
        screen.home.findViewById(R.id.btn_map_type).performClick();
        screen.home.mapTypePopWindow.getContentView().findViewById(R.id.hybridImg).performClick();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();

        // The login comes before the profile screen is built, and the expected list follows the
        // order of the taps.
        AppStart.login("u1001");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.layout_setting_language).performClick();

        // Choosing the chart also unchecks the map button, whose marked method runs with false.
        assertEquals(Arrays.asList("地图类型_海图", "地图类型_地图", "登录_忘记密码", "我的_设置语言"), ShadowFirebaseAnalytics.EVENTS);
    }
}
