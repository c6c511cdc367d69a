// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart), which no package
// registry here serves: one slice's value, with optional data.
package com.github.mikephil.charting.data;

/** One slice of a pie chart: its value and optional data. */
public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
