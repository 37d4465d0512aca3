/*
 * Event subclass carrying BaseEvent's message and type without extra fields.
 */
package com.weldaro.rider.event;

public class WeexReloadNotifyEvent extends BaseEvent {
    public WeexReloadNotifyEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
