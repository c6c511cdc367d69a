/*
 * Checks that the areas and weather layers a user chooses reach the home map page. The first test
 * logs in, ticks the first of four areas, hands the area list's result back to Home and waits for
 * its polygon layer. It then unticks that area and expects a removal call for every area and no
 * area layer added. The second test ticks wind for the next day in the weather popup and expects
 * the Weather function, with an hour offset computed from the stub server's wind file.
 */
package com.zaltanix.cdt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.menu.activity.AreaListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

/** The areas and the weather on the home map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MapLayersTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aTickedAreaIsDrawnAndAnUntickedOneRemoved() {
        AppStart.asAgreedUser();
        AppStart.login("u1001");
        HomeScreen screen = new HomeScreen();
        AreaListActivity areas = screen.open(R.id.menu_areas, AreaListActivity.class);
        RecyclerView list = areas.findViewById(R.id.risk_area_list);
        // The rows are bound only after the server list arrives and the list lays out, so both the
        // adapter count and the child count are awaited before tapping.
        Async.until("the areas", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.area_switch).performClick();
        areas.finish();
        // The area list was started for a result; finishing it and passing that result back to
        // Home is what leads to the redraw.
        screen.result(areas);
        String drawn = screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"a1301\"");
        assertTrue(drawn, drawn.contains("\"type\":\"Polygon\"") && drawn.contains("\"latlngs\":[{\"lat\":"));

        AreaListActivity again = screen.open(R.id.menu_areas, AreaListActivity.class);
        RecyclerView rows = again.findViewById(R.id.risk_area_list);
        Async.until("the areas", () -> rows.getChildCount() == 4);
        Switch first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.area_switch);
        // The tick made on the first visit must be shown again when the list reopens.
        assertTrue(first.isChecked());
        first.performClick();
        screen.page.urls.clear();
        again.finish();
        screen.result(again);
        screen.waitForCall("javascript:Ls.removeLayer({\"groupid\":\"a1301\"");
        // After the change Home removes all four areas, and since none is ticked now, no area
        // layer may be added back.
        Async.until("the other areas", () -> screen.page.urls.stream().filter(u -> u.startsWith("javascript:Ls.removeLayer")).count() == 4);
        assertTrue(screen.page.urls.stream().noneMatch(u -> u.startsWith("javascript:Ls.addLayer({\"groupid\":\"a13")));
    }

    @Test
    public void aTickedWeatherLayerIsAddedForItsHourAndAnUntickedOneRemoved() throws Exception {
        HomeScreen screen = new HomeScreen();
        // The Typhoon layer is requested at start, before any weather box is ticked.
        assertTrue(screen.page.urls.stream().anyMatch(u -> u.contains("\"name\": \"Typhoon\"")));
        screen.home.findViewById(R.id.btn_weather).performClick();
        HomeActivity home = screen.home;
        home.weatherPop.getContentView().findViewById(R.id.next_day).performClick();
        ((CheckBox) home.weatherPop.getContentView().findViewById(R.id.weather_wind)).setChecked(true);

        long base;
        // The first ten bytes of the stub server's wind file are parsed as a number and used as
        // the base time in seconds.
        try (InputStream file = new URL(System.getProperty("cdt.weather") + "/wind/file_000.txt").openStream()) {
            byte[] head = new byte[10];
            assertEquals(10, file.read(head));
            base = Long.parseLong(new String(head));
        }
        Calendar tomorrowNoon = Calendar.getInstance();
        tomorrowNoon.add(Calendar.DATE, 1);
        tomorrowNoon.set(Calendar.HOUR_OF_DAY, 12);
        tomorrowNoon.set(Calendar.MINUTE, 0);
        tomorrowNoon.set(Calendar.SECOND, 0);
        // Counts the hours from the base to tomorrow noon, less one. A base 36000 seconds (10 h)
        // before that noon gives 10 − 1 = 9, which is sent as "009".
        long hours = (tomorrowNoon.getTimeInMillis() / 1000 - base) / 3600 - 1;
        screen.waitForCall("javascript:Ls.addFunc([{\"name\":\"Weather\",\"data\":{\"layerName\":\"wind\",\"timeOption\":\""
                + String.format("%03d", hours) + "\"}}])");

        ((CheckBox) home.weatherPop.getContentView().findViewById(R.id.weather_wind)).setChecked(false);
        // Unticking the box must send removeFunc for wind as the very last call.
        assertEquals("javascript:Ls.removeFunc([\"wind\"])", screen.page.getLastLoadedUrl());
    }
}
