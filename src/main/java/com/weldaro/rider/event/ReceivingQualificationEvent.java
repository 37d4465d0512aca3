/*
 * Event subclass that forwards both constructor arguments to BaseEvent unchanged.
 */
package com.weldaro.rider.event;

public class ReceivingQualificationEvent extends BaseEvent {
    public ReceivingQualificationEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
