/*
 * Drives ShipInfoActivity under Robolectric against the ServerRule's server, and checks what the
 * ship details screen shows, which screens its buttons start and which toasts it raises. Each test
 * builds the activity through details, which puts an mmsi, a ship name and isAuth "1" into the
 * Intent. The tests then use Async.until to wait for asynchronously loaded views, or for the
 * JavaScript last evaluated in a WebView, before asserting. Login state lives in the LoginManager
 * singleton, so the After hook logs out to keep one test's login from reaching the next.
 */
package com.zaltanix.cdt.pages.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.Picker;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.view.CustomDialog;
import com.zaltanix.cdt.view.JoinGroupDialog;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * RecordingWebView is installed as the WebView shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ShipInfoActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logout() {
        // Runs after every test, including those that never logged in, so each test starts logged
        // out.
        LoginManager.getInstance().logout();
    }

    private static void login() {
        AppStart.login("u1001");
    }

    /**
     * The shipFleetStatus label flips between the ship_fleet_fouce and ship_fleet_unfouce strings,
     * and the follow tests compare against those two resources.
     */
    private static String following(ShipInfoActivity info) {
        return text(info, R.id.shipFleetStatus);
    }

    private ShipInfoActivity details(String mmsi, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipInfoActivity.class);
        intent.putExtra("mmsi", mmsi);
        intent.putExtra("shipName", name);
        intent.putExtra("isAuth", "1");
        // setup() takes the activity through create, start and resume before returning it, so
        // callers only wait for server data and not for the views.
        return Robolectric.buildActivity(ShipInfoActivity.class, intent).setup().get();
    }

    private static String text(ShipInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" instead of null before any script has run, so startsWith checks inside
     * Async.until read as false rather than throwing while the page loads.
     */
    private static String chart(ShipInfoActivity activity, int id) {
        String js = shadowOf((WebView) activity.findViewById(id)).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    @Test
    public void detailsShowTheShipItsVoyageAisWeatherEventsAndCharts() {
        ShipInfoActivity info = details("413512340", "HAI FENG 18");
        // All four loads are awaited together because they arrive independently; checking one
        // alone would let the assertions below race the others.
        Async.until("the ship's data", () -> text(info, R.id.departurePortname).length() > 0
                && ((RecyclerView) info.findViewById(R.id.eventRecycle)).getAdapter() != null
                && chart(info, R.id.performanceAnalysis).startsWith("javascript:setLineChatData(")
                && chart(info, R.id.navigationWebView).startsWith("javascript:setData("));
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.eventRecycle)).getAdapter().getItemCount());
        // eventMore starts the risk event list and passes permissionCount along; for this ship the
        // value is 1.
        info.findViewById(R.id.eventMore).performClick();
        Intent events = shadowOf(info).getNextStartedActivity();
        assertEquals(RiskEventAdctivity.class.getName(), events.getComponent().getClassName());
        assertEquals(1, events.getIntExtra("permissionCount", 0));

        // Tapping driving_efficiency_title loads the port-call chart, and distributionBtn then
        // shows the PieChart with three rate entries.
        info.findViewById(R.id.driving_efficiency_title).performClick();
        Async.until("the port-call chart", () -> chart(info, R.id.navigationTatePortCall).startsWith("javascript:setVoyageChatData("));
        info.findViewById(R.id.distributionBtn).performClick();
        PieChart pie = info.findViewById(R.id.navigationTate);
        Async.until("the rates", () -> pie.getVisibility() == View.VISIBLE && pie.getData() != null);
        assertEquals(3, pie.getData().getDataSet().getEntryCount());

        // A second ship that is at berth: its berthing_mooring_time text begins with the
        // already_berthed string.
        ShipInfoActivity moored = details("232001230", "NORTH SEA TRADER");
        Async.until("the berth", () -> text(moored, R.id.berthing_mooring_time).length() > 0);
        assertTrue(text(moored, R.id.berthing_mooring_time).startsWith(moored.getString(R.string.already_berthed)));
    }

    @Test
    public void followNeedsALoginThenAGroupAndUnfollowAsksFirst() {
        ShipInfoActivity info = details("353123456", "ORIENT PEARL");
        String follow = info.getString(R.string.ship_fleet_fouce);
        Async.until("the ship's data", () -> follow.equals(following(info)));
        // While logged out, tapping shipFleet starts LoginActivity instead of following.
        info.findViewById(R.id.shipFleet).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        login();
        info.findViewById(R.id.shipFleet).performClick();
        // Once logged in, the same tap opens JoinGroupDialog, whose list fills with three groups;
        // row 1 is picked and confirmed, after which the label flips and the toast names the
        // chosen group.
        JoinGroupDialog groups = (JoinGroupDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = groups.findViewById(R.id.groupList);
        Async.until("the groups", () -> list.getChildCount() == 3);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        groups.findViewById(R.id.dialog_right_btn).performClick();
        Async.until("the follow", () -> info.getString(R.string.ship_fleet_unfouce).equals(following(info)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Tankers"));

        // With the ship followed, the tap asks first through a CustomDialog, and the follow label
        // returns only after its right button confirms.
        info.findViewById(R.id.shipFleet).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        Async.until("the unfollow", () -> follow.equals(following(info)));
    }

    @Test
    public void datesKeepToThePermittedMonthsAndOrder() throws Exception {
        ShipInfoActivity info = details("413512340", "HAI FENG 18");
        Async.until("the ship's data", () -> text(info, R.id.performanceAnalysisTimeStart).length() > 0);
        String sure = info.getString(R.string.confirm);
        // A start three months back is refused with none_permission, and a start of tomorrow with
        // start_error_toast.
        Calendar threeMonthsAgo = Calendar.getInstance();
        threeMonthsAgo.add(Calendar.MONTH, -3);
        info.findViewById(R.id.performanceAnalysisTimeStart).performClick();
        Picker.pick(info, threeMonthsAgo, sure);
        assertEquals(info.getString(R.string.none_permission), ShadowToast.getTextOfLatestToast());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        info.findViewById(R.id.performanceAnalysisTimeStart).performClick();
        Picker.pick(info, tomorrow, sure);
        assertEquals(info.getString(R.string.start_error_toast), ShadowToast.getTextOfLatestToast());

        // An end date four months back is refused with end_error_toast.
        info.findViewById(R.id.voyageEndTime).performClick();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -4);
        Picker.pick(info, before, sure);
        assertEquals(info.getString(R.string.end_error_toast), ShadowToast.getTextOfLatestToast());

        Async.until("the port flow", () -> chart(info, R.id.navigationWebView).startsWith("javascript:setData("));
        Calendar firstDay = Calendar.getInstance();
        // The voyageStarTime label is parsed back as yyyy-MM-dd, which gives local midnight; the
        // hour is then moved to noon of the same day before it is picked as the end date.
        firstDay.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text(info, R.id.voyageStarTime)));
        firstDay.set(Calendar.HOUR_OF_DAY, 12);
        info.findViewById(R.id.voyageEndTime).performClick();
        Picker.pick(info, firstDay, sure);
        // With the end on the voyage's first day, no port flow comes back, so
        // navigationWebViewNone shows; picking today again brings the WebView back.
        Async.until("no port flow on that day", () -> info.findViewById(R.id.navigationWebViewNone).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.voyageEndTime).performClick();
        Picker.pick(info, Calendar.getInstance(), sure);
        Async.until("the port flow again", () -> info.findViewById(R.id.navigationWebView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationSettingsOpenForThisShip() {
        ShipInfoActivity unknown = details("100000001", "NOT KNOWN");
        unknown.findViewById(R.id.notifyBtn).performClick();
        // The default of true means this passes only if the Intent carries isFleet explicitly as
        // false, which is the case for an unknown ship while logged out.
        assertFalse(shadowOf(unknown).getNextStartedActivity().getBooleanExtra("isFleet", true));

        login();
        ShipInfoActivity info = details("413512340", "HAI FENG 18");
        // Logged in as u1001, this ship shows ship_fleet_unfouce, so it is already followed, and
        // the settings Intent carries isFleet true together with the mmsi.
        Async.until("the ship's data", () -> info.getString(R.string.ship_fleet_unfouce).equals(following(info)));
        info.findViewById(R.id.notifyBtn).performClick();
        Intent settings = shadowOf(info).getNextStartedActivity();
        assertEquals(ShipNotifySettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("413512340", settings.getStringExtra("mmsi"));
        assertTrue(settings.getBooleanExtra("isFleet", false));
    }

    @Test
    public void theTrackButtonOpensTheTrackOnHomeForTheRange() {
        AppStart.asAgreedUser();
        login();
        HomeScreen screen = new HomeScreen();
        ShipInfoActivity info = details("413512340", "HAI FENG 18");
        Async.until("the voyage", () -> text(info, R.id.departurePortname).length() > 0);
        // Home starts the details Intent for REQUEST_SHIP_INFO, so it holds a pending request for
        // the result that historyTrail sets next.
        screen.home.startActivityForResult(info.getIntent(), HomeActivity.REQUEST_SHIP_INFO);
        info.findViewById(R.id.historyTrail).performClick();
        // historyTrail finishes with result code 6 and type "shipInfo"; screen.result hands that
        // back to home, which then shows historyTrailDialog and adds a PolylineGroup layer.
        assertEquals(6, shadowOf(info).getResultCode());
        assertEquals("shipInfo", shadowOf(info).getResultIntent().getStringExtra("type"));

        screen.result(info);
        assertTrue(screen.home.historyTrailDialog.isShowing());
        screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"PolylineGroup\"");
    }
}
