/*
 * Builds the parameters of the milavan.guoguo.im.send call from a Message. The constructor copies
 * identifiers, content, type, send strategy and extension from the message. It marks the request
 * as a retry when the message had failed before. It takes the receiver's mobile number from the
 * receiver contact first and otherwise from a "mobile" key in the ext JSON. The getters and
 * setters expose each field under the same snake_case name.
 */
package com.milavan.sdk.im.send;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

/**
 * Parameters for the milavan.guoguo.im.send call, filled from a Message.
 */
public class SendRequest extends ApiBaseParam<SendResponse>{
    /**
     * Local unique key of the message; TopMessageSendRPC writes the client unique key from the
     * send response back onto the message.
     */
    private String client_unique_key;
    private String content;
    /**
     * The constructor never sets session_code, so it stays null unless setSession_code is called.
     */
    private String session_code;
    private String type;
    private long receiver_id;
    private long sender_id;
    private long sess_id;
    private String ext;
    private String receiver_mobile;
    private int send_strategy=2;
    //true，发送失败重试
    private boolean retry;


    public SendRequest(Message message) {
        this.client_unique_key = message.getLocalUniqueKey();
        this.content = message.getContent();
        // Sends the text form of the message type, not the enum value.
        this.type = message.getMsgType().getText();
        this.receiver_id = message.getReceiverUserId();
        this.sender_id = message.getAuthorUserId();
        this.sess_id = message.getSessionId();
        this.send_strategy = message.getSendStrategy();
        // Example: resending a message whose status is SEND_FAILED yields retry true, and sending
        // a new message yields false.
        this.retry = message.getStatus() == MessageStatus.SEND_FAILED;
        this.ext = message.getExtend();
        Contact receiver = message.getReceiver();
        // The contact's mobile wins; a missing contact or empty mobile leaves receiver_mobile null
        // so the ext lookup below can run.
        if(receiver != null && !TextUtils.isEmpty(receiver.getMobile())) {
            this.receiver_mobile = receiver.getMobile();
        }
        // This branch runs only when ext has text and no mobile came from the contact; ext is then
        // parsed as a JSON object, so a non-empty ext is expected to hold JSON.
        if(!TextUtils.isEmpty(ext) && TextUtils.isEmpty(receiver_mobile)) {
            //检查ext中是否包含mobile字段
            JSONObject json = JSON.parseObject(ext);
            if(json.containsKey("mobile")) {
                // fastjson's getString returns the value as text, so a mobile stored as a JSON
                // number is accepted too.
                this.receiver_mobile = json.getString("mobile");
            }
        }
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getClient_unique_key() {
        return client_unique_key;
    }

    public void setClient_unique_key(String client_unique_key) {
        this.client_unique_key = client_unique_key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public long getSess_id() {
        return sess_id;
    }

    public void setSess_id(long sess_id) {
        this.sess_id = sess_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getSend_strategy() {
        return send_strategy;
    }

    public void setSend_strategy(int send_strategy) {
        this.send_strategy = send_strategy;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.send";
    }
}
