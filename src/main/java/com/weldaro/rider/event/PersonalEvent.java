/*
 * Event type holding only the message and type inherited from BaseEvent.
 */
package com.weldaro.rider.event;

public class PersonalEvent extends BaseEvent {
    public PersonalEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
