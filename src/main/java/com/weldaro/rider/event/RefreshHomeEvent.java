/*
 * Event type with one constructor delegating message and type to BaseEvent.
 */
package com.weldaro.rider.event;

public class RefreshHomeEvent extends BaseEvent {
    public RefreshHomeEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
