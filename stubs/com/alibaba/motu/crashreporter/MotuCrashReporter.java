// Stand-in for the crash reporter (com.alibaba.motu.crashreporter.MotuCrashReporter): keeps the user nick.
package com.alibaba.motu.crashreporter;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private volatile String userNick;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void setUserNick(String nick) {
        userNick = nick;
    }
}
