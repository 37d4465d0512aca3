package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.milavan.wireless.cdss.core.facade.SyncFacade;

/**
 * Wires the sync to its transport: the keep-alive (push) channel it sends requests on, and the
 * app's receiver on that channel, which is given the sync's processor for what arrives.
 */
public class DoradoBuilder {

    private static final DoradoBuilder INSTANCE = new DoradoBuilder();

    private Channel keepAliveChannel;
    private KeepAliveChannelReceiver keepAliveChannelReceiver;
    private Channel rpcAliveChannel;

    private DoradoBuilder() {
    }

    public static DoradoBuilder getInstance() {
        return INSTANCE;
    }

    public DoradoBuilder setKeepAliveChannel(Channel channel) {
        this.keepAliveChannel = channel;
        return this;
    }

    public DoradoBuilder setKeepAliveChannelReceiver(KeepAliveChannelReceiver receiver) {
        this.keepAliveChannelReceiver = receiver;
        if (receiver != null) {
            receiver.setKeepAliveChannelProcessor(PROCESSOR);
        }
        return this;
    }

    /** The short-request channel, used when no keep-alive channel is set. */
    public DoradoBuilder setRpcAliveChannel(Channel channel) {
        this.rpcAliveChannel = channel;
        return this;
    }

    public Channel getRpcAliveChannel() {
        return rpcAliveChannel;
    }

    public Channel getKeepAliveChannel() {
        return keepAliveChannel;
    }

    public KeepAliveChannelReceiver getKeepAliveChannelReceiver() {
        return keepAliveChannelReceiver;
    }

    /** Pushed data goes to SyncFacade; send results go to the topic's response listener. */
    private static final KeepAliveChannelProcessor PROCESSOR = new KeepAliveChannelProcessor() {
        @Override
        public void onData(String userId, String dataId, byte[] data) {
            if (data != null && data.length > 0) {
                SyncFacade.notifyUpdate(new String(data, java.nio.charset.Charset.forName("UTF-8")), "keepAlive.onData");
            }
        }

        @Override
        public void onSendData(boolean success, String dataId, int errorCode, String info) {
            SyncFacade.notifySendResult(dataId, success, String.valueOf(errorCode), info);
        }

        @Override
        public void onResponse(boolean success, String dataId, int errorCode, byte[] response, String info) {
            String msg = response == null ? "" : new String(response, java.nio.charset.Charset.forName("UTF-8"));
            SyncFacade.notifySendResult(dataId, success, String.valueOf(errorCode), msg);
        }
    };
}
