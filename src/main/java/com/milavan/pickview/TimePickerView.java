package com.milavan.pickview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：年/月/日三列（YEAR_MONTH 只有年月）。可限定最小、最大的年月日，
 * 滚动年、月时其后各列的可选范围随之收紧。确定后回调所选日期。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 31;

    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        contentLayout.addView(yearPicker, params);
        contentLayout.addView(monthPicker, new LinearLayout.LayoutParams(params));
        if (type != Type.YEAR_MONTH) {
            contentLayout.addView(dayPicker, new LinearLayout.LayoutParams(params));
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        setRange(startYear, endYear, 1, 12, 1, 31);
    }

    /**
     * 年月范围，月份 1..12
     */
    public void setRange(int startYear, int endYear, int startMonth, int endMonth) {
        setRange(startYear, endYear, startMonth, endMonth, 1, 31);
    }

    public void setRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        this.startYear = startYear;
        this.endYear = Math.max(startYear, endYear);
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.startDay = startDay;
        this.endDay = endDay;
        updateRanges();
    }

    /**
     * 选中的日期，超出范围时落在最近的边界上
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        if (calendar.get(Calendar.YEAR) < startYear) {
            calendar.set(startYear, Calendar.JANUARY, 1);
        } else if (calendar.get(Calendar.YEAR) > endYear) {
            calendar.set(endYear, Calendar.DECEMBER, 31);
        }
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(clamp(calendar.get(Calendar.YEAR), startYear, endYear));
        updateRanges();
        monthPicker.setValue(clamp(calendar.get(Calendar.MONTH) + 1, monthPicker.getMinValue(), monthPicker.getMaxValue()));
        updateRanges();
        dayPicker.setValue(clamp(calendar.get(Calendar.DAY_OF_MONTH), dayPicker.getMinValue(), dayPicker.getMaxValue()));
    }

    private void updateRanges() {
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        int year = yearPicker.getValue();
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        if (maxMonth < minMonth) {
            maxMonth = minMonth;
        }
        int month = clamp(monthPicker.getValue(), minMonth, maxMonth);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setValue(month);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = (year == startYear && month == startMonth) ? startDay : 1;
        int maxDay = (year == endYear && month == endMonth) ? Math.min(endDay, daysInMonth) : daysInMonth;
        if (maxDay < minDay) {
            maxDay = minDay;
        }
        int day = clamp(dayPicker.getValue(), minDay, maxDay);
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public Date getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int day = type == Type.YEAR_MONTH ? 1 : dayPicker.getValue();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, day);
        return calendar.getTime();
    }

    @Override
    protected void onConfirm() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(getSelectedTime());
        }
    }
}
