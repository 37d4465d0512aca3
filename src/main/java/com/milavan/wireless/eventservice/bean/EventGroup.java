package com.milavan.wireless.eventservice.bean;

import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one event name, in registration order.
 */
public class EventGroup {
    public String eventName;
    public List<EventListener> listeners = new ArrayList<>();

    public EventGroup(String eventName) {
        this.eventName = eventName;
    }
}
