/*
 * Event subclass that only forwards its message and type upward.
 */
package com.weldaro.rider.event;

public class DialogEvent extends BaseEvent {
    public DialogEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
