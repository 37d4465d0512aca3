/*
 * Date and time picker dialog: the constructor adds a labelled wheel for each field its Type
 * includes, in year, month, day, hour, minute order, then setTime gives every wheel an adapter and
 * a position. A shared Calendar keeps the time set last, and getSelectedTime copies it and
 * overwrites only the fields that have wheels. The year and month wheels call updateDays on each
 * change so the day wheel matches the picked month.
 */
package com.weldaro.rider.ui.widget.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import com.milavan.pickview.BasePickerView;

import com.weldaro.rider.ui.widget.pickerview.adapter.NumericWheelAdapter;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date and time picker: one wheel per field of its Type. Confirm gives the picked Date to the
 * OnTimeSelectListener; days follow the picked year and month.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private final Calendar calendar = Calendar.getInstance();
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private WheelView hourView;
    private WheelView minuteView;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        // ALL gets five wheels, YEAR_MONTH_DAY three, YEAR_MONTH two, MONTH_DAY_HOUR_MIN all but
        // year, and HOURS_MINS only hour and minute; a day wheel never exists without a month
        // wheel, and updateDays relies on that.
        boolean hasYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        boolean hasMonth = type != Type.HOURS_MINS;
        boolean hasDay = type != Type.HOURS_MINS && type != Type.YEAR_MONTH;
        boolean hasTime = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        if (hasYear) {
            yearView = addWheel("年");
        }
        if (hasMonth) {
            monthView = addWheel("月");
        }
        if (hasDay) {
            dayView = addWheel("日");
        }
        if (hasTime) {
            hourView = addWheel("时");
            minuteView = addWheel("分");
        }
        // Without this call the wheels have no adapter and draw nothing.
        setTime(new Date());
    }

    private WheelView addWheel(String label) {
        WheelView wheel = new WheelView(context);
        wheel.setLabel(label);
        contentLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Years offered on the year wheel, both ends included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // Rebuilds the year wheel for the new bounds: with a range of 2000–2010 and a time in
        // 2024, the wheel lands on 2010 (index 10), but the calendar keeps 2024.
        setTime(calendar.getTime());
    }

    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        if (yearView != null) {
            // setAdapter resets the wheel to item 0, so the position must be set after it.
            yearView.setAdapter(new NumericWheelAdapter(startYear, endYear));
            yearView.setCurrentItem(year - startYear);
            yearView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateDays();
                }
            });
        }
        if (monthView != null) {
            monthView.setAdapter(new NumericWheelAdapter(1, 12));
            // Calendar.MONTH is 0 for January, which is also the index of 1 on the 1–12 wheel.
            monthView.setCurrentItem(calendar.get(Calendar.MONTH));
            monthView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateDays();
                }
            });
        }
        if (dayView != null) {
            dayView.setAdapter(new NumericWheelAdapter(1, daysIn(year, calendar.get(Calendar.MONTH))));
            dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        if (hourView != null) {
            hourView.setAdapter(new NumericWheelAdapter(0, 23));
            hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            minuteView.setAdapter(new NumericWheelAdapter(0, 59));
            minuteView.setCurrentItem(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Month length with a 0-based month as in Calendar: daysIn(2024, 1) is 29 and daysIn(2023, 1)
     * is 28. clear() drops the current time so only the given year and month count.
     */
    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        if (dayView == null) {
            return;
        }
        int day = dayView.getCurrentItem();
        int max = daysIn(selectedYear(), monthView.getCurrentItem());
        dayView.setAdapter(new NumericWheelAdapter(1, max));
        // Keeps the day if the new month has it and otherwise moves to the last day: index 30 (the
        // 31st) becomes index 27 (the 28th) after switching to February 2023.
        dayView.setCurrentItem(Math.min(day, max - 1));
    }

    private int selectedYear() {
        // Without a year wheel, the year comes from the last setTime, unclamped.
        return yearView != null ? startYear + yearView.getCurrentItem() : calendar.get(Calendar.YEAR);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels()) {
            wheel.setCyclic(cyclic);
        }
    }

    private List<WheelView> wheels() {
        List<WheelView> list = new ArrayList<>();
        for (WheelView wheel : new WheelView[]{yearView, monthView, dayView, hourView, minuteView}) {
            if (wheel != null) {
                list.add(wheel);
            }
        }
        return list;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /** The date the wheels show now; fields without a wheel keep the time set last. */
    public Date getSelectedTime() {
        // Works on a copy, so reading the selection never changes the time set last; seconds and
        // milliseconds come from that time.
        Calendar picked = (Calendar) calendar.clone();
        int keptDay = picked.get(Calendar.DAY_OF_MONTH);
        // The day goes to 1 before the year and month change so the lenient Calendar cannot roll
        // over: without it, Jan 31 moved to February would become early March.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, selectedYear());
        if (monthView != null) {
            picked.set(Calendar.MONTH, monthView.getCurrentItem());
        }
        if (dayView != null) {
            picked.set(Calendar.DAY_OF_MONTH, dayView.getCurrentItem() + 1);
        } else {
            // With no day wheel, the kept day is capped to the new month: day 31 with April picked
            // gives 30.
            picked.set(Calendar.DAY_OF_MONTH, Math.min(keptDay, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (hourView != null) {
            picked.set(Calendar.HOUR_OF_DAY, hourView.getCurrentItem());
            picked.set(Calendar.MINUTE, minuteView.getCurrentItem());
        }
        return picked.getTime();
    }

    @Override
    protected void onConfirm() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(getSelectedTime());
        }
    }
}
