/*
 * Simulates a ship tap reported by the home map's JavaScript bridge and checks what the tap
 * produces. First, an AIS sheet dialog shows the ship's data, and a selection call is sent back
 * into the map page. Then the sheet's details control starts the ship info screen with the ship's
 * identity. ServerRule serves the data the sheet shows, and RecordingWebView, installed as the
 * WebView shadow, records the javascript: URLs the page was given.
 */
package com.zaltanix.cdt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.pages.main.activity.ShipInfoActivity;
import com.zaltanix.cdt.pages.menu.popwindow.ShipAisPop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ShipOnTheMapTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aTappedShipShowsItsDataAndAisAndOpensItsDetails() {
        HomeScreen screen = new HomeScreen();
        // The bridge is looked up under the name "Android" and cast to HomeActivity.MapEvents, so
        // shipClick gets the same JSON string the map page would pass.
        HomeActivity.MapEvents events = (HomeActivity.MapEvents) screen.page.getJavascriptInterface("Android");
        events.shipClick("{\"mmsi\":\"413512340\",\"ship_name\":\"HAI FENG 18\",\"groupid\":\"myFleetList\"}");

        // The sheet appears only after the data arrives, so the checks below wait for a
        // ShipAisPop. A speed ending in kn and a latitude other than "-" show that server data
        // reached the fields.
        Async.until("the AIS sheet", () -> ShadowDialog.getLatestDialog() instanceof ShipAisPop);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("413512340", ((TextView) pop.findViewById(R.id.mmsiText)).getText().toString());
        assertTrue(((TextView) pop.findViewById(R.id.speedText)).getText().toString().endsWith("kn"));
        assertNotEquals("-", ((TextView) pop.findViewById(R.id.latText)).getText().toString());
        assertTrue(screen.page.urls.stream().anyMatch(url -> url.startsWith("javascript:Ls.addShipSelect({\"mmsi\":\"413512340\"")));

        pop.findViewById(R.id.ais_details).performClick();
        // The details control starts ShipInfoActivity for a result from the home activity, so the
        // intent is read from the started-for-result queue, not the plain one.
        Intent details = shadowOf(screen.home).getNextStartedActivityForResult().intent;
        assertEquals(ShipInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("413512340", details.getStringExtra("mmsi"));
        assertEquals("HAI FENG 18", details.getStringExtra("shipName"));
        assertEquals("1", details.getStringExtra("isAuth"));
    }
}
