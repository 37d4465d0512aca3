/*
 * Event subclass that stores nothing itself, delegating both fields to BaseEvent.
 */
package com.weldaro.rider.event;

public class LoginStatusEvent extends BaseEvent {
    public LoginStatusEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
