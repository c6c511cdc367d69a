// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no package
// registry here serves: where and whether the chart draws its legend.
package com.github.mikephil.charting.components;

/**
 * The legend of a chart: a colour square and the label of each labelled slice. It sits in the
 * corner or edge given by its alignments, its entries stacked (VERTICAL) or in a row (HORIZONTAL);
 * unless drawn inside, the chart makes room for it.
 */
public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private boolean enabled = true;
    private boolean drawInside = false;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    /** True: drawn over the chart; false: the chart shrinks to leave room for it. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment != null ? alignment : LegendVerticalAlignment.BOTTOM;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment != null ? alignment : LegendHorizontalAlignment.LEFT;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation != null ? orientation : LegendOrientation.HORIZONTAL;
    }
}
