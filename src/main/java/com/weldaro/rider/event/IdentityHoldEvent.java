/*
 * Event subclass that forwards message and type unchanged to BaseEvent.
 */
package com.weldaro.rider.event;

public class IdentityHoldEvent extends BaseEvent {

    public IdentityHoldEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
