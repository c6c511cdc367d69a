// Stand-in for com.aspsine.swipetoloadlayout.SwipeTrigger (SwipeToLoadLayout), which no package
// registry here serves: what a header or footer view is told while it is pulled.
package com.aspsine.swipetoloadlayout;

/** Implemented by a {@link SwipeToLoadLayout}'s header and footer views. */
public interface SwipeTrigger {
    /** A pull (or a programmatic start) begins. */
    void onPrepare();

    /**
     * The content moved: {@code y} is its offset in pixels, positive for the header (pulled
     * down), negative for the footer (pulled up); {@code isComplete} is true while it goes back
     * after the work ended; {@code automatic} is true when started by code, not by a finger.
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** Released far enough: the work starts. */
    void onRelease();

    /** The work ended. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
