package com.weldaro.rider.socketio.emitter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weldaro.rider.socketio.consumer.IConsumer;
import com.weldaro.rider.socketio.model.Message;
import com.weldaro.rider.socketio.model.Reply;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * "message" event: parses the message, hands it to the consumer of its topic and acks it with the
 * consumer's reply.
 */
public class MessageEmitter implements Emitter.Listener {
    private static final String TAG = "MessageEmitter";

    protected final Socket socket;

    public MessageEmitter(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        Message msg;
        try {
            msg = JSON.parseObject(args[0].toString(), Message.class);
        } catch (Exception e) {
            Log.e(TAG, "bad message", e);
            return;
        }
        if (msg == null) {
            return;
        }
        IConsumer consumer = ConsumerTable.get(msg.topic);
        if (consumer == null) {
            Log.w(TAG, "no consumer for topic " + msg.topic);
            return;
        }
        consumer.onIntercept(msg);
        ack(consumer.getReply(msg), args[args.length - 1]);
    }

    /** The ack goes through the server's ack callback when it asked for one. */
    protected void ack(Reply reply, Object last) {
        if (last instanceof Ack) {
            ((Ack) last).call(JSON.toJSONString(reply));
        }
    }
}
