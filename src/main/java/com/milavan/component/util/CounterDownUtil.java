package com.milavan.component.util;

/**
 * Clock of the order list's count-downs (time left before an order is late).
 */
public class CounterDownUtil {

    private static volatile CounterDownUtil instance;

    public static CounterDownUtil getInstance() {
        if (instance == null) {
            synchronized (CounterDownUtil.class) {
                if (instance == null)
                    instance = new CounterDownUtil();
            }
        }
        return instance;
    }

    private CounterDownUtil() {
    }

    /** Current time in milliseconds that count-downs are measured against. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
