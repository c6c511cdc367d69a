// Stand-in for com.github.mikephil.charting.components.MarkerView (MPAndroidChart), which no
// package registry here serves: a view, inflated from the caller's layout, that shows a value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A RelativeLayout holding the views of {@code layoutResource}. A subclass fills them in
 * {@link #refreshContent(Entry, Highlight)} and then calls super, which sizes the view to its
 * content; {@link #getOffset()} tells where it goes relative to the point it marks.
 */
public abstract class MarkerView extends RelativeLayout {
    private final MPPointF offset = new MPPointF();

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Sizes and lays out the marker for its current content. */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** The marker's offset from the marked point; (0, 0) puts its top left corner there. */
    public MPPointF getOffset() {
        return offset;
    }
}
