// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart), which no package
// registry here serves: which value is highlighted. The app's marker only passes it on.
package com.github.mikephil.charting.highlight;

/** A highlighted value. */
public class Highlight {
}
