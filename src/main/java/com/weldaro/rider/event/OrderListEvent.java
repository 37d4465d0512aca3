/*
 * Event subclass passing its message and EventEnum type straight to BaseEvent.
 */
package com.weldaro.rider.event;

public class OrderListEvent extends BaseEvent {

    public OrderListEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
