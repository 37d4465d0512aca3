package com.milavan.wireless.cdss.core.channel.keepalive;

/** The app's receiver on the keep-alive channel; the sync hands it the processor to call. */
public interface KeepAliveChannelReceiver {

    void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor);
}
