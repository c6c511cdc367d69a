/*
 * Tests the welcome pager: three pages, one indicator dot per page, and the right picture per page
 * and per language. The start button on the last page records HAS_SHOW_WELCOME, opens home and
 * closes the welcome screen. pictureOf moves the pager to a page and returns the drawable resource
 * that page's picture was created from.
 */
package com.zaltanix.cdt.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.common.utils.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static int pictureOf(WelcomeActivity welcome, int page) {
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        // Switching without animation and idling the main looper lets the pager lay out the new
        // page before it is searched.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager also keeps neighbouring pages as children. The page on screen is the child
        // whose left edge equals the pager's scroll offset, and the last child is used only if
        // none matches.
        View current = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                current = child;
            }
        }
        // getCreatedFromResId returns the resource id the background drawable was created from, so
        // it can be compared with R.drawable ids.
        return shadowOf(current.findViewById(R.id.iv_welcome_content).getBackground()).getCreatedFromResId();
    }

    @Test
    public void threePagesWithDotsAndTheLastStartsHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) welcome.findViewById(R.id.ll_indicator)).getChildCount());
        assertEquals(R.drawable.welcome1, pictureOf(welcome, 0));

        assertEquals(R.drawable.welcome3, pictureOf(welcome, 2));
        View start = null;
        // The start button is searched for on every attached page and taken from whichever page
        // shows it. start stays null if none does.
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

    @Test
    public void chineseShowsTheChinesePictures() {
        // Saving a Simplified Chinese locale before the activity is built makes the first page use
        // the _zh picture.
        LanguageUtil.saveUserLocale(Locale.SIMPLIFIED_CHINESE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(R.drawable.welcome1_zh, pictureOf(welcome, 0));
    }
}
