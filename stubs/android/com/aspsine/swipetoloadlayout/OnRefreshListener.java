// Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (SwipeToLoadLayout), which no
// package registry here serves.
package com.aspsine.swipetoloadlayout;

/** Told when a {@link SwipeToLoadLayout} starts refreshing. */
public interface OnRefreshListener {
    void onRefresh();
}
