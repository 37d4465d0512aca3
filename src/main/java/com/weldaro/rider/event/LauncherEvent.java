/*
 * Event type carrying only the inherited message and EventEnum type.
 */
package com.weldaro.rider.event;

public class LauncherEvent extends BaseEvent {
    public LauncherEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
