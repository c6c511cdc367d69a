/*
 * Robolectric tests for the fleet screen opened from the home menu. Each test logs a user in,
 * opens the screen and waits until its expandable list holds the expected groups. It then clicks
 * group headers, ship rows, popup menus and dialogs, and checks the list or the home page
 * afterwards. fleetNow turns the adapter into strings such as "Tankers(NORDIC STAR GULF EAGLE)",
 * so waits and assertions compare text rather than views. openFleetOf sets screen, fleet and list,
 * and the other helpers read them, so it must run first in each test.
 */
package com.zaltanix.cdt.pages.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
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
import com.zaltanix.cdt.view.AddGroupDialog;
import com.zaltanix.cdt.view.JoinGroupDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ShipListActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private HomeScreen screen;
    private ShipListActivity fleet;
    private ExpandableListView list;

    /**
     * Clears the LoginManager singleton after each test, so the user logged in by openFleetOf does
     * not carry into the next test.
     */
    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    /**
     * Agreement and login come before HomeScreen is built, so the home and the fleet screen it
     * opens start as that user.
     */
    private void openFleetOf(String userId) {
        AppStart.asAgreedUser();
        AppStart.login(userId);
        screen = new HomeScreen();
        fleet = screen.open(R.id.menu_fleet, ShipListActivity.class);
        list = fleet.findViewById(R.id.shipList);
    }

    /**
     * Fetched on every call rather than kept, because the adapter can still be null before the
     * fleet arrives, which waitForFleet allows for.
     */
    private ExpandableListAdapter groups() {
        return list.getExpandableListAdapter();
    }

    /** The names of the groups and, in brackets, their ships' mmsi. */
    private List<String> fleetNow() {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < groups().getGroupCount(); g++) {
            View view = groups().getGroupView(g, false, null, list);
            StringBuilder ships = new StringBuilder();
            for (int c = 0; c < groups().getChildrenCount(g); c++) {
                View child = groups().getChildView(g, c, false, null, list);
                ships.append(((TextView) child.findViewById(R.id.ship_name)).getText()).append(' ');
            }
            // Example: a group with two ships gives "Tankers(NORDIC STAR GULF EAGLE)". A group
            // with no ships gives "Ferries()", since trimming the empty builder leaves nothing
            // between the brackets.
            out.add(((TextView) view.findViewById(R.id.group_name)).getText() + "(" + ships.toString().trim() + ")");
        }
        return out;
    }

    private void waitForFleet(String what, java.util.function.Predicate<List<String>> condition) {
        // The null check runs first so fleetNow is not called before the list has an adapter;
        // Async.until repeats the whole check until it holds.
        Async.until(what, () -> list.getExpandableListAdapter() != null && condition.test(fleetNow()));
    }

    private PopupWindow latestPopup() {
        // Popup menus from the edit buttons are PopupWindows tracked by Robolectric's application
        // shadow, so this returns the one opened by the latest click.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void groupsExpandAShipGoesToHomeAndAddNowOpensTheSearch() {
        openFleetOf("u1001");
        waitForFleet("the fleet", f -> f.size() == 3);
        assertEquals("Tankers(NORDIC STAR GULF EAGLE)", fleetNow().get(1));
        // The first click on group 1's header expands it; the second click renders the header with
        // isExpanded true and collapses it again.
        groups().getGroupView(1, false, null, list).findViewById(R.id.group_layout).performClick();
        assertTrue(list.isGroupExpanded(1));
        groups().getGroupView(1, true, null, list).findViewById(R.id.group_layout).performClick();
        assertFalse(list.isGroupExpanded(1));

        // Tapping the first ship of Tankers finishes the screen with result code 4. screen.result
        // passes that result to home, which then gives the page the addShipSelect call for that
        // ship's mmsi 257123450.
        groups().getChildView(1, 0, false, null, list).findViewById(R.id.content_layout).performClick();
        assertEquals(4, shadowOf(fleet).getResultCode());
        screen.result(fleet);
        screen.waitForCall("javascript:Ls.addShipSelect({\"mmsi\":\"257123450\"");

        // A second fleet screen on the same home: its addNow button ends it with a result, after
        // which home starts SearchActivity for a result.
        ShipListActivity again = screen.open(R.id.menu_fleet, ShipListActivity.class);
        again.findViewById(R.id.addNow).performClick();
        screen.result(again);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(screen.home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aUserWithoutGroupsSeesTheEmptyView() {
        openFleetOf("u1002");
        // u1002 has no groups, so once the server's answer arrives the empty view is shown and the
        // list is hidden.
        Async.until("the answer", () -> fleet.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void groupsAreAddedRenamedRecolouredAndDeleted() {
        openFleetOf("u1001");
        waitForFleet("the fleet", f -> f.size() == 3);
        fleet.findViewById(R.id.tv_right).performClick();
        AddGroupDialog add = (AddGroupDialog) ShadowDialog.getLatestDialog();
        // Confirming with no name only shows the toast and leaves the dialog open, which is why
        // add is used again below.
        add.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(fleet.getString(R.string.ship_group_add_hide), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.rename_ship_name)).setText("Ferries");
        RecyclerView colours = add.findViewById(R.id.group_color_list);
        // The swatches are laid out asynchronously, and findViewHolderForAdapterPosition gives
        // null for a position with no bound view, so all 10 must be present before one is clicked.
        Async.until("the colours", () -> colours.getChildCount() == 10);
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("eab21a", add.getColor());
        add.findViewById(R.id.dialog_right_btn).performClick();
        waitForFleet("the new group", f -> f.contains("Ferries()"));

        // The new group's position is looked up because the test does not fix where it is
        // inserted; it has no ships, so its text is "Ferries()".
        int ferries = fleetNow().indexOf("Ferries()");
        groups().getGroupView(ferries, false, null, list).findViewById(R.id.editBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.rename).performClick();
        AddGroupDialog rename = (AddGroupDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ferries", rename.getMessage());
        assertEquals("eab21a", rename.getColor());
        ((EditText) rename.findViewById(R.id.rename_ship_name)).setText("Ro-Ro");
        RecyclerView recolour = rename.findViewById(R.id.group_color_list);
        Async.until("the colours", () -> recolour.getChildCount() == 10);
        recolour.findViewHolderForAdapterPosition(5).itemView.performClick();
        rename.findViewById(R.id.dialog_right_btn).performClick();
        waitForFleet("the new name", f -> f.contains("Ro-Ro()"));

        groups().getGroupView(1, false, null, list).findViewById(R.id.editBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_btn).performClick();
        // Once Tankers is gone, its ship NORDIC STAR shows up in group 0; the next line checks
        // this and prints group 0's text if it fails.
        waitForFleet("the group gone", f -> !f.get(1).startsWith("Tankers"));
        assertTrue(fleetNow().get(0), fleetNow().get(0).contains("NORDIC STAR"));
    }

    @Test
    public void shipsMoveBetweenGroupsAreUnfollowedAndHidden() {
        openFleetOf("u1001");
        waitForFleet("the fleet", f -> f.size() == 3);
        // The first ship of Tankers is NORDIC STAR; the updateGroup entry in its popup opens the
        // dialog for choosing its group.
        groups().getChildView(1, 0, false, null, list).findViewById(R.id.childEditBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.updateGroup).performClick();
        JoinGroupDialog move = (JoinGroupDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = move.findViewById(R.id.groupList);
        Async.until("the groups", () -> choices.getChildCount() == 3);
        // The dialog preselects the ship's current group, g2001, so confirming without a new
        // choice leaves the fleet as it was.
        assertEquals("g2001", move.getCheckGroupId());
        move.findViewById(R.id.dialog_right_btn).performClick();
        waitForFleet("the fleet again", f -> f.get(1).equals("Tankers(NORDIC STAR GULF EAGLE)"));

        groups().getChildView(1, 0, false, null, list).findViewById(R.id.childEditBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.updateGroup).performClick();
        JoinGroupDialog toBulk = (JoinGroupDialog) ShadowDialog.getLatestDialog();
        RecyclerView bulk = toBulk.findViewById(R.id.groupList);
        Async.until("the groups", () -> bulk.getChildCount() == 3);
        // Position 2 is the third group, Bulk; after the move, Tankers keeps only GULF EAGLE.
        bulk.findViewHolderForAdapterPosition(2).itemView.performClick();
        toBulk.findViewById(R.id.dialog_right_btn).performClick();
        waitForFleet("the ship in Bulk", f -> f.get(2).equals("Bulk(NORDIC STAR)"));

        groups().getChildView(2, 0, false, null, list).findViewById(R.id.childEditBtn).performClick();
        latestPopup().getContentView().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitForFleet("the ship unfollowed", f -> f.get(2).equals("Bulk()"));

        // Child 0 of group 1 is now GULF EAGLE. Its hide switch is flipped, then the screen
        // finishes so that home redraws the fleet layer.
        View hide = groups().getChildView(1, 0, false, null, list).findViewById(R.id.shipHideSwitch);
        hide.performClick();
        fleet.finish();
        screen.result(fleet);
        String drawn = screen.waitForCall("javascript:Ls.addLayer({\"layers\":[{\"id\":\"myFleetList0\"");
        Async.until("the fleet drawn again", () -> {
            // Only the latest myFleetList0 call counts, so draws made before the change cannot
            // pass. 366998877 must be absent and 413512340 still present. waitForCall above
            // guarantees at least one such call, so get has a value.
            String last = screen.page.urls.stream().filter(u -> u.contains("myFleetList0")).reduce((a, b) -> b).get();
            return !last.contains("366998877") && last.contains("413512340");
        });
    }
}
