/*
 * Shows date and time pickers and reports the choice through OnPickListener as a formatted string.
 * pickDate counts the dash-separated parts of the minimum date. Two parts give a year-month picker
 * with format yyyy-MM, and any other count keeps year-month-day with yyyy-MM-dd. That format is
 * used to parse the value and both bounds, and pickDate reports only a selection. pickTime uses
 * Android's TimePickerDialog and reports HH:mm, or false with null when cancelled. parseDate and
 * parseTime share state: each caches one SimpleDateFormat in a static field.
 */
package com.milavan.sdk.cnhybrid.view;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.milavan.pickview.TimePickerView;
import com.taobao.weex.utils.WXLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DatePickerView {

    public static final String KEY_VALUE = "selectedDate";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MAX = "endDate";
    public static final String KEY_MIN = "startDate";
    public static final String KEY_INDEX = "index";
    public static final String KEY_AUTOHIDE = "autohide";
    public static final String KEY_FORMAT = "dateFormat";

    public static final String FINISH = "didFinish";
    public static final String CANCEL = "didCancel";
    public static final String ERROR = "error";
    public static final String DATA = "data";
    public static final String RESULT = "result";
    public static final String SUCCESS = "success";
    /**
     * Fallback bounds for an empty maxDate or minDate. Each has three parts, so a defaulted min
     * gives the day column.
     */
    private static final String DEFAULT_END_YEAR = "2200-01-01";
    private static final String DEFAULT_START_YEAR = "1900-01-01";

    /**
     * Each is reused across calls and rebuilt only when a different pattern is requested.
     */
    private static SimpleDateFormat dateFormatter;
    private static SimpleDateFormat timeFormatter;
    private static String DEFAULT_DATE_FORMATTER = "yyyy-MM-dd";
    private static String DEFAULT_TIME_FORMATTER = "HH:mm";
    private static String TWO_COLUMN_DATE_FORMATTER = "yyyy-MM";

    public interface OnPickListener {
        void onPick(boolean success, String date);
    }


    public static void pickDate(Context context, String title, final String value, String maxDate, String minDate, String dateFormat, boolean autohide, final OnPickListener listener) {
        String max = TextUtils.isEmpty(maxDate) ? DEFAULT_END_YEAR : maxDate;
        String min = TextUtils.isEmpty(minDate) ? DEFAULT_START_YEAR : minDate;
        // min is already defaulted here, so an empty minDate gives 3 from "1900-01-01".
        final int column = getColumn(min);
        TimePickerView.Type columnType;
        String formatter;

        formatter = DEFAULT_DATE_FORMATTER;
        columnType = TimePickerView.Type.YEAR_MONTH_DAY;

        // Example: minDate "2020-05" gives 2 parts, so the format is yyyy-MM. The default max
        // "2200-01-01" then parses as January 2200, because SimpleDateFormat.parse ignores the
        // trailing "-01".
        if (getColumn(min) == 2) {
            columnType = TimePickerView.Type.YEAR_MONTH;
            formatter = TWO_COLUMN_DATE_FORMATTER;
        } else if (getColumn(min) == 3) {
            columnType = TimePickerView.Type.YEAR_MONTH_DAY;
        }

        int minYear = 0;
        int maxYear = 0;
        int minMonth = 0;
        int maxMonth = 0;
        int minDay = 0;
        int maxDay = 0;
        // DateTime
        Calendar calendar = Calendar.getInstance();

        Date date = parseDate(value, formatter);
        calendar.setTime(date);
        // set range
        if (!TextUtils.isEmpty(min)) {
            date = parseDate(min, formatter);
            calendar.setTime(date);
            minYear = calendar.get(Calendar.YEAR);
            minMonth = calendar.get(Calendar.MONTH) + 1;
            minDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (!TextUtils.isEmpty(max)) {
            date = parseDate(max, formatter);
            calendar.setTime(date);
            maxYear = calendar.get(Calendar.YEAR);
            maxMonth = calendar.get(Calendar.MONTH) + 1;
            maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        TimePickerView dateDialog = new TimePickerView(context, columnType);
        dateDialog.setTitle(title);
        // The range call matches the column count. For counts other than 2 or 3, no range is set.
        if (column == 2) {
            dateDialog.setRange(minYear, maxYear, minMonth, maxMonth);
        } else if (column == 3) {
            dateDialog.setRange(minYear, maxYear, minMonth, maxMonth, minDay, maxDay);
        }
        // A null or unparseable value falls back to the current time through parseDate.
        dateDialog.setTime(parseDate(value, formatter));
        dateDialog.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                // Month and day are zero-padded by hand. March 5, 2024 becomes "2024-03-05" with
                // three columns and "2024-03" otherwise.
                String mon = "";
                if (month < 10) {
                    mon = "0" + String.valueOf(month);
                } else {
                    mon = String.valueOf(month);
                }

                String day = "";
                if (dayOfMonth < 10) {
                    day = "0" + String.valueOf(dayOfMonth);
                } else {
                    day = String.valueOf(dayOfMonth);
                }

                String finalDate = calendar.get(Calendar.YEAR) + "-" + mon;
                if (column == 3) {
                    finalDate += "-" + day;
                }
                listener.onPick(true, finalDate);
            }
        });
        // autohide decides whether the dialog can be dismissed. No cancel listener is set, so a
        // dismissal is not reported.
        dateDialog.setCancelable(autohide);
        dateDialog.show();
    }


    public static void pickTime(Context context, String value, String dateFormat, final OnPickListener listener) {
        // DateTime
        Calendar calendar = Calendar.getInstance();

        Date date = parseTime(value, dateFormat);
        calendar.setTime(date);
        // The final false shows a 12-hour picker, but hourOfDay is still 0 to 23, so 9:05 pm is
        // reported as "21:05".
        TimePickerDialog dateDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour = "";
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }
                String min = "";
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }
                String finalDate = hour + ":" + min;
                listener.onPick(true, finalDate);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // Cancelling reports success false with a null date, so callers get an answer either way.
        dateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onPick(false, null);
            }
        });
        dateDialog.show();
    }


    /**
     * A null value returns the current time without parsing. A parse failure is logged as a
     * warning and also returns the current time, so callers never get null.
     */
    private static Date parseDate(String value, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = DEFAULT_DATE_FORMATTER;
        }
        // 缓存的格式与本次所需格式不一致时重新创建
        if (dateFormatter == null || !dateFormatter.toPattern().equals(dateFormat)) {
            dateFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        }
        if (value == null) {
            return new Date();
        }
        try {
            return dateFormatter.parse(value);
        } catch (ParseException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
            return new Date();
        }
    }

    /**
     * A time such as "08:30" parses to that clock time on the epoch day. pickTime reads only its
     * hour and minute.
     */
    private static Date parseTime(String time, String timeFormat) {
        if (TextUtils.isEmpty(timeFormat)) {
            timeFormat = DEFAULT_TIME_FORMATTER;
        }
        // 缓存的格式与本次所需格式不一致时重新创建
        if (timeFormatter == null || !timeFormatter.toPattern().equals(timeFormat)) {
            timeFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        }
        if (time == null) {
            return new Date();
        }
        try {
            return timeFormatter.parse(time);
        } catch (ParseException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
            return new Date();
        }
    }


    /**
     * Counts dash-separated parts: "2020-05" gives 2, "2020-05-01" gives 3, and an empty string
     * gives 3.
     */
    private static int getColumn(String date) {
        return TextUtils.isEmpty(date) ? 3 : date.split("-").length;
    }
}
