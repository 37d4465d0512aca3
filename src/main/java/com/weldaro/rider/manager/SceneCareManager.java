/*
 * Plays a voice prompt when a rider starts work, at most once per period per calendar date: one
 * clip for the day span ending 18:00:00 and another otherwise. Whether each clip has played is
 * kept in shared storage under a key made of the yyyy-MM-dd date followed by "day" or "night".
 */
package com.weldaro.rider.manager;

import android.content.Context;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SceneCareManager {
    public static final String DAY_TIME_SPAN[] = {"00:00:00", "18:00:00"};
    public static final String NIGHT_TIME_SPAN[] = {"18:00:01", "23:59:59"};

    public static void onStartWorkSuccess(Context context) {
        String date = DateUtil.date2String(new Date(), "yyyy-MM-dd");
        // The flag is written right after the audio starts, so a second start of work in the same
        // period stays silent; the date part of the key changes at midnight, so both clips can
        // play again the next day.
        if (SceneCareManager.betweenDayTimeSpan()) {
            if (ShareStoreHelper.getBoolean(context, date + "day")) {
                return;
            }
            NotifyManager.getInstance().startAudio(context, 14, 0);
            ShareStoreHelper.putBoolean(context, date + "day", true);
        } else {
            if (ShareStoreHelper.getBoolean(context, date + "night")) {
                return;
            }
            NotifyManager.getInstance().startAudio(context, 15, 0);
            ShareStoreHelper.putBoolean(context, date + "night", true);
        }
    }

    private static boolean betweenDayTimeSpan() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        boolean isDirectStart = false;
        try {
            // Formats and reparses the current time as HH:mm:ss so it shares the same base date as
            // the span bounds and only the time of day is compared; a parse failure leaves the
            // result false, which selects the night clip.
            Date now = format.parse(format.format(new Date()));
            Date beginTime = format.parse(DAY_TIME_SPAN[0]);
            Date endTime = format.parse(DAY_TIME_SPAN[1]);
            isDirectStart = SceneCareManager.belongCalendar(now, beginTime, endTime);
        } catch (Exception e) {
        }
        return isDirectStart;
    }

    private static boolean belongCalendar(Date nowTime, Date startTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // Both bounds are exclusive: at exactly 00:00:00 or 18:00:00 this returns false.
        return (date.after(begin) && date.before(end));
    }
}
