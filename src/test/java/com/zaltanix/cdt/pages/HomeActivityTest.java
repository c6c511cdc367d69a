/*
 * Tests Home's bridge to its map page using the recording WebView shadow. Each test builds Home,
 * checks that the asset page was loaded, fires onPageFinished and then inspects the JavaScript
 * URLs Home sent. The tests cover the start-up calls, the zoom buttons, and the map type and
 * bounds kept in preferences and replayed on the next start. They also cover the world ship filter
 * being sent again and the fleet layer, drawn only for a logged-in user once the stub server
 * answers.
 */
package com.zaltanix.cdt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.util.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HomeActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private HomeActivity home;
    private RecordingWebView page;

    /** Starts Home and lets the map page report that it has loaded. */
    private List<String> startHome() {
        // Each call builds a new activity and replaces both fields, so a second call in one test
        // acts as a restart that reads the preferences written earlier.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = home.findViewById(R.id.webView);
        page = Shadow.extract(webView);
        assertEquals("file:///android_asset/map.html", page.getLastLoadedUrl());
        // The shadow WebView does not load pages, so the client's finish callback is invoked by
        // hand; it is what makes Home send its first calls.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        return page.urls;
    }

    @Test
    public void loadingTheMapRunsInitMap() {
        List<String> calls = startHome();
        assertTrue(calls.contains("javascript:Ls.initMap()"));
        assertTrue(calls.contains("javascript:Ls.setMapType(0)"));
        assertTrue(calls.contains("javascript:Ls.onEvent('moveEnd')"));
        // The world ship filter must be the last call made after the page loads.
        String worldShip = calls.get(calls.size() - 1);
        assertTrue(worldShip, worldShip.startsWith("javascript:Ls.addFunc([{\"name\":\"WorldShip\""));
        assertTrue(worldShip, worldShip.contains("\"190000\"") && worldShip.contains("\"SAILING\""));
    }

    @Test
    public void mapTypeIsSwitchedKeptAndRestored() {
        startHome();
        home.findViewById(R.id.btn_map_type).performClick();
        assertTrue(home.findViewById(R.id.btn_map_type).isSelected());
        home.mapTypePopWindow.getContentView().findViewById(R.id.hybridImg).performClick();

        assertEquals(1, PrefUtil.getInt(app, "map_type", 0));
        assertTrue(page.urls.contains("javascript:Ls.setMapType(1)"));
        assertFalse(home.mapTypePopWindow.isShowing());
        assertFalse(home.findViewById(R.id.btn_map_type).isSelected());

        assertTrue(startHome().contains("javascript:Ls.setMapType(1)"));
    }

    @Test
    public void zoomButtonsZoomTheMap() {
        startHome();
        home.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals("javascript:Ls.zoomIn()", page.getLastLoadedUrl());
        home.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals("javascript:Ls.zoomOut()", page.getLastLoadedUrl());
    }

    @Test
    public void boundsAreKeptWhenTheMapMovesAndRestored() {
        startHome();
        HomeActivity.MapEvents events = (HomeActivity.MapEvents) page.getJavascriptInterface("Android");
        String bounds = "{\"minLat\":10.0,\"maxLat\":20.0,\"minLon\":100.0,\"maxLon\":120.0}";
        events.moveEnd(bounds);
        // A move end makes Home ask the page for its bounds, and the bounds are stored only when
        // the page's answer arrives through getBounds.
        assertEquals("javascript:Ls.getBounds()", page.getLastLoadedUrl());
        events.getBounds(bounds);
        assertEquals(bounds, PrefUtil.getString(app, "bounds", ""));

        // The stored JSON is passed to setBounds unchanged on the next start.
        assertTrue(startHome().contains("javascript:Ls.setBounds(" + bounds + ")"));
    }

    /** Lets the main thread run until the page got a call starting with the given text. */
    private String waitForCall(String start) throws InterruptedException {
        // Polls like the shared Async helper, but in 200 ms idle steps. It returns the matching
        // URL, or fails with a message that lists every recorded call.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // Scans a copy, so calls added during the scan cannot disturb the loop.
            for (String url : new ArrayList<>(page.urls)) {
                if (url.startsWith(start)) {
                    return url;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no call " + start + " in " + page.urls);
    }

    @Test
    public void resumeSendsTheWorldShipFilterAgain() throws Exception {
        startHome();
        // setup() has already resumed Home, so after the start-up calls are cleared the wait
        // passes only if the filter is sent again later.
        page.urls.clear();
        waitForCall("javascript:Ls.addFunc([{\"name\":\"WorldShip\"");
    }

    @Test
    public void theLoggedInUsersFleetIsDrawnOnlyWhenLoggedIn() throws Exception {
        AppStart.asAgreedUser();
        // Before login, the first start must show no fleet layer at all.
        assertFalse(startHome().stream().anyMatch(url -> url.contains("myFleetList")));

        AppStart.login("u1001");
        startHome();
        // The fleet layer appears only after the stub server answers, so the call is awaited
        // instead of read from the start-up list. The two MMSIs checked next come from the
        // server's seed data.
        String fleet = waitForCall("javascript:Ls.addLayer({\"layers\":[{\"id\":\"myFleetList0\"");
        assertTrue(fleet, fleet.contains("\"mmsi\":\"413512340\"") && fleet.contains("\"mmsi\":\"366998877\""));
        // Logs out here, since this class has no @After method to do it.
        LoginManager.getInstance().logout();
    }
}
