package com.weldaro.rider.event;

/**
 * Adds nothing to BaseEvent; its class alone marks the event kind.
 */
public class BundingEvent extends BaseEvent {
    public BundingEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
