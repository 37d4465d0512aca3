// Stand-in for the mPaaS logging client's AntEvent (com.alipay.mobile.common.logging.api.antevent): a tracking event (id, business type, level, extra parameters); sending writes it to android.util.Log.
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * send prints the id, business type and parameters but leaves out the logger level. It uploads
 * nothing, whereas the mPaaS client hands the event to its log upload.
 */
public class AntEvent {
    public static class Builder {
        private final AntEvent event = new AntEvent();

        public Builder setEventID(String eventId) {
            event.eventId = eventId;
            return this;
        }

        public Builder setBizType(String bizType) {
            event.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int level) {
            event.level = level;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            event.params.put(key, value);
            return this;
        }

        public AntEvent build() {
            return event;
        }
    }

    private String eventId;
    private String bizType;
    private int level;
    private final Map<String, String> params = new LinkedHashMap<>();

    public void send() {
        Log.i("AntEvent", eventId + " " + bizType + " " + params);
    }
}
