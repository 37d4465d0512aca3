/*
 * Builds an outgoing message that a subclass fills with its own type and body. get serializes the
 * subclass's content to JSON once and sets the session and receiver given to the constructor. It
 * makes the current engine user the author and marks the message as its own, in the SENDING state,
 * timestamped now. Each call builds a new Message with a new local key.
 */
package com.milavan.wireless.im.message.creator;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.Date;

/**
 * Builds an outgoing message of the signed-in user to the receiver in a session; subclasses give
 * its type and content.
 */
public abstract class BaseMessageCreator implements MessageCreator {

    private final Contact receiver;
    private final long sessionId;

    public BaseMessageCreator(Contact receiver, long sessionId) {
        this.receiver = receiver;
        this.sessionId = sessionId;
    }

    @Override
    public Message get() {
        Message message = new Message();
        message.setMsgType(getMessageType());
        // setupMessageContent is called anew on every get, and its result is stored only as JSON
        // text.
        message.setContent(JSON.toJSONString(setupMessageContent()));
        message.setSessionId(sessionId);
        message.setReceiver(receiver);
        // A missing receiver or receiver id leaves receiverUserId at 0 instead of failing.
        if (receiver != null && receiver.getUserId() != null) {
            message.setReceiverUserId(receiver.getUserId());
        }
        // The author is a fresh Contact with only its user id set; nick, avatar and the other
        // fields stay null.
        Contact author = new Contact();
        author.setUserId(IMServiceEngine.getInstance().getUserId());
        message.setAuthor(author);
        message.setAuthorUserId(author.getUserId());
        message.setMsgSender(true);
        // Overrides Message's SEND_SUCCESS default, since this message has not been sent yet.
        message.setStatus(MessageStatus.SENDING);
        message.setGmtCreate(new Date());
        return message;
    }

    protected abstract MessageContent setupMessageContent();

    protected abstract MessageType getMessageType();
}
