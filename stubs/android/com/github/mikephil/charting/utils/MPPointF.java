// Stand-in for com.github.mikephil.charting.utils.MPPointF (MPAndroidChart), which no package
// registry here serves: a point of two floats.
package com.github.mikephil.charting.utils;

/** A point; used for a marker's offset. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
