// Stand-in for com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger (SwipeToLoadLayout), which no
// package registry here serves.
package com.aspsine.swipetoloadlayout;

/** Marks a {@link SwipeToLoadLayout}'s child as its footer; told when loading more starts. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
