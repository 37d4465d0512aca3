/*
 * ACCS service class registered for the yima serviceId in ACCSPushManager's serviceMap. Its onData
 * drops null payloads and passes the rest to ACCSPushManager.dispatchMessage, which decodes them
 * and notifies the registered listeners; the other callbacks only log.
 */
package com.milavan.sdk.user.push;

import com.milavan.sdk.common.util.Log;
import com.taobao.accs.base.TaoBaseService;

public class ACCSService extends TaoBaseService {

    private static final String TAG = "ACCSService";

    /**
     * 1.接收数据的回调
     */
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data,
                       com.taobao.accs.base.TaoBaseService.ExtraInfo info) {

        // A null payload is dropped before logging, so dispatchMessage gets a non-null array from
        // here.
        if (data == null) {
            return;
        }
        // Logs the payload length rather than its content.
        Log.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId
                + " , dataId: " + dataId + ", data len: " + data.length + " ,info: " + info);

        // Listeners run on the thread of this callback; an exception from a listener is caught
        // inside dispatchMessage and does not reach here.
        ACCSPushManager.dispatchMessage(data, userId);
    }

    /**
     * 2.绑定服务的回调
     */
    @Override
    public void onBind(String serviceId, int errorCode, com.taobao.accs.base.TaoBaseService.ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId
                + " ,userId: " + errorCode
                + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    /**
     * 3.解绑服务的回调
     */
    @Override
    public void onUnbind(String serviceId, int errorCode, com.taobao.accs.base.TaoBaseService.ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId
                + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    /**
     * 4.发送数据的回调
     */
    @Override
    public void onSendData(String serviceId, String dataId, int errorCode,
                           com.taobao.accs.base.TaoBaseService.ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId
                + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    /**
     * 5.发送数据后接收返回数据
     */
    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response,
                           com.taobao.accs.base.TaoBaseService.ExtraInfo info) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId
                + " ,dataId: " + dataId + " ,errorCode: " + errorCode
                + " ,response: " + response + " ,info: " + info);
    }
}
