// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart), which no package
// registry here serves: one slice's value, with an optional label and data.
package com.github.mikephil.charting.data;

/** One slice of a pie chart: its value, the label drawn on it (may be null) and optional data. */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
