/*
 * Event subclass whose constructor simply hands both arguments to BaseEvent.
 */
package com.weldaro.rider.event;

public class HeatMapEvent extends BaseEvent {
    public HeatMapEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
