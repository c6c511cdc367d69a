// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart), which no package registry
// here serves: one value of a chart, with an optional object attached.
package com.github.mikephil.charting.data;

/** One value (y) at a position (x), with optional data of the caller's. */
public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
