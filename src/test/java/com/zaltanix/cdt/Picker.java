/*
 * Drives the time picker dialog showing in an activity as a person would. It finds the last
 * TimePickerDialog fragment and writes each date field into the number picker tagged with that
 * field's name. It then clicks the first text view whose text equals the given button label,
 * searching depth first. The main looper is idled before, so the dialog is attached, and after, so
 * the click's effects run.
 */
package com.zaltanix.cdt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;

import java.util.Calendar;

/**
 * Test helper: picks a date (and time) in the time picker dialog that is showing, as a person
 * would, and presses the sure button, whose text is given.
 */
public final class Picker {

    private Picker() {
    }

    /**
     * Calendar months start at 0, so one is added before setting the month: March, MONTH 2, is set
     * as 3. A picker dialog must already be showing.
     */
    public static void pick(FragmentActivity activity, Calendar date, String sure) {
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimePickerDialog) {
                dialog = (TimePickerDialog) fragment;
            }
        }
        View window = dialog.getDialog().getWindow().getDecorView();
        set(window, "year", date.get(Calendar.YEAR));
        set(window, "month", date.get(Calendar.MONTH) + 1);
        set(window, "day", date.get(Calendar.DAY_OF_MONTH));
        set(window, "hour", date.get(Calendar.HOUR_OF_DAY));
        set(window, "minute", date.get(Calendar.MINUTE));
        press(window, sure);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A field whose tag is not found in the dialog is left alone, so the same call works for
     * dialogs that lack some of the fields.
     */
    private static void set(View window, String field, int value) {
        NumberPicker picker = window.findViewWithTag(field);
        if (picker != null) {
            picker.setValue(value);
        }
    }

    /**
     * Returns true as soon as a click is performed, which stops the search in every enclosing
     * group.
     */
    private static boolean press(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
