/*
 * Receives ACCS connection callbacks and turns server responses into device-registration events.
 * Bind, unbind, send and data callbacks only log their arguments. onResponse reports the error
 * code, decodes the body as UTF-8 JSON, and on success routes it by commandName through
 * parsePayload. A DeviceInfoAsyncAck payload reaches parseRegisterResult, which hands the deviceId
 * to the IotDeviceManager singleton. Parsing failures are caught and printed rather than thrown
 * out of the callback.
 */
package com.milavan.wireless.android.sdk.iotmanager.service;

import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;
import com.milavan.wireless.android.sdk.iotmanager.util.LogUtil;
import com.milavan.wireless.android.sdk.iotmanager.util.UtUtil;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class IotDeviceAccsService extends TaoBaseService {

    /**
     * The only commandName that parsePayload acts on; responses carrying any other command are
     * parsed but dropped.
     */
    private static final String DEVICE_INFO_ASYNC_ACK = "DeviceInfoAsyncAck";

    private static final String TAG = "IotDeviceAccsService";

    /**
     * 服务端返回数据回调
     * @param serviceId
     * @param s1
     * @param dataId
     * @param bytes
     * @param extraInfo
     */
    @Override
    public void onData(String serviceId, String s1, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onData: serviceId:" + serviceId + " ,dataId:" + dataId);
        // Null or empty bodies are ignored; only non-empty data is decoded and logged.
        if (bytes == null || bytes.length == 0) {

        } else {
            try {
                String s = new String(bytes, "UTF-8");
                LogUtil.d(TAG, s);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ACCS连接成功时响应
     * @param serviceId
     * @param errorCode
     * @param extraInfo
     */
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onBind serviceId:" + serviceId + " ,errorCode:" + errorCode);

    }

    /**
     * ACCS断开连接时响应
     * @param serviceId
     * @param errorCode
     * @param extraInfo
     */
    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onUnbind: serviceId:" + serviceId + " ,errorCode:" + errorCode);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onSendData: serviceId:" + serviceId + " ,dataId:" + dataId + " ,errorCode:" + errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onResponse: serviceId:" + serviceId + " ,dataId:" + dataId + " ,errorCode:" + errorCode);
        // Reports each response's error code as a string before the body is checked, so empty
        // responses are counted too.
        UtUtil.customHit("action_accs_code", errorCode + "");
        if (bytes == null || bytes.length == 0) {

        } else {
            try {
                String s = new String(bytes, "UTF-8");
                LogUtil.d(TAG, s);
                JSONObject jsonObject = new JSONObject(s);
                //业务处理成功
                if (jsonObject.getBoolean("success")) {
                    String commandName = jsonObject.getString("commandName");
                    JSONObject payLoad = jsonObject.getJSONObject("payload");
                    parsePayload(commandName, payLoad);
                } else {
                    LogUtil.e(TAG, jsonObject.getString("msgInfo"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Catch-all for anything else thrown during handling, including from parsePayload
                // and onRegisterSuccess, so the callback returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析payload
     * @param commandName
     * @param payLoad
     */
    private void parsePayload(final String commandName, final JSONObject payLoad) {
        // commandName comes from getString, so it is non-null here; the comparison is
        // case-sensitive.
        if (commandName.equals(DEVICE_INFO_ASYNC_ACK)) {
            parseRegisterResult(payLoad);
        }
    }

    /**
     * 注册结果返回
     * @param payload
     */
    private void parseRegisterResult(JSONObject payload) {
        try {
            // A payload without deviceId throws here, and onRegisterSuccess is not called; the
            // exception is only printed.
            String deviceId = payload.getString("deviceId");
            IotDeviceManager.getInstance().onRegisterSuccess(deviceId);
            LogUtil.d(TAG, "umid:" + deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
