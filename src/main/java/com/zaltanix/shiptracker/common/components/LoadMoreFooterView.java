/*
 * Text-only footer for SwipeToLoadLayout whose label follows a pull-up load-more gesture through
 * the layout's trigger callbacks. The label is cleared on prepare and reset, and shows the same
 * loading text on release and on load-more.
 */
package com.zaltanix.shiptracker.common.components;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.zaltanix.cdt.R;

public class LoadMoreFooterView extends AppCompatTextView implements SwipeTrigger, SwipeLoadMoreTrigger {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMove(int progress, boolean autoRefresh, boolean swipingToLoadMore) {
        // Automatic loads skip the drag hints.
        if (!autoRefresh) {
            // Progress is negative when pulling up; once the pull reaches the footer's own height
            // the release hint shows, e.g. height 120 and progress -130.
            if (progress <= -getHeight()) {
                setText(R.string.loading_more_before_release);
            } else {
                setText(R.string.loading_more_start);
            }
        }
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    /**
     * onLoadMore and onRelease show the same loading text.
     */
    @Override
    public void onLoadMore() {
        setText(R.string.loading_more_loading);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRelease() {
        setText(R.string.loading_more_loading);
    }

    @Override
    public void onReset() {
        setText("");
    }
}
