/*
 * Shows a toast from either a string resource id or a literal string, always centred on screen;
 * duration goes straight to Toast.makeText.
 */
package com.zaltanix.cdt.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int messageId, int duration) {
        Toast toast = Toast.makeText(context, messageId, duration);
        showInCenter(toast);
    }

    public static void show(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        showInCenter(toast);
    }

    /**
     * Gravity CENTER with zero offsets puts the toast in the middle of the screen.
     */
    private static void showInCenter(Toast toast) {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
