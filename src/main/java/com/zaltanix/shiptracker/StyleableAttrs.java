package com.zaltanix.shiptracker;

import com.zaltanix.cdt.R;

/**
 * The attribute arrays that the other-version components read by index: the app's own styleables.
 */
public final class StyleableAttrs {

    /** 0: hint. */
    public static final int[] PwdEdit = R.styleable.PwdEdit;
    /** 0 left icon, 1 right text, 2 right color, 3 right size, 4 right visible, 5 title. */
    public static final int[] CustomTitleBar = R.styleable.CustomTitleBar;

    private StyleableAttrs() {
    }
}
