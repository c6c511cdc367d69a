/*
 * Tests ShipFilterActivity as opened from home's menu_filter item. The types, statuses and ranges
 * chosen there are saved as JSON under the "ship_filter" preference when back is pressed, restored
 * at the next start, and sent to the map in the WorldShip call; the tests also check that SeekView
 * fields and the SeekRangeBar agree. Each test first seeds CommonUtils's static WorldShipBean with
 * initWorldShip, because the filter reads and writes that shared bean. restart imitates an app
 * start through reflection, and draw forces a layout and drawing pass before values computed by
 * the bar are read.
 */
package com.zaltanix.cdt.pages.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.model.WorldShipBean;
import com.zaltanix.cdt.util.AndroidUtil;
import com.zaltanix.cdt.util.CommonUtils;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.cdt.view.SeekRangeBar;
import com.zaltanix.cdt.view.SeekView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fixed 360 by 640 dp screen gives the bar and the scroll view a known size, so pixel drags
 * and the scroll to the last type land the same way on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class, qualifiers = "w360dp-h640dp")
public class ShipFilterActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** What the app does at its next start: CommonUtils reads the saved filter again. */
    private static WorldShipBean restart() throws Exception {
        // restoreWorldShipBean and worldShipBean are static, so both are used with a null target;
        // the restored bean replaces the private field before the public getter reads it.
        Method restore = CommonUtils.class.getDeclaredMethod("restoreWorldShipBean");
        restore.setAccessible(true);
        Field bean = CommonUtils.class.getDeclaredField("worldShipBean");
        bean.setAccessible(true);
        bean.set(null, restore.invoke(null));
        return CommonUtils.getWorldShipBean();
    }

    @Test
    public void theChosenTypesStatusesAndRangesAreKeptRestoredAndSentToTheMap() throws Exception {
        CommonUtils.setWorldShipBean(CommonUtils.initWorldShip(true));
        HomeScreen screen = new HomeScreen();
        ShipFilterActivity filter = screen.open(R.id.menu_filter, ShipFilterActivity.class);
        RecyclerView types = filter.findViewById(R.id.ship_type_list);
        // Nine ship types are expected, and child views must exist before the holders can be read.
        Async.until("the ship types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 9
                && types.getChildCount() > 0);
        // Switching off row 0 drops type 110000 and row 8 drops 190000, as the assertions on the
        // saved types show, while 120000 stays selected.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ship_type_switch).performClick();
        ((NestedScrollView) filter.findViewById(R.id.ship_filter_scroll)).fullScroll(View.FOCUS_DOWN);
        // getGlobalVisibleRect returns true only once row 8 is at least partly on screen after the
        // scroll to the bottom.
        Async.until("the last type on screen", () -> types.findViewHolderForAdapterPosition(8) != null
                && types.findViewHolderForAdapterPosition(8).itemView.getGlobalVisibleRect(new Rect()));
        types.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.ship_type_switch).performClick();
        // Tapping ship_anchore leaves SAILING as the only status, and the load tonnage range
        // becomes 1000 to 50000.
        filter.findViewById(R.id.ship_anchore).performClick();
        filter.findViewById(R.id.ship_load_ton_switch).performClick();
        SeekView load = filter.findViewById(R.id.ship_load_ton_seek);
        ((EditText) load.findViewById(R.id.seek_view_left)).setText("1000");
        ((EditText) load.findViewById(R.id.seek_view_right)).setText("50000");
        filter.findViewById(R.id.iv_back).performClick();

        // Pressing iv_back is what writes the filter to the "ship_filter" preference read here.
        WorldShipBean saved = new Gson().fromJson(PrefUtil.getString(RuntimeEnvironment.getApplication(), "ship_filter", ""), WorldShipBean.class);
        assertTrue(!saved.getShipType().contains("110000") && saved.getShipType().contains("120000")
                && !saved.getShipType().contains("190000"));
        assertEquals(Arrays.asList("SAILING"), saved.getStatus());
        assertEquals(Arrays.asList("1000", "50000"), saved.getDwt());

        // Clearing the recorded URLs first means waitForCall can only match a WorldShip call made
        // after the pause and resume.
        screen.page.urls.clear();
        screen.controller.pause().resume();
        String sent = screen.waitForCall("javascript:Ls.addFunc([{\"name\":\"WorldShip\"");
        assertTrue(sent, sent.contains("\"dwt\":[\"1000\",\"50000\"]") && !sent.contains("110000"));

        // The bean is reset to defaults and the saved JSON written back, so the dwt that restart
        // returns can only come from the preference.
        CommonUtils.setWorldShipBean(CommonUtils.initWorldShip(true));
        PrefUtil.setString(RuntimeEnvironment.getApplication(), "ship_filter", new Gson().toJson(saved));
        assertEquals(Arrays.asList("1000", "50000"), restart().getDwt());
    }

    private static void draw(ShipFilterActivity filter) {
        View screen = filter.getWindow().getDecorView();
        // Draws only once no layout is pending, into a bitmap the size of the decor view, so the
        // drawing code of the bars runs.
        Async.until("the layout", () -> !screen.isLayoutRequested());
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String range(SeekView seek) {
        // Formats "field..progress" for each end, for example "90..90 450..450" when the length
        // fields and the bar agree.
        return ((EditText) seek.findViewById(R.id.seek_view_left)).getText() + ".." + seek.getLeftProgress() + " "
                + ((EditText) seek.findViewById(R.id.seek_view_right)).getText() + ".." + seek.getRightProgress();
    }

    /** The filter opened from Home with every ship, and its length range switched on. */
    private static ShipFilterActivity withTheLengthRange() {
        CommonUtils.setWorldShipBean(CommonUtils.initWorldShip(true));
        ShipFilterActivity filter = new HomeScreen().open(R.id.menu_filter, ShipFilterActivity.class);
        filter.findViewById(R.id.ship_long_switch).performClick();
        return filter;
    }

    /** A finger put down on the bar at one point and lifted at another. */
    private static void drag(SeekRangeBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Every event uses y 10; only the move and the lift happen at the target x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void typedAndRestoredRangesReadBackWithinTheBar() throws Exception {
        WorldShipBean restored = CommonUtils.initWorldShip(true);
        // The bean is restored with a length range of 90 to 450 before the filter opens, as if it
        // had been read from saved preferences.
        restored.set_length(new ArrayList<>(Arrays.asList("90", "450")));
        CommonUtils.setWorldShipBean(restored);
        ShipFilterActivity filter = new HomeScreen().open(R.id.menu_filter, ShipFilterActivity.class);
        filter.onWindowFocusChanged(true);
        filter.findViewById(R.id.ship_load_ton_switch).performClick();
        filter.findViewById(R.id.ship_built_year_switch).performClick();
        SeekView load = filter.findViewById(R.id.ship_load_ton_seek);
        ((EditText) load.findViewById(R.id.seek_view_left)).setText("100000");
        ((EditText) load.findViewById(R.id.seek_view_right)).setText("500000");
        draw(filter);
        // After drawing, the restored length and the typed load tonnage read the same in their
        // fields and in the bar's progress.
        assertEquals("90..90 450..450", range(filter.findViewById(R.id.ship_long_seek)));
        assertEquals("100000..100000 500000..500000", range(load));

        SeekView built = filter.findViewById(R.id.ship_built_year_seek);
        SeekRangeBar bar = built.findViewById(R.id.ship_width_seek_bar);
        // A drag from x 2 to a quarter of the width moves only the left thumb, so the right side
        // keeps its value in both field and progress.
        drag(bar, 2, bar.getWidth() / 4f);
        draw(filter);
        assertEquals("2026..2026", range(built).split(" ")[1]);
        filter.findViewById(R.id.iv_back).performClick();
        // Backing out saves the length range unchanged, so the restored bean still reads 90 to
        // 450.
        assertEquals(Arrays.asList("90", "450"), restart().get_length());
    }

    @Test
    public void theRangeBarAndItsFieldsAgree() {
        ShipFilterActivity filter = withTheLengthRange();
        SeekView length = filter.findViewById(R.id.ship_long_seek);
        EditText min = length.findViewById(R.id.seek_view_left);
        EditText max = length.findViewById(R.id.seek_view_right);
        // With max at 200, typing 300 as min exceeds it, so the seekview_max toast shows and min
        // is set to 200.
        max.setText("200");
        min.setText("300");
        assertEquals(filter.getString(R.string.seekview_max), ShadowToast.getTextOfLatestToast());
        assertEquals("200", min.getText().toString());

        SeekRangeBar bar = length.findViewById(R.id.ship_width_seek_bar);
        Async.until("the bar's layout", () -> bar.getWidth() > 0);
        // The drag takes the right thumb from near the right end to the middle; with the bar
        // running from 0 to 450, the middle is about 225, which lies inside the 150 to 300 window,
        // and the wait excludes both the bar's end value and the typed 200.
        drag(bar, bar.getWidth() - 2, bar.getWidth() / 2f);
        draw(filter);
        Async.until("the field to follow the bar", () -> !"450".equals(max.getText().toString())
                && !"200".equals(max.getText().toString()));
        int dragged = Integer.parseInt(max.getText().toString());
        assertTrue("" + dragged, dragged > 150 && dragged < 300);
        assertEquals(String.valueOf(dragged), length.getRightProgress());
    }

    @Test
    public void theBarKeepsItsEndsOnAResizeAndThePairItsGapAtEitherEnd() {
        ShipFilterActivity filter = withTheLengthRange();
        SeekView length = filter.findViewById(R.id.ship_long_seek);
        SeekRangeBar bar = length.findViewById(R.id.ship_width_seek_bar);
        draw(filter);
        int width = bar.getWidth();
        // The bar is measured and drawn 40 px wider, then at its own width again, and the right
        // end stays at 450 both times.
        for (int resized : new int[]{width + 40, width}) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(resized, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bar.draw(new Canvas(Bitmap.createBitmap(resized, bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
            assertEquals("450", length.getRightProgress());
        }

        ((EditText) length.findViewById(R.id.seek_view_left)).setText("90");
        ((EditText) length.findViewById(R.id.seek_view_right)).setText("180");
        draw(filter);
        // A thumb is 10 dp wide, and a point on the bar is thumb / 2 plus a fraction of the
        // remaining track.
        float thumb = AndroidUtil.dip2px(filter, 10), track = bar.getWidth() - thumb;
        // With the thumbs at 90 and 180, that is 0.2 and 0.4 of 450, grabbing at 0.3 takes the
        // span between them; dragging past the right edge moves both thumbs, so the right stops at
        // 450 and the left near 360, keeping the gap of 90 within 5.
        drag(bar, thumb / 2 + 0.3f * track, bar.getWidth() + 50);
        draw(filter);
        assertEquals("450", length.getRightProgress());
        assertEquals(90, 450 - Integer.parseInt(length.getLeftProgress()), 5);

        // Grabbing at 0.9, between the thumbs at 360 and 450, and dragging to 0.1 moves the pair
        // left until the left thumb stops at 0 and the right sits near 90.
        drag(bar, thumb / 2 + 0.9f * track, thumb / 4 + 0.1f * track);
        draw(filter);
        assertEquals("0", length.getLeftProgress());
        assertEquals(90, Integer.parseInt(length.getRightProgress()), 5);
    }

    @Test
    public void aSailingStateCanBeSwitchedOnBeforeTheTypesArrive() {
        CommonUtils.setWorldShipBean(CommonUtils.initWorldShip(false));
        // The filter is built and ship_underway tapped while the server's monitor is held; the
        // assertion runs only after the lock is released.
        synchronized (server.server()) { // the server answers nothing meanwhile
            ShipFilterActivity filter = Robolectric.buildActivity(ShipFilterActivity.class).setup().get();
            filter.findViewById(R.id.ship_underway).performClick();
        }
        // The shared bean then holds nine ship types.
        assertEquals(9, CommonUtils.getWorldShipBean().getShipType().size());
    }
}
