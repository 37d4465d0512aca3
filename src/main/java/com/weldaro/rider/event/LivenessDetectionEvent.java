/*
 * Event subclass whose single constructor passes both values to BaseEvent.
 */
package com.weldaro.rider.event;

public class LivenessDetectionEvent extends BaseEvent {
    public LivenessDetectionEvent(Object message, EventEnum type) {
        super(message, type);
    }
}
