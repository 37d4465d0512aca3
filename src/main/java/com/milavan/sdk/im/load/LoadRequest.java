/*
 * Holds the parameters for loading a page of messages: the session id, the index to start from,
 * and how many to fetch. ApiBaseParam ties it to MsgLoadResponse as its result type.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Summary: 消息请求参数
 * <p/>
 */
public class LoadRequest extends ApiBaseParam<MsgLoadResponse> {
    /**
     * The constructor does not set this, so it stays 0 unless setReceiver_id is called.
     */
    private long receiver_id;
    private long session_id;
    private long start_index;
    private int count;
    private boolean simplify = true; //是否提取精简信息。只取主要字段。

    public LoadRequest(long session_id, long start_index, int count) {
        this.session_id = session_id;
        this.start_index = start_index;
        this.count = count;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public long getStart_index() {
        return start_index;
    }

    public void setStart_index(long start_index) {
        this.start_index = start_index;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.load";
    }
}
