package com.milavan.wireless.cdss.core.channel.keepalive;

/** Takes what the keep-alive (push) channel receives for the sync: pushed data and send results. */
public interface KeepAliveChannelProcessor {

    void onData(String userId, String dataId, byte[] data);

    void onSendData(boolean success, String dataId, int errorCode, String info);

    void onResponse(boolean success, String dataId, int errorCode, byte[] response, String info);
}
