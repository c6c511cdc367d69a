/*
 * Tests the notification settings reached from Home's messages menu. The overview shows each alert
 * type's status, and the ship, risk-area and custom-area lists change that status or explain why
 * it cannot be changed. Changes are checked by building a fresh screen from the same intent and
 * waiting for it to show the new state, because loading and saving are asynchronous. In these
 * tests u1001 has three ships and three risk areas but is refused custom areas, and u1002 has no
 * ships. The last test opens one ship's own settings directly by intent.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.main.activity.SearchActivity;
import com.zaltanix.cdt.pages.main.activity.ShipAreaSettingActivity;
import com.zaltanix.cdt.pages.main.activity.ShipNotifySettingActivity;
import com.zaltanix.cdt.pages.menu.activity.NotificationActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NotifySettingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private HomeScreen screen;

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    /**
     * Logs in, builds Home, opens messages and taps its settings icon. It sets screen, which the
     * u1002 test later uses to hand an intent back to Home.
     */
    private NotifySettingActivity settingsOf(String userId) {
        AppStart.asAgreedUser();
        AppStart.login(userId);
        screen = new HomeScreen();
        NotificationActivity messages = screen.open(R.id.menu_messages, NotificationActivity.class);
        messages.findViewById(R.id.img_setting).performClick();
        return HomeScreen.started(messages, NotifySettingActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T row(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return HomeScreen.started(from, screen);
    }

    /**
     * The adapter must exist, hold items and have children laid out; without the last condition
     * findViewHolderForAdapterPosition gives null.
     */
    private static void waitForRows(RecyclerView list) {
        Async.until("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    @Test
    public void theOverviewShowsEachItemAndTheShipListSwitchesOneOff() {
        NotifySettingActivity settings = settingsOf("u1001");
        String on = settings.getString(R.string.notify_switch_check);
        // The arrival status showing the "on" text marks the overview as loaded.
        Async.until("the items", () -> on.equals(text(settings, R.id.arriva_status)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.hasShips).getVisibility());

        ShipSettingListActivity ships = row(settings, R.id.arrivalLine, ShipSettingListActivity.class);
        RecyclerView list = ships.findViewById(R.id.ship_list_recycle);
        waitForRows(list);
        assertEquals(3, list.getAdapter().getItemCount());
        Switch all = ships.findViewById(R.id.ship_all_switch);
        assertTrue(all.isChecked());
        // Turning the all switch off turns off each ship's switch; only the first row is checked.
        all.performClick();
        Async.until("every ship off", () -> !((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_switch)).isChecked());

        // A new overview built from the original intent loads the saved state. Arrival is now off,
        // while ETA still shows on, so only arrival was changed.
        NotifySettingActivity back = Robolectric.buildActivity(NotifySettingActivity.class, settings.getIntent()).setup().get();
        Async.until("arrival off", () -> settings.getString(R.string.notify_switch_uncheck).equals(text(back, R.id.arriva_status)));
        assertEquals(on, text(back, R.id.eta_status));
    }

    @Test
    public void riskAreasHaveASwitchEachAndOneForAll() {
        NotifySettingActivity settings = settingsOf("u1001");
        Async.until("the items", () -> text(settings, R.id.risk_status).length() > 0);
        AreaSettingListActivity areas = row(settings, R.id.riskLine, AreaSettingListActivity.class);
        RecyclerView list = areas.findViewById(R.id.area_recycle);
        waitForRows(list);
        assertEquals(3, list.getAdapter().getItemCount());
        areas.findViewById(R.id.area_all_switch).performClick();
        Async.until("every area off", () -> list.getChildCount() > 0 && areas.getString(R.string.notify_switch_uncheck)
                .equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.area_status)).getText().toString()));
        // Tapping an area opens the ship list for that area, passing its id a1301.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent perArea = shadowOf(areas).getNextStartedActivity();
        assertEquals(ShipSettingListActivity.class.getName(), perArea.getComponent().getClassName());
        assertEquals("a1301", perArea.getStringExtra("areaId"));
    }

    @Test
    public void customAreasNeedAPaidAccountAndOfferContactUs() {
        NotifySettingActivity settings = settingsOf("u1001");
        AreaSettingListActivity custom = row(settings, R.id.customLine, AreaSettingListActivity.class);
        // u1001 is refused custom areas, so the screen shows the no-access text and a button that
        // opens ContactUsActivity.
        Async.until("the answer", () -> custom.findViewById(R.id.noneShips).getVisibility() == View.VISIBLE);
        assertEquals(custom.getString(R.string.area_none_auth), text(custom, R.id.area_none_text));
        custom.findViewById(R.id.area_contact_us_btn).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutShipsAddShipsOpensTheSearchOnHome() {
        NotifySettingActivity settings = settingsOf("u1002");
        Async.until("the answer", () -> settings.findViewById(R.id.noneShips).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.addShips).performClick();
        // With no ships, addShips sends Home an intent tagged "search". Passing it through
        // newIntent makes Home start SearchActivity for a result.
        Intent toHome = shadowOf(settings).getNextStartedActivity();
        assertEquals("search", toHome.getStringExtra("TAG"));
        screen.controller.newIntent(toHome);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(screen.home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aShipsOwnSettingsAndAllItsRiskAreas() {
        AppStart.asAgreedUser();
        AppStart.login("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipNotifySettingActivity.class);
        intent.putExtra("mmsi", "257123450");
        intent.putExtra("shipName", "NORDIC STAR");
        intent.putExtra("isFleet", true);
        // Built directly with NORDIC STAR's mmsi and isFleet set, without going through the menus.
        ShipNotifySettingActivity ship = Robolectric.buildActivity(ShipNotifySettingActivity.class, intent).setup().get();
        Switch eta = ship.findViewById(R.id.eta_status);
        Async.until("the settings", () -> eta.isChecked());
        eta.performClick();
        // Each retry builds a fresh screen and waits for its arrival switch to be checked as a
        // sign that loading is done. Only then does it read ETA, so the outer wait lasts until the
        // switch-off has been saved.
        Async.until("ETA off for the ship", () -> {
            ShipNotifySettingActivity again = Robolectric.buildActivity(ShipNotifySettingActivity.class, intent).setup().get();
            Async.until("the settings again", () -> ((Switch) again.findViewById(R.id.arriva_status)).isChecked());
            return !((Switch) again.findViewById(R.id.eta_status)).isChecked();
        });

        ShipAreaSettingActivity areas = row(ship, R.id.riskLine, ShipAreaSettingActivity.class);
        Switch all = areas.findViewById(R.id.area_all_switch);
        // The area list is visible and the all switch is checked once loading is done; clicking
        // the all switch then turns the first area's switch off, and the all switch stays off.
        Async.until("the areas", () -> areas.findViewById(R.id.ship_list).getVisibility() == View.VISIBLE && all.isChecked());
        all.performClick();
        RecyclerView list = areas.findViewById(R.id.area_recycle);
        Async.until("every area off for the ship", () -> list.getChildCount() > 0
                && !((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.area_status)).isChecked());
        assertFalse(all.isChecked());
    }
}
