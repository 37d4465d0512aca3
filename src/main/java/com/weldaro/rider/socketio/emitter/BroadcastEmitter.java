package com.weldaro.rider.socketio.emitter;

import com.weldaro.rider.socketio.model.Reply;

import io.socket.client.Socket;

/**
 * "broadcast" event: a message sent to many riders. It reaches its consumer like a direct message
 * but is not acked.
 */
public class BroadcastEmitter extends MessageEmitter {

    public BroadcastEmitter(Socket socket) {
        super(socket);
    }

    @Override
    protected void ack(Reply reply, Object last) {
    }
}
