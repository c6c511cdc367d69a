package com.zaltanix.shiptracker.pages.welcome;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the selected dot along the indicator as the pages are swiped, and keeps the current page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final WelcomeActivity host;

    PageChangeListener(WelcomeActivity host) {
        this.host = host;
    }

    /** The distance between the left edges of two neighbouring dots (0 before the first layout). */
    static int dotSpace(WelcomeActivity host) {
        if (host.indicatorLayout.getChildCount() < 2) {
            return 0;
        }
        return host.indicatorLayout.getChildAt(1).getLeft() - host.indicatorLayout.getChildAt(0).getLeft();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int space = dotSpace(host);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.selectedDot.getLayoutParams();
        params.leftMargin = (int) (position * space + space * positionOffset);
        host.selectedDot.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        host.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
