/*
 * Plain public-field holder for one loaded message. MsgLoadResponse.getMessages copies its fields
 * into Message objects.
 */
package com.milavan.sdk.im.load;

import java.util.Date;

/**
 * Summary:
 *     菜鸟消息载体
 * <p/>
 */
public class MessageDto {
    public Date gmt_create;
    public long msg_id;
    public long session_id;
    public long sender_id;
    public String msg_type;
    public String msg_content;
    public String msg_ext_content;
    //msg的原始内容
    public String msg_unique_key;
    //上游生成的message的key，唯一性，可作为去重字段。
    public int msg_status;
    public int send_strategy;
    /**
     * A Boolean, so it stays null when never assigned, unlike the primitive flags, which default
     * to false.
     */
    public Boolean read;
    public boolean cancel;
    public boolean deleted;
    public boolean msg_sender;
    public long user_id;
    //消息的接受者。
    public String sender_nick;
}
