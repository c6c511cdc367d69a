// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart), which no package registry
// here serves: one value of a chart, with an optional object attached.
package com.github.mikephil.charting.data;

/** One value (y), with optional data of the caller's; a pie entry's position (x) is unused. */
public class Entry {
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
