package com.zaltanix.cdt.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Small helpers for texts, numbers, dates and files.
 */
public class AndroidUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The app's own folder for downloads: its external files folder, or its internal one when
     * there is no external storage.
     */
    public static String getSystemFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
