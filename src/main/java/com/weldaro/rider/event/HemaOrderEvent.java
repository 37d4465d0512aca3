/*
 * Event type distinguished only by class, storing BaseEvent's message and type.
 */
package com.weldaro.rider.event;

public class HemaOrderEvent extends BaseEvent {
    public HemaOrderEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
