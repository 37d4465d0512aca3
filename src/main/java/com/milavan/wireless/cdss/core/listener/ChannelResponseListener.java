package com.milavan.wireless.cdss.core.listener;

/** Result of a request sent for a topic. */
public interface ChannelResponseListener {

    void onFail(String topic, String code, String requestID, String errorMsg);

    void onSuccess(String topic, String requestID, String msg);
}
