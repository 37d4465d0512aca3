// Stand-in for the tracking SDK's hit builders (com.ut.mini.UTHitBuilders): build the event map handed to the tracker.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) fields.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) fields.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            fields.put("_event_label", eventLabel);
            fields.put("_event_id", "19999");
        }

        public UTCustomHitBuilder setEventPage(String page) {
            fields.put("_page", page);
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            fields.put("_page", pageName);
            fields.put("_control", controlName);
            fields.put("_event_id", "2101");
        }
    }
}
