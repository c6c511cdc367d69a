// Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener (SwipeToLoadLayout), which no
// package registry here serves.
package com.aspsine.swipetoloadlayout;

/** Told when a {@link SwipeToLoadLayout} starts loading more. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
