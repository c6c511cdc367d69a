// Stand-in for com.jzxiang.pickerview.data.Type of the jzxiang TimePickerDialog library, which no
// package registry here serves: which fields the picker dialog shows.
package com.jzxiang.pickerview.data;

/** The fields a {@link com.jzxiang.pickerview.TimePickerDialog} shows. */
public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day; the time is 00:00. */
    YEAR_MONTH_DAY
}
