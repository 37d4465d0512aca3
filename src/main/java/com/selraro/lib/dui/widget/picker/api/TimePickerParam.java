/*
 * Holds time picker settings parsed from JSON and turns them into the forms the picker builder
 * takes. The numeric type becomes a six-flag wheel mask, and millisecond timestamps become
 * Calendar objects, with non-positive values meaning unset.
 */
package com.selraro.lib.dui.widget.picker.api;

import java.util.Calendar;

public class TimePickerParam {
    public String title;//标题
    public String cancelTitle;//取消标题
    public String confirmTitle;//确认标题

    public String titleColor;//标题颜色
    public String cancelTitleColor;//取消标题颜色
    public String confirmTitleColor;//确认标题颜色

    /**
     * Selects a wheel layout through getTypes; values outside 1 to 8 hide every wheel.
     */
    public int type;//选择模式 1/2/3/4/5/6/7/8
    /**
     * Timestamps are epoch milliseconds, as passed to Calendar.setTimeInMillis.
     */
    public long date;//选中日期
    public long maxTime;//最大日期
    public long minTime;//最小日期

    /**
     * Returns flags in the order year, month, day, hour, minute, second; e.g. type 2 shows month,
     * day, hour and minute, and type 6 only hour and minute. Each call allocates a new array.
     */
    public boolean[] getTypes() {
        switch (type) {
            case 1:
                return new boolean[]{true, true, true, true, true, false};
            case 2:
                return new boolean[]{false, true, true, true, true, false};
            case 3:
                return new boolean[]{true, true, true, false, false, false};
            case 4:
                return new boolean[]{true, true, false, false, false, false};
            case 5:
                return new boolean[]{false, true, true, false, false, false};
            case 6:
                return new boolean[]{false, false, false, true, true, false};
            case 7:
                return new boolean[]{true, false, false, false, false, false};
            case 8:
                return new boolean[]{false, true, false, false, false, false};
        }
        // A new boolean array defaults to all false, so an unknown type selects no wheels.
        return new boolean[6];
    }

    /**
     * Returns null when maxTime is zero or negative, leaving the bound unset. Otherwise it returns
     * a new Calendar in the default time zone.
     */
    public Calendar getMaxCalendar() {
        if (maxTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(maxTime);
            return calendar;
        }
        return null;
    }

    public Calendar getMinCalendar() {
        if (minTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minTime);
            return calendar;
        }
        return null;
    }

    /**
     * Never returns null; a zero or negative date preselects the current time.
     */
    public Calendar getSelectCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (date > 0) {
            calendar.setTimeInMillis(date);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        return calendar;
    }
}
