package com.milavan.wireless.cdss.monitor.alarm;

/** One failure of the sync as MonitorReporter uploads it: code, topic, message and time. */
public class ErrorLog {
    public String code;
    public String topic;
    public String msg;
    public long time;
}
