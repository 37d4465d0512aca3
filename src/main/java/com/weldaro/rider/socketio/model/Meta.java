package com.weldaro.rider.socketio.model;

/**
 * Header of a socket message or ack: the message type and the protocol version.
 */
public class Meta {
    public String type;
    public String version;
}
