package com.zaltanix.cdt.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaltanix.cdt.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers for texts, numbers, dates and files. Times given as strings are Unix seconds.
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

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * At most two decimals, without trailing zeros: 12.0 gives "12", 12.345 gives "12.35".
     */
    public static String formatNum(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String formatNum(float value) {
        return formatNum((double) value);
    }

    /**
     * Unix seconds in the given pattern, local time; "" when the text is no number.
     */
    public static String getData3(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Date and time, as the date fields read them back: "yyyy-MM-dd HH:mm". */
    public static String getData(String seconds) {
        return getData3(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Date and time of a port call or a position report: "yyyy-MM-dd HH:mm". */
    public static String getData2(String seconds) {
        return getData3(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Day and time: "MM/dd HH:mm". */
    public static String getData4(String seconds) {
        return getData3(seconds, "MM/dd HH:mm");
    }

    public static String getDataMD(long seconds, String pattern) {
        return getData3(String.valueOf(seconds), pattern);
    }

    /**
     * The first moment of the month that lies the given number of months before the month of
     * nowMillis, in Unix seconds: 3 months before any day of December gives 1 September 00:00.
     */
    public static long getPreviousMonthBegin(int months, long nowMillis) {
        return monthBegin(-months, nowMillis);
    }

    /**
     * The first moment of the month that lies the given number of months after the month of
     * nowMillis, in Unix seconds: 1 month after any day of December gives 1 January 00:00.
     */
    public static long getNextMonthBegin(int months, long nowMillis) {
        return monthBegin(months, nowMillis);
    }

    private static long monthBegin(int months, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * The time between two Unix-second times in years, days, hours and minutes, the largest units
     * only, e.g. "2d 5h 3min"; under a minute, seconds. "" when a time is missing.
     */
    public static String getTimeYDHMSDifference(Context context, String startSeconds, String endSeconds) {
        long seconds;
        try {
            seconds = Math.abs(Long.parseLong(endSeconds.trim()) - Long.parseLong(startSeconds.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        long years = seconds / (365 * 86400);
        long days = seconds % (365 * 86400) / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        append(text, years, context.getString(R.string.unit_year));
        append(text, days, context.getString(R.string.unit_day));
        append(text, hours, context.getString(R.string.unit_hour));
        if (years == 0) {
            append(text, minutes, context.getString(R.string.unit_minute));
        }
        if (text.length() == 0) {
            append(text, seconds, context.getString(R.string.unit_second));
        }
        return text.toString();
    }

    private static void append(StringBuilder text, long amount, String unit) {
        if (amount > 0) {
            text.append(text.length() == 0 ? "" : " ").append(amount).append(unit);
        }
    }

    /**
     * The device's offset from UTC in hours, signed: "+8", "-5", "+5.5", "+0".
     */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String hours = formatNum(Math.abs(minutes) / 60.0);
        return (minutes < 0 ? "-" : "+") + hours;
    }

    /**
     * Degrees as degrees and decimal minutes with the hemisphere: type 0 is a longitude
     * ("121°30.000'E"), 1 a latitude ("31°15.500'N").
     */
    public static String getLatLngStr(double degrees, int type) {
        String hemisphere = type == 0 ? (degrees < 0 ? "W" : "E") : (degrees < 0 ? "S" : "N");
        double value = Math.abs(degrees);
        int whole = (int) value;
        double minutes = (value - whole) * 60;
        return String.format(Locale.US, "%d°%06.3f'%s", whole, minutes, hemisphere);
    }
}
