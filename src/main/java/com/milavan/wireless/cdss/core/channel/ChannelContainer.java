/*
 * Keeps one process-wide table from topic to the listener that SyncFacade.notifySendResult calls
 * with a request's outcome.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Response listeners by topic; one per topic, a later one replaces the earlier. */
public class ChannelContainer {

    /**
     * A concurrent map, so registering and looking up may happen on different threads; it never
     * holds null keys or values.
     */
    private static final Map<String, ChannelResponseListener> listeners = new ConcurrentHashMap<String, ChannelResponseListener>();

    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        if (topic != null && listener != null) {
            listeners.put(topic, listener);
        }
    }

    public static ChannelResponseListener getChannelResponseListener(String topic) {
        return topic == null ? null : listeners.get(topic);
    }
}
