package com.milavan.wireless.im.support;

import java.io.Serializable;
import java.util.Map;

/**
 * Sends an event with its extras to the listeners of the action.
 */
public interface Broadcast {
    void sendBroadcast(String action, Map<String, Serializable> map);
}
