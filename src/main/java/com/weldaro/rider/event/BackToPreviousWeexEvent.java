/*
 * Event type that passes its message and EventEnum type to BaseEvent.
 */
package com.weldaro.rider.event;

public class BackToPreviousWeexEvent extends BaseEvent {

    public BackToPreviousWeexEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
