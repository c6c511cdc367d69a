// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart), which no package
// registry here serves: a pie chart's slices with their colours and how their values are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The slices of a pie chart. Slice i is drawn in colour i of {@link #getColors()} (repeating when
 * there are fewer colours than slices). Sizes are in dp.
 */
public class PieDataSet {

    /** Where a slice's value is drawn: on the slice, or outside it at the end of a line. */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private float sliceSpace = 0f;
    private float selectionShift = 12f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The slices' colours (ARGB), in the slices' order. */
    public void setColors(List<Integer> colors) {
        this.colors = colors != null && !colors.isEmpty()
                ? new ArrayList<>(colors)
                : new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    }

    /** The colour of slice {@code index}. */
    public int getColor(int index) {
        Integer color = colors.get(index % colors.size());
        return color != null ? color : Color.GRAY;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The gap between slices, in dp (0 to 20). */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = Math.max(0f, Math.min(20f, sliceSpace));
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** How far a highlighted (tapped) slice reaches beyond the others, in dp. */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = Math.max(0f, selectionShift);
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    /** Where the line to an outside value starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    /** The line's outward part ends this fraction of the radius outside the pie. */
    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = Math.max(0f, length);
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    /** The line's level part, towards the side, as a fraction of the radius. */
    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = Math.max(0f, length);
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position != null ? position : ValuePosition.INSIDE_SLICE;
    }

    /** The formatter of the values, or null for the chart's default. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The values' text size, in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }
}
