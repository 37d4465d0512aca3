/*
 * Event type that differs from BaseEvent only by its class.
 */
package com.weldaro.rider.event;

public class OrderDetailsEvent extends BaseEvent {

    public OrderDetailsEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
