/*
 * Holds one chat message, from the channel or built by a creator, as a serializable bean. The
 * typed body is kept only as a JSON string in content and parsed back on demand by
 * getMessageContent. The author and receiver are kept both as Contact objects and as plain user
 * ids. The defaults describe a message already sent that belongs to history; BaseMessageCreator
 * overrides the status to SENDING for new outgoing messages.
 */
package com.milavan.wireless.im.message;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.MessageContent;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One chat message. The content holds the JSON of the message's MessageContent; the local unique
 * key identifies a message that the back-end has not numbered yet.
 */
public class Message implements Serializable {

    /**
     * Each new instance gets a fresh random UUID, so two messages built separately never share a
     * key unless the setter copies one over.
     */
    private String localUniqueKey = UUID.randomUUID().toString();
    private MessageType msgType;
    /**
     * Stays 0 until a value is set, as happens with a message a creator has just built.
     */
    private long msgId;
    private Contact author;
    private long authorUserId;
    private long sessionId;
    private Date gmtCreate;
    private Contact receiver;
    private long receiverUserId;
    private String content;
    private String extend;
    /**
     * Defaults to sent, the state of messages that arrive from the back-end; creators set SENDING,
     * and MessageService.send sets success or failure.
     */
    private MessageStatus status = MessageStatus.SEND_SUCCESS;
    private int sendStrategy;
    private boolean msgSender;
    private int readCount;
    /**
     * Defaults to FLIGHT; NavMessageCreator replaces it with the display type it was given.
     */
    private MsgDisplayType msgDisplayType = MsgDisplayType.FLIGHT;

    /**
     * The content read as the given type, or null when it is missing or not of that form.
     */
    public <T extends MessageContent> T getMessageContent(Class<T> type) {
        // Parses the content again on every call, so each call returns a new object and changes to
        // it do not reach content; any parse exception is swallowed and turned into null.
        try {
            return content == null ? null : JSON.parseObject(content, type);
        } catch (Exception e) {
            return null;
        }
    }

    public String getLocalUniqueKey() {
        return localUniqueKey;
    }

    public void setLocalUniqueKey(String localUniqueKey) {
        this.localUniqueKey = localUniqueKey;
    }

    public MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public Contact getAuthor() {
        return author;
    }

    public void setAuthor(Contact author) {
        this.author = author;
    }

    public long getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(long authorUserId) {
        this.authorUserId = authorUserId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Contact getReceiver() {
        return receiver;
    }

    public void setReceiver(Contact receiver) {
        this.receiver = receiver;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    public boolean isMsgSender() {
        return msgSender;
    }

    public void setMsgSender(boolean msgSender) {
        this.msgSender = msgSender;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public MsgDisplayType getMsgDisplayType() {
        return msgDisplayType;
    }

    public void setMsgDisplayType(MsgDisplayType msgDisplayType) {
        this.msgDisplayType = msgDisplayType;
    }
}
