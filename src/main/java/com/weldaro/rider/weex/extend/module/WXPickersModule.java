/*
 * Opens a year-month-day picker from Weex and returns the chosen date as yyyy-MM-dd text under the
 * key pikerTime. chooseDate fixes the year range to last year through this year. pickDate reads
 * startYear and endYear from params and falls back to those same years. Both pickers start the
 * wheel at today, disable wrapping and can be cancelled.
 */
package com.weldaro.rider.weex.extend.module;

import android.annotation.SuppressLint;

import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WXPickersModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void chooseDate(final JSCallback callback) {
        TimePickerView pvTime = new TimePickerView(mWXSDKInstance.getContext(), TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar calendar = Calendar.getInstance();
        // With current year Y, the wheel spans Y-1 to Y.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null date sends nothing back.
                if (date == null)
                    return;
                Map<String, Object> mapResult = new HashMap<>();
                mapResult.put("pikerTime", getTime(date) + "");
                onSuccess(mapResult, callback);
            }
        });
        pvTime.show();
    }

    @JSMethod(uiThread = true)
    public void pickDate(Map<String, Object> params, final JSCallback callback) {
        // The "" default fails parsing, so a missing startYear or endYear falls back to last year
        // or this year. A non-String value is read through its text form.
        String startYearText = String.valueOf(this.<Object>getOption(params, "startYear", ""));
        String endYearText = String.valueOf(this.<Object>getOption(params, "endYear", ""));

        // Each year holds its default before its parse, so text that isn't a plain integer, such
        // as "12.5", keeps that default. Only the field that failed falls back.
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR) - 1;
        try {
            startYear = Integer.valueOf(startYearText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int endYear = calendar.get(Calendar.YEAR);
        try {
            endYear = Integer.valueOf(endYearText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        TimePickerView pvTime = new TimePickerView(mWXSDKInstance.getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setRange(startYear, endYear);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date == null)
                    return;
                Map<String, Object> mapResult = new HashMap<>();
                mapResult.put("pikerTime", getTime(date) + "");
                onSuccess(mapResult, callback);
            }
        });
        pvTime.show();
    }

    /**
     * A new formatter is made per call, so no SimpleDateFormat instance is shared between calls.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns the stored value cast to T without a check, or defVal only when the key is missing
     * or maps to null. A wrong type shows up later where the value is used, not here. carry must
     * not be null.
     */
    @SuppressWarnings("unchecked")
    private <T> T getOption(Map<String, Object> carry, String key, T defVal) {
        Object value = carry.get(key);
        if (null == value) {
            return defVal;
        }
        return (T) value;
    }

}
