/*
 * Text-only header for SwipeToLoadLayout that labels a pull-to-refresh gesture. Only onMove and
 * onRefresh change the text; the other callbacks leave it as it is.
 */
package com.zaltanix.shiptracker.common.components;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.zaltanix.cdt.R;

public class RefreshHeaderView extends AppCompatTextView implements SwipeRefreshTrigger, SwipeTrigger {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
        setText(R.string.refresh_loading);
    }

    @Override
    public void onMove(int progress, boolean autoRefresh, boolean swipingToLoadMore) {
        if (!autoRefresh) {
            // Progress grows while pulling down; from the header's full height on, the release
            // hint shows, e.g. height 120 and progress 125.
            if (progress >= getHeight()) {
                setText(R.string.refresh_before_release);
            } else {
                setText(R.string.refresh_start);
            }
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
    }
}
