/*
 * Opens WelcomeActivity and checks that its ViewPager holds three pages, with one indicator dot
 * for each. It then moves to the last page, checks the selected dot's left margin, and taps the
 * start button that is visible. That tap must store HAS_SHOW_WELCOME, start HomeActivity and
 * finish the screen.
 */
package com.zaltanix.shiptracker.pages.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.main.adapter.WelcomePagerAdapter;
import com.zaltanix.cdt.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void threePagesWithAMovingDotAndTheLastStartsHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class)).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter() instanceof WelcomePagerAdapter);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = welcome.findViewById(R.id.ll_indicator);
        assertEquals(3, dots.getChildCount());

        pager.setCurrentItem(2, false);
        // Idling the main looper lets the page change and layout run, so the dot positions and the
        // margin are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The spacing is the distance between the left edges of the first two dots. On page 2 the
        // selected dot sits at twice that, for example 40 px for a 20 px gap.
        int space = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(space > 0);
        View selected = welcome.findViewById(R.id.dot_selected);
        assertEquals(2 * space, ((RelativeLayout.LayoutParams) selected.getLayoutParams()).leftMargin);

        View start = null;
        // Each page view the pager holds has a start button. The loop keeps the last one that is
        // visible, and that button is tapped below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_welcome_start);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        start.performClick();

        assertTrue(PrefUtil.getBoolean(app, "HAS_SHOW_WELCOME", false));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
