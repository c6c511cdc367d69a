// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart), which no
// package registry here serves: the chart's description, which the app only switches off.
package com.github.mikephil.charting.components;

/** The chart's description; this stand-in has no text, so there is nothing to draw. */
public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
