/*
 * Event type whose constructor just forwards message and type to BaseEvent.
 */
package com.weldaro.rider.event;

public class NewCapacityEvent extends BaseEvent {
    public NewCapacityEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
