/*
 * Event subclass adding no state beyond BaseEvent's final message and type.
 */
package com.weldaro.rider.event;

public class NotifyManagerEvent extends BaseEvent {
    public NotifyManagerEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
