/*
 * Tests one ship's risk event list. The unfiltered list holds more than one event type. Choices
 * made in EventFilterActivity narrow the list to a single type and are shown again when the filter
 * reopens. A second test binds one event straight into EventAdapter and checks its time text.
 * types collects the type text of each row that gets bound. openFilter taps the title bar's right
 * control and builds the filter from the intent it started for a result.
 */
package com.zaltanix.cdt.pages.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.Picker;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.model.EventBean;
import com.zaltanix.cdt.pages.main.adapter.EventAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RiskEventAdctivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static Set<String> types(RecyclerView list) {
        Set<String> types = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to before its holder is looked up. A position with no
            // bound holder is skipped, so the set holds only the types of rows that were bound.
            list.scrollToPosition(i);
            Async.until("row " + i, () -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                types.add(((TextView) row.itemView.findViewById(R.id.eventType)).getText().toString());
            }
        }
        return types;
    }

    private EventFilterActivity openFilter(RiskEventAdctivity events) {
        events.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(events).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EventFilterActivity.class, intent).setup().get();
    }

    @Test
    public void eventsFollowTheChosenTypesAndTheFilterKeepsItsChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskEventAdctivity.class);
        intent.putExtra("mmsi", "413512340");
        intent.putExtra("shipName", "HAI FENG 18");
        // The extras are supplied directly, so the list opens for this ship without the ship info
        // screen.
        intent.putExtra("permissionCount", 1);
        RiskEventAdctivity events = Robolectric.buildActivity(RiskEventAdctivity.class, intent).setup().get();
        RecyclerView list = events.findViewById(R.id.eventRecycle);
        Async.until("the events", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int all = list.getAdapter().getItemCount();
        assertTrue(types(list).size() > 1);

        EventFilterActivity filter = openFilter(events);
        // allArea is tapped and underway is switched on from off. The start time is then set a
        // week back with the date picker, and its shown text is kept for the later comparison.
        filter.findViewById(R.id.allArea).performClick();
        assertFalse(((Switch) filter.findViewById(R.id.underwaySwitch)).isChecked());
        filter.findViewById(R.id.underwaySwitch).performClick();
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        filter.findViewById(R.id.starTime).performClick();
        Picker.pick(filter, weekAgo, filter.getString(R.string.confirm));
        String start = ((TextView) filter.findViewById(R.id.starTime)).getText().toString();
        filter.onBackPressed();
        // The result the filter set on back press is handed to the list activity explicitly with
        // receiveResult.
        shadowOf(events).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // The filtered list must be shorter than the unfiltered one, and its remaining rows must
        // share one type.
        Async.until("the filtered events", () -> list.getAdapter().getItemCount() < all);
        assertEquals(1, types(list).size());

        EventFilterActivity again = openFilter(events);
        // The reopened filter must show what was sent back: underway on, anchor off, and the same
        // start text.
        assertTrue(((Switch) again.findViewById(R.id.underwaySwitch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.anchorSwitch)).isChecked());
        assertEquals(start, ((TextView) again.findViewById(R.id.starTime)).getText().toString());
    }

    @Test
    public void anEventInTheLastDaysOfDecemberShowsItsOwnYear() {
        Calendar lastDays = Calendar.getInstance();
        // In the last days of December a week-based year can differ from the calendar year, so
        // this time tells the two apart. Both the input and the expected text are in the default
        // time zone.
        lastDays.set(2024, Calendar.DECEMBER, 30, 12, 0);
        EventBean event = new Gson().fromJson("{\"content\":\"Entered area\",\"type\":\"Area\",\"time\":"
                + lastDays.getTimeInMillis() / 1000 + "}", EventBean.class);
        EventAdapter adapter = new EventAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(event));
        // The holder is created and bound directly with a bare FrameLayout as parent, so no
        // RecyclerView or activity is needed.
        EventAdapter.EventAdapterHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("2024/12/30 12:00", ((TextView) row.itemView.findViewById(R.id.eventTime)).getText().toString());
    }
}
