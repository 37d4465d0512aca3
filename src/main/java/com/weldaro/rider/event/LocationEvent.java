/*
 * Event type with no own fields; message and type live in BaseEvent.
 */
package com.weldaro.rider.event;

public class LocationEvent extends BaseEvent {
    public LocationEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
