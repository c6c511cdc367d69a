/*
 * Follows the port-call round trip. ShipInfoActivity's historyPort button starts
 * HistoryListActivity for a result, and the test builds the list from that same Intent. A row's
 * detail button then sets result code 6, and feeding that result back into ShipInfoActivity makes
 * it finish with its own result for home, which carries type "history", the row's startTime and
 * the mmsi. A list built with an mmsi only is checked last, for an empty title.
 */
package com.zaltanix.cdt.pages.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.pages.main.activity.ShipInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void portCallsAreListedAndARowGoesBackToDetailsAndOnToHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipInfoActivity.class);
        intent.putExtra("mmsi", "413512340");
        intent.putExtra("shipName", "HAI FENG 18");
        intent.putExtra("isAuth", "1");
        ShipInfoActivity info = Robolectric.buildActivity(ShipInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.historyPort).performClick();
        // The recorded Intent is kept so that receiveResult can later match the list's answer to
        // this request.
        Intent listIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        HistoryListActivity calls = Robolectric.buildActivity(HistoryListActivity.class, listIntent).setup().get();

        RecyclerView list = calls.findViewById(R.id.historyRecycle);
        // More than one child means the holder at position 1 is bound and can be read.
        Async.until("the port calls", () -> list.getAdapter() != null && list.getChildCount() > 1);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(1);
        assertFalse(((TextView) last.itemView.findViewById(R.id.name)).getText().toString().isEmpty());
        // The distance label contains "nm/"; the anchor label is the ship_status_anchor string, a
        // colon and at least one digit; the berth label starts with ship_status_mooring and a
        // colon.
        assertTrue(((TextView) last.itemView.findViewById(R.id.historyTime)).getText().toString().contains("nm/"));
        assertTrue(((TextView) last.itemView.findViewById(R.id.anchorTime)).getText().toString()
                .matches(calls.getString(R.string.ship_status_anchor) + ":.*\\d.*"));
        assertTrue(((TextView) last.itemView.findViewById(R.id.berthTimes)).getText().toString()
                .startsWith(calls.getString(R.string.ship_status_mooring) + ":"));

        last.itemView.findViewById(R.id.history_go_detail).performClick();
        assertEquals(6, shadowOf(calls).getResultCode());
        Intent picked = shadowOf(calls).getResultIntent();
        // Delivers the list's result to the details screen as if the list had returned, which
        // makes details finish and pass the chosen startTime on.
        shadowOf(info).receiveResult(listIntent, 6, picked);
        assertTrue(info.isFinishing());
        assertEquals(6, shadowOf(info).getResultCode());
        Intent toHome = shadowOf(info).getResultIntent();
        assertEquals("history", toHome.getStringExtra("type"));
        assertEquals(picked.getStringExtra("startTime"), toHome.getStringExtra("startTime"));
        assertEquals("413512340", toHome.getStringExtra("mmsi"));

        // Without a shipName extra, the list's tv_title stays empty.
        HistoryListActivity unnamed = Robolectric.buildActivity(HistoryListActivity.class,
                new Intent(info, HistoryListActivity.class).putExtra("mmsi", "413512340")).setup().get();
        assertEquals("", ((TextView) unnamed.findViewById(R.id.tv_title)).getText().toString());
    }
}
