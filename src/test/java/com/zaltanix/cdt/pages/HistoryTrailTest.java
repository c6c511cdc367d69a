/*
 * Follows the history track of one ship on the home map against the stub server. A ship tap
 * reported by the map page opens the ship's AIS sheet, and its track button opens the history
 * dialog with a start date a week back. The test checks the polyline layer and the setBounds call,
 * and that switching the map type draws the track again. It also checks that a start two months
 * back is refused with the permission toast, and that a map tap closes the dialog and removes the
 * layer.
 */
package com.zaltanix.cdt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.Picker;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.menu.popwindow.ShipAisPop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HistoryTrailTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theTrackOfTheLastWeekIsDrawnKeptRedrawnAndRemoved() {
        AppStart.asAgreedUser();
        AppStart.login("u1001");
        HomeScreen screen = new HomeScreen();
        // Calling the interface registered as "Android" directly delivers the page's ship tap for
        // MMSI 257123450.
        HomeActivity.MapEvents events = (HomeActivity.MapEvents) screen.page.getJavascriptInterface("Android");
        events.shipClick("{\"mmsi\":\"257123450\"}");
        Async.until("the AIS sheet", () -> ShadowDialog.getLatestDialog() instanceof ShipAisPop);
        ShadowDialog.getLatestDialog().findViewById(R.id.ais_track).performClick();

        HomeActivity home = screen.home;
        assertTrue(home.historyTrailDialog.isShowing());
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        TextView start = home.historyTrailDialog.getContentView().findViewById(R.id.HistoryStarTimeSelect);
        // Only the first ten characters, the yyyy-MM-dd part, are compared, so the time of day
        // shown does not matter.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(weekAgo.getTime()),
                start.getText().toString().substring(0, 10));
        String track = screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"PolylineGroup\"");
        assertTrue(track, track.contains("\"type\":\"drawVoyage\"") && track.contains("\"posTime\""));
        assertFalse(home.getResultBean().isEmpty());
        assertTrue(screen.page.getLastLoadedUrl().startsWith("javascript:Ls.setBounds("));

        // Clearing the record first means the wait below can only match a layer drawn again after
        // the map type changes.
        screen.page.urls.clear();
        home.findViewById(R.id.btn_map_type).performClick();
        home.mapTypePopWindow.getContentView().findViewById(R.id.nauticalImg).performClick();
        screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"PolylineGroup\"");

        start.performClick();
        Calendar twoMonthsAgo = Calendar.getInstance();
        twoMonthsAgo.add(Calendar.MONTH, -2);
        // A start two months back must be refused with the permission toast rather than load a
        // longer track.
        Picker.pick(home, twoMonthsAgo, home.getString(R.string.confirm));
        assertEquals(home.getString(R.string.none_permission), ShadowToast.getTextOfLatestToast());

        events.mapClick("{\"lat\":10,\"lon\":110}");
        assertFalse(home.historyTrailDialog.isShowing());
        assertTrue(home.getResultBean().isEmpty());
        assertTrue(screen.page.urls.contains("javascript:Ls.removeGroup([\"PolylineGroup\"])"));
    }
}
