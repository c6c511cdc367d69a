// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (pull to refresh, pull up to load
// more), which no package registry here serves.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A container of a target view (e.g. a RecyclerView) that fills it, an optional header (the child
 * that implements {@link SwipeRefreshTrigger}) kept just above the target and an optional footer
 * (the child that implements {@link SwipeLoadMoreTrigger}) kept just below it; both are hidden
 * until pulled into view.
 *
 * <p>Pulling down while the target can't scroll up moves the target and the header down by half
 * the finger's distance from where it touched down; released with the header fully shown (the
 * offset at least the header's height), the layout refreshes: the header stays shown and is told
 * {@code onRelease} and {@code onRefresh}, then the {@link OnRefreshListener}. Released short of
 * that, everything goes back. Pulling up while the target can't scroll down does the same with
 * the footer (negative offsets) and the {@link OnLoadMoreListener}. {@code setRefreshing(false)}
 * and {@code setLoadingMore(false)} end the work (the app starts it by pulls only).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING_MORE = 4;

    private final int touchSlop;
    private int state = IDLE;
    private int dragOffset;
    private float downY;
    private boolean tracking;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /** False ends refreshing. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing && state == REFRESHING) {
            finish(header());
        }
    }

    /** False ends loading more. */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore && state == LOADING_MORE) {
            finish(footer());
        }
    }

    // ---- children -------------------------------------------------------------------------

    private View header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeRefreshTrigger) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View footer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeLoadMoreTrigger) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SwipeRefreshTrigger) && !(child instanceof SwipeLoadMoreTrigger)) {
                return child;
            }
        }
        return null;
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    private static int heightOf(View view) {
        return view != null ? view.getMeasuredHeight() : 0;
    }

    // ---- measure and layout ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        View target = target();
        int width;
        int height;
        if (target != null && target.getVisibility() != GONE) {
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(target.getMeasuredWidth() + horizontalPadding, widthMeasureSpec);
            height = resolveSize(target.getMeasuredHeight() + verticalPadding, heightMeasureSpec);
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY));
        } else {
            width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (View edge : new View[] {header(), footer()}) {
            if (edge != null && edge.getVisibility() != GONE) {
                measureChild(edge, childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /** The target's current vertical offset: positive shows the header, negative the footer. */
    private int offset() {
        switch (state) {
            case REFRESHING:
                return heightOf(header());
            case LOADING_MORE:
                return -heightOf(footer());
            case PULLING_DOWN:
            case PULLING_UP:
                return dragOffset;
            default:
                return 0;
        }
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int offset = offset();
        View target = target();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(),
                    top + offset + target.getMeasuredHeight());
        }
        View header = header();
        if (header != null) {
            int bottom = top + offset;
            header.layout(left, bottom - header.getMeasuredHeight(), left + header.getMeasuredWidth(), bottom);
        }
        View footer = footer();
        if (footer != null) {
            int footerTop = top + contentHeight + offset;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
        invalidate();
    }

    // ---- touch ----------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = state == IDLE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return tracking && state == IDLE && startPull(event.getY());
            default:
                return state == PULLING_DOWN || state == PULLING_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = state == IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULLING_DOWN || state == PULLING_UP) {
                    drag(event.getY());
                } else if (tracking && state == IDLE) {
                    startPull(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                tracking = false;
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                cancelPull();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull once the finger moved past the touch slop towards a side that can show. */
    private boolean startPull(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        View target = target();
        View edge;
        if (dy > 0 && header() != null && (target == null || !target.canScrollVertically(-1))) {
            state = PULLING_DOWN;
            edge = header();
        } else if (dy < 0 && footer() != null && (target == null || !target.canScrollVertically(1))) {
            state = PULLING_UP;
            edge = footer();
        } else {
            return false;
        }
        dragOffset = 0;
        SwipeTrigger trigger = trigger(edge);
        if (trigger != null) {
            trigger.onPrepare();
        }
        drag(y);
        return true;
    }

    /** Moves the content by half the finger's distance from where it touched down. */
    private void drag(float y) {
        int offset = (int) ((y - downY) / 2f);
        dragOffset = state == PULLING_DOWN ? Math.max(0, offset) : Math.min(0, offset);
        layoutChildren();
        SwipeTrigger trigger = trigger(state == PULLING_DOWN ? header() : footer());
        if (trigger != null) {
            trigger.onMove(dragOffset, false, false);
        }
    }

    private void release() {
        if (state == PULLING_DOWN) {
            if (dragOffset > 0 && dragOffset >= heightOf(header())) {
                start(REFRESHING);
            } else {
                cancelPull();
            }
        } else if (state == PULLING_UP) {
            if (dragOffset < 0 && -dragOffset >= heightOf(footer())) {
                start(LOADING_MORE);
            } else {
                cancelPull();
            }
        }
    }

    /** Ends a pull without starting anything: the content goes back. */
    private void cancelPull() {
        if (state != PULLING_DOWN && state != PULLING_UP) {
            return;
        }
        SwipeTrigger trigger = trigger(state == PULLING_DOWN ? header() : footer());
        state = IDLE;
        dragOffset = 0;
        layoutChildren();
        if (trigger != null) {
            trigger.onMove(0, false, false);
            trigger.onReset();
        }
    }

    private void start(int work) {
        boolean refresh = work == REFRESHING;
        View edge = refresh ? header() : footer();
        SwipeTrigger trigger = trigger(edge);
        state = work;
        dragOffset = 0;
        layoutChildren();
        if (trigger != null) {
            trigger.onRelease();
        }
        if (refresh) {
            if (edge instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) edge).onRefresh();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            if (edge instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) edge).onLoadMore();
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void finish(View edge) {
        SwipeTrigger trigger = trigger(edge);
        if (trigger != null) {
            trigger.onComplete();
        }
        state = IDLE;
        dragOffset = 0;
        layoutChildren();
        if (trigger != null) {
            trigger.onMove(0, true, false);
            trigger.onReset();
        }
    }
}
