// Stand-in for com.aspsine.swipetoloadlayout.SwipeRefreshTrigger (SwipeToLoadLayout), which no
// package registry here serves.
package com.aspsine.swipetoloadlayout;

/** Marks a {@link SwipeToLoadLayout}'s child as its header; told when refreshing starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
