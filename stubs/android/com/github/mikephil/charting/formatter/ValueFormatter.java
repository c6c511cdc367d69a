// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart), which no
// package registry here serves: turns a chart value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Formats the values a chart draws; override {@link #getFormattedValue(float)}. */
public abstract class ValueFormatter {

    /** The text for a value; by default with one decimal, e.g. "12.5". */
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
