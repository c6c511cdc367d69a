/*
 * Wraps android.util.Log so every message uses the tag "ShipTracker", or "ShipTracker.<subTag>"
 * for the two-argument forms, and drops output when DEBUG is false.
 */
package com.zaltanix.cdt.util;

import android.util.Log;

public class LogUtil {
    /**
     * Private and never reassigned in this class, so every call logs.
     */
    private static boolean DEBUG = true;
    public static final String TAG = "ShipTracker";

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Example: subTag "Map" logs under the tag "ShipTracker.Map".
     */
    public static void i(String subTag, String msg) {
        if (DEBUG) {
            Log.i(TAG + "." + subTag, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if (DEBUG) {
            Log.e(TAG, msg, e);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }
    
    public static void w(String subTag, String msg) {
        if (DEBUG) {
            Log.w(TAG + "." + subTag, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
    
    public static void d(String subTag, String msg) {
        if (DEBUG) {
            Log.d(TAG + "." + subTag, msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

}
