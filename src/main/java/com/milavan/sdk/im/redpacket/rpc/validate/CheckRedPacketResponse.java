package com.milavan.sdk.im.redpacket.rpc.validate;

/**
 * Whether a red packet can be picked up (status 1) or was picked up (0), with its sender and greeting.
 */
public class CheckRedPacketResponse {
    private int status;
    private String memo;
    private String nick;
    private String sender_photo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSender_photo() {
        return sender_photo;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }
}
