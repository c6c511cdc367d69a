/*
 * Searches for a ship from the home menu by name and then by part of its MMSI, and picks the
 * result. Home must then select that ship on the map and move the view to it. The pick must appear
 * in the search history on the next open until the history is cleared. HomeScreen opens
 * SearchActivity from the menu item and passes its result back to home, and row reads the shipName
 * text of a bound row.
 */
package com.zaltanix.cdt.pages.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SearchActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.shipName)).getText().toString();
    }

    @Test
    public void aPickedShipIsSelectedOnTheMapAndKeptInTheHistory() {
        AppStart.asAgreedUser();
        HomeScreen screen = new HomeScreen();
        SearchActivity search = screen.open(R.id.menu_search, SearchActivity.class);
        // On a first open there is no history, so the empty-history view is visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_history).getVisibility());

        RecyclerView list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("nordic");
        // Both the adapter count and the attached children must be 1, so the holder exists when
        // row looks it up.
        Async.until("the ships found", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(row(list, 0).contains("NORDIC STAR"));
        ((EditText) search.findViewById(R.id.search_edittext)).setText("2571");
        Async.until("the ships found by MMSI", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());

        // Home is expected to send Ls.addShipSelect with that MMSI, then Ls.setView with a
        // latitude.
        screen.result(search);
        String select = screen.waitForCall("javascript:Ls.addShipSelect(");
        assertTrue(select, select.contains("\"mmsi\":\"257123450\""));
        screen.waitForCall("javascript:Ls.setView({\"lat\":");

        SearchActivity again = screen.open(R.id.menu_search, SearchActivity.class);
        RecyclerView history = again.findViewById(R.id.search_list);
        Async.until("the history", () -> history.getChildCount() == 1);
        assertTrue(row(history, 0).contains("NORDIC STAR"));
        again.findViewById(R.id.clear_history).performClick();
        // Clearing empties the adapter at once, with no wait, and shows the empty-history view
        // again.
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_history).getVisibility());
    }
}
