/*
 * Event type adding nothing beyond BaseEvent's message and type fields.
 */
package com.weldaro.rider.event;

public class FacePPAuthErrorEvent extends BaseEvent {
    public FacePPAuthErrorEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
