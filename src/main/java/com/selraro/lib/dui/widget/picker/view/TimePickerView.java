/*
 * Creates a NumberPicker for each enabled calendar field, primed from a copy of the given date. On
 * submit it writes the wheel values into another copy of that date and hands the result to the
 * listener. FIELDS, the min and max arrays and mWheels share index order, so index i means the
 * same field everywhere. A null mWheels slot marks a hidden field whose value is kept from the
 * date. The start and end calendars bound the year wheel and the final result.
 */
package com.selraro.lib.dui.widget.picker.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.selraro.lib.dui.widget.picker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Picker of a date and time: one wheel for each field that the type turns on (year, month, day,
 * hour, minute, second). Submit reports the picked time, kept inside the range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener mSelectListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mDate;

    public TimePickerView(Context context, boolean isDialog, String title, String cancelText, String submitText,
                          int titleColor, boolean outSideCancelable, View.OnClickListener cancelListener,
                          OnTimeSelectListener selectListener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, String[] labels, boolean cyclic) {
        super(context, isDialog, title, cancelText, submitText, titleColor, outSideCancelable, cancelListener);
        mSelectListener = selectListener;
        mStart = start;
        mEnd = end;
        // The date is copied so the caller's calendar is never changed through mDate; a null date
        // starts from the current time.
        mDate = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        int firstYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int lastYear = end != null ? end.get(Calendar.YEAR) : 2100;
        int[] min = {firstYear, 1, 1, 0, 0, 0};
        // The day wheel always runs to 31 whatever the month, and onSubmit cuts it to the real
        // month length. Taking the larger year keeps max at or above min when end lies before
        // start.
        int[] max = {Math.max(firstYear, lastYear), 12, 31, 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            // A null or short type array shows the fields it does not cover.
            if (type != null && i < type.length && !type[i]) {
                continue;
            }
            final String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            // Calendar months start at 0 and the wheel starts at 1, so a stored month of 0 shows
            // as 1.
            int value = mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setValue(Math.max(min[i], Math.min(value, max[i])));
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mWheels[i] = wheel;
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mSelectListener == null) {
            return;
        }
        Calendar picked = (Calendar) mDate.clone();
        int day = picked.get(Calendar.DAY_OF_MONTH);
        // Setting day 1 first stops a kept day of 31 from rolling into the next month while the
        // month field changes. The day wheel is then cut to that month's length, so 31 picked for
        // a 30-day month becomes 30.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null) {
                int value = mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                picked.set(FIELDS[i], value);
            }
        }
        // With no day wheel, the old day is restored and cut to the new month's length the same
        // way.
        if (mWheels[2] == null) {
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // A result outside the range is replaced by a copy of the nearer bound.
        if (mStart != null && picked.before(mStart)) {
            picked = (Calendar) mStart.clone();
        }
        if (mEnd != null && picked.after(mEnd)) {
            picked = (Calendar) mEnd.clone();
        }
        mSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
