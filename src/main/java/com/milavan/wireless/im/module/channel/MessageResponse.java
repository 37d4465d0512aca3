package com.milavan.wireless.im.module.channel;

/**
 * One row of a channel topic: its JSON data, its ids and its method (1 add, 2 update, 3 delete).
 */
public class MessageResponse {
    private String message;
    private String uuid;
    private String msgUniqueKey;
    private int method;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgUniqueKey() {
        return msgUniqueKey;
    }

    public void setMsgUniqueKey(String msgUniqueKey) {
        this.msgUniqueKey = msgUniqueKey;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }
}
