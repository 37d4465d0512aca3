/*
 * Date and time helpers that parse and format strings with SimpleDateFormat in the device's
 * default time zone. They also convert times given as GMT+08 wall-clock strings into local time
 * for display in friendly_date and friendly_time. Formatters reused across calls sit in
 * ThreadLocals, because a SimpleDateFormat holds mutable state and must not be shared between
 * threads. Other methods build a formatter per call or take one from DateFormatUtils.getFormat.
 * Most failures are swallowed, and depending on the method the result is null, 0, "", "Unknown" or
 * the input string.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.TextUtils;

import com.milavan.sdk.base.utils.CNLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
    /**
     * get() builds one formatter per thread on first use and returns that same instance
     * afterwards, so a formatter never crosses threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> monthDayFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> monthDayTimeFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateTimeFormatter2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Produces eight digits with no separators, year then month then day; used by getCurrentDate.
     */
    private static final ThreadLocal<SimpleDateFormat> compactDateFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };


    /**
     * 获取当前时间
     *
     * @return day
     */
    public static String getNowDate(String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        return format1.format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前是星期几
     *
     * @return week
     */
    public static String getNowWeek() {
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        String weekDays[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK counts 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from Sunday: Wednesday is 4, giving index 3 and "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * String 转 Date
     *
     * @param strDate 日期
     * @param format  格式
     * @return date
     */
    public static Date stringToDate(String strDate, String format) {
        // Stays null when parsing throws ParseException, so callers must handle a null result.
        Date date = null;
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        try {
            date = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Date 转 String，出错时返回空串
     *
     * @param date   日期
     * @param format 格式
     * @return String
     */
    public static String dateToString(Date date, String format) {
        String result = "";

        try {
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            result = format1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * String时间格式转换
     *
     * @param strDate 日期
     * @param from    源格式
     * @param to      目标格式
     * @return 到格式
     */
    public static String stringToFormat(String strDate, String from, String to) {
        // An unparseable input yields a null Date here, and formatting null throws inside
        // dateToString, which is caught there, so the whole conversion returns "".
        Date date = DateUtil.stringToDate(strDate, from);
        return DateUtil.dateToString(date, to);
    }

    /**
     * 比较日期大小
     */
    public static int compare_dateY(String day1, String day2, String strFormat) {
        DateFormat df = new SimpleDateFormat(strFormat);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(day1);
            dt2 = df.parse(day2);
            // Returns 1 when day1 is later than day2 and -1 when it is earlier. Equal times and a
            // parse failure of either string both return 0, so the two cases cannot be told apart.
            if (dt1.getTime() > dt2.getTime()) {
                CNLog.d("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                CNLog.d("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 从yyyy-MM-dd hh:mm:ss字符串中提取出年 月 日 时 分 秒
     *
     * @return FormatDate
     */
    public static FormatDate getFormatDate(String strDate) {
        FormatDate formatDate = new FormatDate();
        // Expects one space between date and time. With no space only one part exists, and every
        // field stays "".
        String dateArr[] = strDate.split("\\ ");
        if (dateArr.length > 1) {
            String arrDay[] = dateArr[0].split("\\-");
            // The date part must split into exactly three dash-separated pieces, and the time part
            // into three or two colon-separated pieces, or those fields stay empty. For example
            // "a-b-c h:m" fills YEAR, MONTH, DAY, HOUR and MINUTE and leaves SECOND as "".
            if (arrDay.length == 3) {
                formatDate.YEAR = arrDay[0];
                formatDate.MONTH = arrDay[1];
                formatDate.DAY = arrDay[2];
            }
            String arrTime[] = dateArr[1].split("\\:");
            if (arrTime.length == 3) {
                formatDate.HOUR = arrTime[0];
                formatDate.MINUTE = arrTime[1];
                formatDate.SECOND = arrTime[2];
            } else if (arrTime.length == 2) {
                formatDate.HOUR = arrTime[0];
                formatDate.MINUTE = arrTime[1];
            }
        }
        return formatDate;
    }

    public static class FormatDate {
        /**
         * Every field defaults to "", so callers get empty strings rather than null for parts the
         * input did not contain.
         */
        public String YEAR = "", MONTH = "", DAY = "", HOUR = "", MINUTE = "", SECOND = "";
    }

    public static String getCurrentDayString() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            return formatter.format(curDate);
        } catch (Exception e) {
            return "";
        }
    }

    public static String convertDate(String date) {
        String year = "";
        String month = "";
        String day = "";
        try {
            // Reads a 年/月/日 string piece by piece, so "A年B月C日" becomes "A-B-C" with no zero
            // padding. Input without 年, or with nothing after it, returns "--" because all three
            // parts stay empty.
            if (date.contains("年")) {
                String[] yearTemp = date.split("年");
                if (yearTemp != null && yearTemp.length == 2) {
                    year = yearTemp[0];

                    if (yearTemp[1] != null && yearTemp[1].contains("月")) {
                        String[] monthTemp = yearTemp[1].split("月");
                        if (monthTemp.length == 2) {
                            month = monthTemp[0];
                            if (monthTemp[1].contains("日")) {
                                String[] dayTemp = monthTemp[1].split("日");
                                day = dayTemp[0];
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A null date throws on contains() and ends here with "".
            return "";
        }
        return year + "-" + month + "-" + day;
    }

    public static String getFormatStringDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        // The input must contain a colon, because otherwise lastIndexOf returns -1 and substring
        // throws. A "yyyy-MM-dd HH:mm:ss" string first loses ":ss" and then everything up to the
        // first dash, leaving "MM-dd HH:mm".
        String s = date.substring(0, date.lastIndexOf(":"));
        s = s.substring(s.indexOf("-") + 1, s.length());
        return s;
    }

    /**
     * 转换时间
     */
    public static String friendly_date(String date) {
        Date mdate = null;
        // In a zone whose raw offset is already +8 the string is used as parsed. Otherwise it was
        // parsed as local wall time and transformTime shifts it to the instant it means in GMT+08.
        if (isInEasternEightZones()) {
            mdate = toDate(date);
        } else {
            //把东八区时间转为本地时间
            TimeZone eightZoneTimeZone = TimeZone.getTimeZone("GMT+08");
            TimeZone curTimeZone = TimeZone.getDefault();
            mdate = transformTime(toDate(date), eightZoneTimeZone, curTimeZone);
        }

        if (mdate == null) {
            return "Unknown";
        }

        Calendar cal = Calendar.getInstance();
        TimeZone localZone = TimeZone.getDefault();
        long nowMillis = cal.getTimeInMillis();
        long dateMillis = mdate.getTime();
        // Adding each instant's local offset before dividing by 86,400,000 ms per day counts local
        // calendar days. So 23:30 yesterday and 00:10 today differ by 1 even though less than an
        // hour apart, and a future date gives a negative value that falls through to MM-dd.
        long between_days = (nowMillis + localZone.getOffset(nowMillis)) / 86400000
                - (dateMillis + localZone.getOffset(dateMillis)) / 86400000;
        if (between_days == 0) {
            return "今天";
        } else if (between_days == 1) {
            return "昨天";
        } else {
            return monthDayFormatter.get().format(mdate);
        }
    }


    public static String friendly_time(String date) {
        Date mdate = null;
        if (isInEasternEightZones()) {
            mdate = toDate(date);
        } else {
            //把东八区时间转为本地时间
            TimeZone eightZoneTimeZone = TimeZone.getTimeZone("GMT+08");
            TimeZone curTimeZone = TimeZone.getDefault();
            mdate = transformTime(toDate(date), eightZoneTimeZone, curTimeZone);
        }

        if (mdate == null) {
            // Unlike friendly_date, an unparseable string is returned unchanged rather than
            // replaced by a placeholder.
            return date;
        }
        return monthDayTimeFormatter.get().format(mdate);
    }


    public static Date toDate(String dateStr) {
        return toDate(dateStr, dateTimeFormatter.get());
    }


    public static Date toDate(String dateStr, SimpleDateFormat sdf) {
        try {
            // A ParseException becomes null, so every caller of toDate checks for null.
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 判断当前时区是否为东八区
     */
    public static boolean isInEasternEightZones() {
        // Only raw offsets are compared, so daylight saving is ignored and any zone with a +8
        // standard offset counts as GMT+08.
        return TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
    }

    /**
     * 时间转换
     */
    public static Date transformTime(Date date, TimeZone oldZone, TimeZone newZone) {
        Date finalDate = null;
        if (date != null) {
            // The date was parsed as newZone wall time. Subtracting (old offset − new offset)
            // moves it to the instant that wall time means in oldZone. On a GMT+0 device with
            // oldZone GMT+08 the offset is 28,800,000 ms, so a string read as 12:00Z becomes
            // 04:00Z.
            int timeOffset = oldZone.getOffset(date.getTime()) - newZone.getOffset(date.getTime());
            finalDate = new Date(date.getTime() - timeOffset);
        }
        return finalDate;
    }

    // 获取月份
    public static String getMonth(String date) {

        int now_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int order_month = 0;
        SimpleDateFormat sdf = dateTimeFormatter.get();
        try {
            Date mdate = sdf.parse(date);
            // Date.getMonth is 0-based and getYear counts from 1900, which is why 1 and 1900 are
            // added. 本月 is returned only when both month and year match now; the same month in
            // another year gives "N月".
            order_month = mdate.getMonth() + 1;

            if (now_month - order_month == 0 && mdate.getYear() + 1900 == Calendar.getInstance().get(Calendar.YEAR)) {
                return "本月";
            } else {
                return order_month + "月";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static int String2Month(String date) {
        int month = 0;
        try {
            Date mdate = dateTimeFormatter.get().parse(date);
            // Returns 1–12 on success; the initial 0 remains when parsing fails.
            month = mdate.getMonth() + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }

    public static String getCurrentDate() {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        return compactDateFormatter.get().format(date);
    }

    /**
     * 数据是否已过期
     *
     * @return true已过期, false未过期
     */
    public static boolean isDataExpired(long lastShowDisputeTime) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // A timestamp of 0 is treated as never set, so it counts as expired.
        if (lastShowDisputeTime == 0) {
            return true;
        }
        Calendar lastShowDisputeCalendar = Calendar.getInstance();
        Date lastShowDisputeDate = null;
        try {
            // Formatting and re-parsing with a minute pattern cuts off the seconds and
            // milliseconds of the stored timestamp in local time.
            lastShowDisputeDate = format.parse(format.format(lastShowDisputeTime));
        } catch (ParseException e) {
            return true;
        }
        Calendar todayCalendar = Calendar.getInstance();
        Calendar todayStartCalendar = Calendar.getInstance();
        todayStartCalendar.set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR));
        todayStartCalendar.set(Calendar.MONTH, todayCalendar.get(Calendar.MONTH));
        todayStartCalendar.set(Calendar.DAY_OF_MONTH,
                todayCalendar.get(Calendar.DAY_OF_MONTH));
        todayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayStartCalendar.set(Calendar.MINUTE, 0);
        todayStartCalendar.set(Calendar.SECOND, 0);
        lastShowDisputeCalendar.setTime(lastShowDisputeDate);
        // Expired means the stored time lies before 00:00:00 of the current local day, so any
        // earlier calendar day is expired.
        if (lastShowDisputeCalendar.before(todayStartCalendar)) {
            return true;
        }
        return false;
    }

    /**
     * 比较时间差
     *
     * @param starttime 开始时间
     * @param endtime   结束时间，为空时取当前时间
     * @param p         1小时 2分钟 3秒
     * @return 对应单位的时间差
     */
    public static int compareTime(String starttime, String endtime, int p) {
        int minute = 0;
        Date start_date;
        Date end_date;
        // A null or empty end time is replaced with the current time, so the difference measures
        // from starttime up to now.
        if (endtime == null || "".equals(endtime)) {
            endtime = getCurrentTime();
        }

        SimpleDateFormat sdf = DateFormatUtils.getFormat("");
        try {
            start_date = sdf.parse(starttime);
            end_date = sdf.parse(endtime);
            // Divisions truncate toward zero, so 90 seconds apart gives 90 for p=3, 1 for p=2 and
            // 0 for p=1. Any other p, or a parse failure, returns 0, and the result is negative
            // when endtime is earlier.
            long diff = end_date.getTime() - start_date.getTime();
            long s = diff / 1000;
            switch (p) {
                case 2:// 分钟
                    minute = (int) (s / 60);
                    break;
                case 3:// 秒
                    minute = (int) s;
                    break;
                case 1:// 小时
                    minute = (int) (s / 3600);
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minute;
    }

    /**
     * 获取系统当前时间
     *
     * @param formatStr 字符串的格式
     * @return 返回String类型的时间
     */
    public static String getCurrentTime(java.lang.String formatStr) {
        Date date = new Date();
        return DateFormatUtils.getFormat(formatStr).format(date);
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss格式的字符串转换成date
     */
    public static Date string2Date(String dateString) {
        // Null or empty input returns null without parsing, and any exception during the
        // format-then-parse steps also leaves null.
        Date date = null;

        if (null == dateString || "".equals(dateString)) {
            return date;
        }
        SimpleDateFormat formatter = DateFormatUtils.getFormat(DATE_FORMAT);
        try {
            String formatDate = DateFormatUtils.formatDate(dateString, DATE_FORMAT);
            date = formatter.parse(formatDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * 根据传过来的格式把时间字符串按照传过来的格式转换成时间
     */
    public static Date string2Date(String dateString, String format) {
        Date date = null;

        if (null == dateString || "".equals(dateString)) {
            return date;
        }
        SimpleDateFormat formatter = DateFormatUtils.getFormat(format);
        try {
            String formatDate = DateFormatUtils.formatDate(dateString, format);
            date = formatter.parse(formatDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Date 转 String 指定格式
     *
     * @param date
     * @return String
     */
    public static String date2String(Date date, String format) {
        if (date == null) {
            // Returns null for a null date, whereas dateToString returns "" in that case.
            return null;
        }
        return DateFormatUtils.getFormat(format).format(date);
    }

    /**
     * Date 转 String 默认格式
     *
     * @param date
     * @return String
     */
    public static String date2String(Date date) {
        if (date == null) {
            return null;
        }
        return DateFormatUtils.getFormat(DATE_FORMAT).format(date);
    }

    /**
     * 获取系统当前时间
     *
     * @return 返回String类型的时间
     */
    public static String getCurrentTime() {
        return getCurrentTime(DateUtil.DATE_FORMAT);
    }

    /**
     * A compile-time constant, so the methods above that use it compile and run despite its later
     * position in the class.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取两个时间的时间差 endDate - startDate
     */
    public static int getDayInterval(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Counts whole 24-hour spans truncated toward zero: 36 hours gives 1, and −36 hours gives
        // −1. Calendar days and daylight-saving changes are not considered.
        long interval = (endDate.getTime() - startDate.getTime()) / (1 * 24 * 60 * 60 * 1000);
        return (int) interval;
    }

    /**
     * 秒转换成天时分秒
     */
    public static Map<String, Integer> secondsToYHM(double second) {
        Map<String, Integer> map = new HashMap<String, Integer>();

        // Each unit is floored and then removed from the running remainder. 90061 seconds gives 1
        // day (86400), then 3661 leaves 1 hour, then 61 leaves 1 minute, and finally 1 second.
        Integer days = (int) Math.floor(second / (24 * 3600));
        second -= days * 24 * 3600;

        Integer hours = (int) Math.floor(second / 3600);
        second -= hours * 3600;

        Integer minutes = (int) Math.floor(second / 60);
        second -= minutes * 60;
        // The cast applies before % 60, so any fractional part of the seconds is dropped.
        Integer seconds = (int) second % 60;
        map.put("days", days);
        map.put("hours", hours);
        map.put("minutes", minutes);
        map.put("seconds", seconds);
        return map;
    }


    /**
     * 如果时间不足一分钟，则显示不足一分钟
     */
    public static String formatTimeStringHasZeroMinute(int mDay, int mHour, int mMinute) {
        String result;
        if (mDay == 0 && mHour == 0 && mMinute == 0) {
            result = "不足1分钟";
        } else {
            // Seconds are passed as 0, so this result never shows a seconds part.
            result = formatTimeString(mDay, mHour, mMinute, 0);
        }
        return result;
    }


    /**
     * 格式化时间
     *
     * @param mDay    天数
     * @param mHour   时间
     * @param mMinute 分钟
     * @param mSecond 秒
     */
    public static String formatTimeString(int mDay, int mHour, int mMinute, int mSecond) {
        StringBuffer mResult = new StringBuffer();
        // Zero or negative parts are omitted and each shown part is padded by fixZero, so (1, 2,
        // 0, 5) gives "01天02小时05秒" and all zeros give "".
        if (mDay > 0) {
            mResult.append(fixZero(mDay));
            mResult.append("天");
        }
        if (mHour > 0) {
            mResult.append(fixZero(mHour));
            mResult.append("小时");
        }
        if (mMinute > 0) {
            mResult.append(fixZero(mMinute));
            mResult.append("分");
        }
        if (mSecond > 0) {
            mResult.append(fixZero(mSecond));
            mResult.append("秒");
        }
        return mResult.toString();
    }

    public static String fixZero(int t) {
        String s = String.valueOf(t);
        // Only values below 10 gain a leading zero: 7 becomes "07" and 12 stays "12".
        return t < 10 ? "0" + s : s;
    }

    /**
     * 格式化时间，同一天只显示小时分钟
     */
    public static String formatDateSameDay(long time) {
        String strTime = "";
        String dateFormat;
        Date date;
        String dFormat;
        Date dDate;
        boolean isSameDay;

        dFormat = "yyyy-MM-dd";
        dDate = new Date();
        strTime = dateToString(dDate, dFormat);

        dateFormat = "yyyy-MM-dd";
        date = new Date(time);
        String currentTime = dateToString(date, dateFormat);
        // Compares the local yyyy-MM-dd of now and of time. A different day shows month, day and
        // time but no year, so the same date in another year looks identical.
        isSameDay = TextUtils.equals(strTime, currentTime);
        if (isSameDay) {
            return dateToString(new Date(time), "HH:mm");
        }
        return dateToString(new Date(time), "MM月dd日HH:mm");
    }

    public static long getDateTime(String dateTimeStr) {

        if (!TextUtils.isEmpty(dateTimeStr)) {
            try {
                final SimpleDateFormat sdf = DateFormatUtils.getFormat(DateUtil.DATE_FORMAT);
                // Returns 0 for empty input or when parsing fails, so 0 doubles as "no time".
                return sdf.parse(dateTimeStr).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 获取当天的开始时间
     */
    public static long getTodayStartTime() {
        // Returns the epoch millis of the current day's local midnight, with hour, minute, second
        // and millisecond all cleared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

}
