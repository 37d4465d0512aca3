package com.milavan.hunter.behavior;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the hunter behaviour engine (BehaviorTrack), which infers the rider's movement from
 * the fed locations. It does no inference: it keeps the params and writes each fed record as one
 * JSON line to the day's data file (files/behaviorDataName(0)), which the app uploads a day later.
 */
public class BehaviorTrack {

    private static final BehaviorTrack INSTANCE = new BehaviorTrack();

    private BehaviorParams params;

    public static BehaviorTrack getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, BehaviorParams params) {
        this.params = params;
    }

    /** Records the bean in today's data file; nothing before init. */
    public synchronized void feedInfo(Context context, BehaviorBean bean) {
        if (params == null || context == null || bean == null) {
            return;
        }
        File file = new File(context.getFilesDir(), behaviorDataName(0));
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((JSON.toJSONString(bean) + "\n").getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Name of the data file of the day dayOffset days from today (-1: yesterday), e.g. "behavior_20240101.be". */
    public String behaviorDataName(int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        return "behavior_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()) + ".be";
    }
}
