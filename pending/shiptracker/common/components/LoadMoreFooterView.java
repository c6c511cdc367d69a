package com.zaltanix.shiptracker.common.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.e;
import com.aspsine.swipetoloadlayout.k;
import com.zaltanix.cdt.R;

public class LoadMoreFooterView extends AppCompatTextView implements k, e {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Release text shows once progress is at or below minus the view's height, e.g. -80 or less
     * for an 80 px footer; during auto refresh the text stays unchanged.
     */
    @Override
    public void a(int progress, boolean autoRefresh, boolean swipingToLoadMore) {
        if (!autoRefresh) {
            if (progress <= -getHeight()) {
                setText(R.string.loading_more_before_release);
            } else {
                setText(R.string.loading_more_start);
            }
        }
    }

    @Override
    public void b() {
        setText("");
    }

    /**
     * c and f show the same loading text.
     */
    @Override
    public void c() {
        setText(R.string.loading_more_loading);
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        setText(R.string.loading_more_loading);
    }

    @Override
    public void g() {
        setText("");
    }
}
