/*
 * Immutable base event pairing an arbitrary message object with an EventEnum type.
 */
package com.weldaro.rider.event;

public class BaseEvent {
    public final Object message;
    public final EventEnum type;

    public BaseEvent(Object message, EventEnum type) {
        this.message = message;
        this.type = type;
    }
}
