// Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener of the jzxiang TimePickerDialog
// library, which no package registry here serves.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/** Told the time chosen in a {@link TimePickerDialog} when its sure button is pressed. */
public interface OnDateSetListener {
    /** @param millseconds the chosen local time in milliseconds since the epoch */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
