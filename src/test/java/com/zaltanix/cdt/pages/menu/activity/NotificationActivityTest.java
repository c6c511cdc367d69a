/*
 * Exercises NotificationActivity opened through HomeScreen's menu_messages item: paging ten
 * messages at a time with pull gestures, marking messages read on the server, the result each
 * tapped message sends back to home, the empty view, the login redirect, and the dialog that leads
 * to the system notification settings. messagesOf sets the screen field, which the tests then use
 * to reopen the list and to deliver results to home, so it has to run first. The After hook logs
 * out through the LoginManager singleton.
 */
package com.zaltanix.cdt.pages.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.view.CustomDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NotificationActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Assigned by messagesOf and reused afterwards for screen.open and screen.result, so it is
     * null until messagesOf has run.
     */
    private HomeScreen screen;

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    private NotificationActivity messagesOf(String userId) {
        AppStart.asAgreedUser();
        // A null userId opens the messages while logged out.
        if (userId != null) {
            AppStart.login(userId);
        }
        screen = new HomeScreen();
        return screen.open(R.id.menu_messages, NotificationActivity.class);
    }

    /** A finger pulling the list by the given distance (down is positive), then letting go. */
    private static void pull(View layout, int distance) {
        // A downward pull starts at y 100 and an upward one at y 500; the gesture moves half the
        // distance, then all of it, and lifts there, so -300 passes y 500, 350 and 200.
        long t = SystemClock.uptimeMillis();
        float y = distance > 0 ? 100 : 500;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + distance / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + distance, 0));
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait for a row count cannot match before the
        // list exists.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void messagesComeTenAtATimeRefreshAndAreMarkedRead() {
        NotificationActivity messages = messagesOf("u1001");
        RecyclerView list = messages.findViewById(R.id.swipe_target);
        View refresh = messages.findViewById(R.id.layout_refresh);
        // Waits for the first ten rows and for the server's unread count for u1001 to reach 0, so
        // opening the list marks its messages read.
        Async.until("the first page", () -> rows(list) == 10 && server.server().unreadOf("u1001") == 0);
        assertEquals(View.GONE, messages.findViewById(R.id.has_custom_msg).getVisibility());

        // More rows load only from the end: the list scrolls to its last row, waits until it
        // cannot scroll further down, and is then pulled up.
        list.scrollToPosition(9);
        Async.until("the list's end", () -> !list.canScrollVertically(1));
        pull(refresh, -300);
        Async.until("the second page", () -> rows(list) == 20);

        list.scrollToPosition(0);
        Async.until("the list's top", () -> !list.canScrollVertically(-1));
        // A downward pull at the top refreshes the list back to a single page of ten.
        pull(refresh, 300);
        Async.until("the refreshed first page", () -> rows(list) == 10);

        // Loads up to nine more pages until has_custom_msg shows; each wait ends on either more
        // rows or that view, so a last pull that brings nothing still returns.
        for (int page = 0; page < 9 && messages.findViewById(R.id.has_custom_msg).getVisibility() != View.VISIBLE; page++) {
            int before = rows(list);
            list.scrollToPosition(before - 1);
            Async.until("the list's end", () -> !list.canScrollVertically(1));
            pull(refresh, -300);
            Async.until("another page", () -> rows(list) > before || messages.findViewById(R.id.has_custom_msg).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, messages.findViewById(R.id.has_custom_msg).getVisibility());
    }

    @Test
    public void aTappedMessageShowsItsAreaOrItsShipOnHome() {
        NotificationActivity messages = messagesOf("u1001");
        RecyclerView list = messages.findViewById(R.id.swipe_target);
        Async.until("the first page", () -> rows(list) == 10 && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 sets result code 1, and home then adds a layer of group "a13" that contains a
        // Polygon.
        assertEquals(1, shadowOf(messages).getResultCode());
        screen.result(messages);
        String area = screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"a13");
        assertTrue(area, area.contains("\"type\":\"Polygon\""));

        NotificationActivity again = screen.open(R.id.menu_messages, NotificationActivity.class);
        RecyclerView ships = again.findViewById(R.id.swipe_target);
        Async.until("the first page", () -> rows(ships) == 10);
        // Row 4 is scrolled to first so that its holder is bound; tapping it makes home call
        // addShipSelect.
        ships.scrollToPosition(4);
        Async.until("a ship message", () -> ships.findViewHolderForAdapterPosition(4) != null);
        ships.findViewHolderForAdapterPosition(4).itemView.performClick();
        screen.result(again);
        screen.waitForCall("javascript:Ls.addShipSelect(");
    }

    @Test
    public void withoutMessagesTheEmptyViewShowsAndWithoutLoginTheLogin() {
        // u1002 has no messages, so the empty view shows; after logout, reopening the list starts
        // LoginActivity instead.
        NotificationActivity messages = messagesOf("u1002");
        Async.until("the answer", () -> messages.findViewById(R.id.layout_empty_view).getVisibility() == View.VISIBLE);
        LoginManager.getInstance().logout();
        NotificationActivity loggedOut = screen.open(R.id.menu_messages, NotificationActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOffNotificationsLeadToTheSystemSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications switched off, opening the messages shows a CustomDialog, which is
        // found by type among every dialog shown rather than taken as the latest one.
        shadowOf(manager).setNotificationsEnabled(false);
        NotificationActivity messages = messagesOf("u1001");
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().get()
                .findViewById(R.id.dialog_right_btn).performClick();
        Intent settings = shadowOf(messages).getNextStartedActivity();
        // Its right button starts the app notification settings action, carrying the app's own uid
        // as app_uid.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(messages.getApplicationInfo().uid, settings.getIntExtra("app_uid", -1));
    }
}
