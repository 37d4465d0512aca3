package com.milavan.sdk.user.push;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

/**
 * Passes ACCS callbacks for the dorado serviceId on to the CDSS keep-alive processor.
 * ACCSPushManager maps dorado to this class and also gives a new instance to DoradoBuilder as the
 * channel receiver; the processor arrives through setKeepAliveChannelProcessor and is kept in a
 * static field.
 */
public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {
    /**
     * Static, so a processor set through one instance is used by every instance; it must be set
     * before any dorado callback arrives.
     */
    public static KeepAliveChannelProcessor sProcess;

    public DoradoAccsService() {

    }

    /**
     * 1.接收数据的回调
     */
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        // Callbacks for other serviceIds are ignored.
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            sProcess.onData(userId, dataId, data);
        }
    }

    /**
     * 2.绑定服务的回调
     */
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
    }

    /**
     * 3.解绑服务的回调
     */
    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
    }

    /**
     * 4.发送数据的回调
     */
    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            // Only errorCode 200 counts as success, e.g. 200 passes true and 404 passes false;
            // info is passed as its toString text.
            sProcess.onSendData(errorCode == 200, dataId, errorCode, info.toString());
        }
    }

    /**
     * 5.发送数据后接收返回数据
     */
    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info) {
        if (ACCSPushManager.ACCS_SERVICE_KEY_DORADO.equals(serviceId)) {
            sProcess.onResponse(errorCode == 200, dataId, errorCode, response, info.toString());
        }
    }

    @Override
    public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor) {
        sProcess = keepAliveChannelProcessor;
    }
}
