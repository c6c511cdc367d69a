// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart), which no package
// registry here serves: what a PieChart draws, one data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** The data of a pie chart: one {@link PieDataSet}; the value settings apply to it. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        if (dataSet != null) {
            dataSet.setValueFormatter(formatter);
        }
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        if (dataSet != null) {
            dataSet.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        if (dataSet != null) {
            dataSet.setValueTextColor(color);
        }
    }
}
