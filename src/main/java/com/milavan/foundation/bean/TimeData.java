package com.milavan.foundation.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time line of an order card. Built from an expected window, it is refreshed by the list timer
 * and moves through the states: STATE_WAIT (window not begun), STATE_IN (inside the window),
 * STATE_NEAR (last half hour of the window) and STATE_TIMEOUT (window over). Built from a fixed
 * text, it keeps that text and colour.
 */
public class TimeData {

    public static final int STATE_WAIT = 0;
    public static final int STATE_NEAR = 1;
    public static final int STATE_IN = 2;
    public static final int STATE_TIMEOUT = 3;

    private static final long MINUTE = 60 * 1000L;
    private static final long NEAR = 30 * MINUTE;

    public String text;
    public int state;
    /** A fixed colour; 0 lets the state choose. */
    public int color;

    private long start;
    private long end;

    public TimeData(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public TimeData(String text, int color) {
        this.text = text;
        this.color = color;
        this.state = STATE_IN;
    }

    public boolean onTimerRefresh(long serverTime) {
        if (end <= 0) {
            return false;
        }
        String oldText = text;
        int oldState = state;
        if (start > 0 && serverTime < start) {
            state = STATE_WAIT;
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            text = format.format(new Date(start)) + "-" + format.format(new Date(end));
        } else if (serverTime <= end) {
            long left = end - serverTime;
            state = left <= NEAR ? STATE_NEAR : STATE_IN;
            text = "剩余" + minutes(left) + "分钟";
        } else {
            state = STATE_TIMEOUT;
            text = "超时" + minutes(serverTime - end) + "分钟";
        }
        return state != oldState || !text.equals(oldText);
    }

    private static long minutes(long millis) {
        return (millis + MINUTE - 1) / MINUTE;
    }
}
