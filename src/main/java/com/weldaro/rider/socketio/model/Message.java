package com.weldaro.rider.socketio.model;

/**
 * One socket message: its id, the topic that picks the consumer, the header and the JSON payload.
 */
public class Message {
    public String msgId;
    public String topic;
    public long ts;
    public Meta meta;
    public String data;
}
