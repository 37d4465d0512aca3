/*
 * Receives push data for this service, decodes the bytes as UTF-8 JSON and hands each non-empty
 * object to two consumers: a global "ACCS_DISPATCH_SERVICE" event for hybrid pages, then a lazily
 * created DwdAccsListener with isAccs true. The bind, unbind, response and send callbacks do
 * nothing.
 */
package com.weldaro.rider.service;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.utils.WXGlobalEventHelper;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.taobao.accs.base.TaoBaseService;

public class DwdAccsService extends TaoBaseService {
    /** The ACCS service id the app registers this service under at start-up. */
    public static final String SERVICE_ID = "dwd-rider";

    /**
     * Created on the first data message and reused for later ones.
     */
    private DwdAccsListener listener;

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        // Empty payloads are skipped; a failure while parsing or inside showNotice ends in a
        // toast.
        try {
            if (bytes.length > 0) {
                JSONObject json = JSONObject.parseObject(new String(bytes, "UTF-8"));
                if (json != null && json.size() > 0) {
                    WXGlobalEventHelper.sendEvent("ACCS_DISPATCH_SERVICE", json);
                    if(listener==null){
                        listener = new DwdAccsListener();
                    }
                    listener.showNotice(json,true);
                }
            }
        } catch (Exception e) {
            HxUiComponentSdk.getInstance().toast("解析数据出错了");
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }
}
