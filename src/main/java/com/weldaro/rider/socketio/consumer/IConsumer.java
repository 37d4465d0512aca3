package com.weldaro.rider.socketio.consumer;

import com.weldaro.rider.socketio.model.Message;
import com.weldaro.rider.socketio.model.Reply;

/**
 * Handler for one socket message topic. consume does the work, reply gives the ack data, and
 * getReply wraps that data into the full ack.
 */
public interface IConsumer {
    /**
     * 消费Message
     * @param msg
     */
    public void consume(Message msg);

    /**
     * ack message
     * @param msg
     * @return
     */
    public String reply(Message msg);

    /**
     * 获取ack的完整reply
     * @param msg
     * @return
     */
    public Reply getReply(Message msg);

    /**
     * 拦截Message
     * @param msg
     */
    public void onIntercept(Message msg);
}
