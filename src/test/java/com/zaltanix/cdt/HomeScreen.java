package com.zaltanix.cdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zaltanix.cdt.pages.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Test helper: Home started as the app starts it, with its map page loaded, and the calls the app
 * makes to that page (the test class needs @Config(shadows = RecordingWebView.class)).
 */
public class HomeScreen {

    public final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    public final HomeActivity home = controller.get();
    public final RecordingWebView page;

    public HomeScreen() {
        WebView webView = home.findViewById(R.id.webView);
        page = Shadow.extract(webView);
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
    }

    /** Waits until the page got a call that starts with the given text, and returns it. */
    public String waitForCall(String start) {
        String[] found = new String[1];
        Async.until("a call " + start, () -> {
            for (String url : page.urls.toArray(new String[0])) {
                if (url.startsWith(start)) {
                    found[0] = url;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a menu entry or button of Home and starts the screen it opens, as the system would. */
    public <T extends Activity> T open(int id, Class<T> screen) {
        home.findViewById(id).performClick();
        return started(home, screen);
    }

    /** The screen an activity started, checked and started. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Gives Home the result of the screen it started for a result. */
    public void result(Activity from) {
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
