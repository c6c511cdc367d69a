package com.zaltanix.cdt.common;

/**
 * Which popup on the home screen was closed (OnPopCancelListener.onCancel).
 */
public class PopType {

    public static final int MAPTYPE = 1;
    public static final int WEATHERPOP = 2;
}
