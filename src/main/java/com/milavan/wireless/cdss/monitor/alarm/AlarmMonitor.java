/*
 * Both failure paths log under the ALARM tag and pass the formatted text to the listener CDSS
 * returns; successes only go to the listener.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.MonitorListener;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/** Reports sync failures: logs them and tells the app's MonitorListener, if one is set. */
public class AlarmMonitor {

    public static void addFailTrack(AlarmType type, String topic, String msg, Object... args) {
        // The enum constant's name is the code, so AlarmType.parse_protocol_error gives
        // "parse_protocol_error".
        addFailTrack(type.name(), topic, msg, args);
    }

    public static void addFailTrack(String code, String topic, String msg, Object... args) {
        String text = CDSSLogger.format(msg, args);
        CDSSLogger.w("ALARM", "{} topic {}: {}", code, topic, text);
        // Read once, so the null check and the call use the same listener.
        MonitorListener listener = CDSS.getMonitorListener();
        if (listener != null) {
            listener.onFailed(topic, code, text);
        }
    }

    public static void addSuccessTrack(String name) {
        MonitorListener listener = CDSS.getMonitorListener();
        if (listener != null) {
            listener.onSuccess(name);
        }
    }
}
