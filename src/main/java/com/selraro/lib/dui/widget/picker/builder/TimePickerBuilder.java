/*
 * Gathers a time picker's wheels, labels, date range, initial date and bar settings through
 * chained setters, then hands them to the TimePickerView constructor in build. Values are stored
 * as given, without checks, and dates and labels stay null until set.
 */
package com.selraro.lib.dui.widget.picker.builder;

import android.content.Context;
import android.view.View;

import com.selraro.lib.dui.widget.picker.listener.OnTimeSelectListener;
import com.selraro.lib.dui.widget.picker.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a time picker, then builds it.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener selectListener;
    /**
     * By default the year, month and day wheels are shown and the hour, minute and second wheels
     * are hidden.
     */
    private boolean[] type = {true, true, true, false, false, false};
    private String titleText;
    private String cancelText;
    private String submitText;
    private int titleColor;
    private boolean outSideCancelable = true;
    /**
     * Off unless isCyclic(true) is called.
     */
    private boolean cyclic;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private String[] labels;
    private boolean isDialog;
    private View.OnClickListener cancelListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        // Stored as given, not copied; indexes 0 to 5 stand for year through second.
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    /** The wheels here keep the platform's row spacing, so the multiplier changes nothing. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Both ends are stored as given; nothing checks that start precedes end or that date lies
     * inside the range.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // One label per field, in the same year-to-second order as type.
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public TimePickerView build() {
        // Each call builds a new view from the current settings.
        return new TimePickerView(context, isDialog, titleText, cancelText, submitText, titleColor, outSideCancelable,
                cancelListener, selectListener, type, date, startDate, endDate, labels, cyclic);
    }
}
