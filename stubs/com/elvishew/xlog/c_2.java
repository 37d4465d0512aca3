// Stand-in for XLog's LogLevel (com.elvishew.xlog), under the scrambled names the code calls: b(level) is the short level name.
package com.elvishew.xlog;

public class c_2 {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ALL = Integer.MIN_VALUE;
    public static final int NONE = Integer.MAX_VALUE;

    public static String b(int logLevel) {
        switch (logLevel) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                return logLevel < VERBOSE ? "V-" + (VERBOSE - logLevel) : "E+" + (logLevel - ERROR);
        }
    }
}
