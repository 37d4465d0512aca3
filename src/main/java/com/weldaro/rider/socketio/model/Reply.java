package com.weldaro.rider.socketio.model;

/**
 * Ack sent back for a message: the message's id and topic, the time and the consumer's ack data.
 */
public class Reply {
    public String msgId;
    public String topic;
    public long ts;
    public Meta meta;
    public String data;
}
