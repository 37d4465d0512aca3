/*
 * Base for socket message consumers: onIntercept runs the subclass consume, and getReply wraps the
 * subclass reply text into a Reply marked as an ack.
 */
package com.weldaro.rider.socketio.consumer;

import com.weldaro.rider.socketio.model.Message;
import com.weldaro.rider.socketio.model.Meta;
import com.weldaro.rider.socketio.model.Reply;

public abstract class AbsConsumer implements IConsumer{
    public static final String ACK_TYPE="msg.ack";

    /**
     * Every getReply call reuses and refills this object, so a Reply returned earlier is
     * overwritten by the next call.
     */
    protected Reply cachedReply = new Reply();

    /**
     * A null message gets a fresh empty Reply, never the cached one.
     */
    @Override
    public final Reply getReply(Message msg) {
        if(cachedReply == null){
            cachedReply = new Reply();
        }
        if(msg!=null){
            cachedReply.msgId = msg.msgId;
            cachedReply.topic = msg.topic;
            cachedReply.ts = System.currentTimeMillis();
            cachedReply.data = reply(msg);
            cachedReply.meta = new Meta();
            cachedReply.meta.type = ACK_TYPE;
            if(msg.meta!=null){
                cachedReply.meta.version = msg.meta.version;
            }
            return cachedReply;
        }else{
            return new Reply();
        }
    }

    /**
     * Exceptions thrown by consume are caught and dropped.
     */
    @Override
    public final void onIntercept(Message msg) {
        try {
            consume(msg);
        }catch(Exception e){
        }
    }
}
