package com.zaltanix.shiptracker.pages.welcome;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the dots are laid out, puts the selected dot over the current page's dot (once).
 */
class DotsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final WelcomeActivity host;

    DotsLayoutListener(WelcomeActivity host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        host.indicatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.selectedDot.getLayoutParams();
        params.leftMargin = host.currentPage * PageChangeListener.dotSpace(host);
        host.selectedDot.setLayoutParams(params);
    }
}
