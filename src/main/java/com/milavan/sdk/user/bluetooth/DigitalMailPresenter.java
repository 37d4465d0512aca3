/*
 * Puts a fetch step in front of printing. The first call requests the waybill data from the
 * gateway through Volley, parses the response into a DigitalMail and hands its PrintModel to the
 * inherited print. The parsed mail is kept, so later calls skip the request and print from it
 * directly.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ParamMap;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import org.json.JSONObject;

public class DigitalMailPresenter extends BluetoothPrintPresenter implements CPJsonObjectRequest.RequestHandler,DigitalMailContract.Presenter {

    public static final String TAG = DigitalMailPresenter.class.getSimpleName();
    /**
     * Stays null until the first successful response and is never reset, so a later call, even
     * with a different waybillCode, reprints this same mail.
     */
    DigitalMail mail;
    /**
     * The same object as the parent's private view, held here with its wider DigitalMailContract
     * type.
     */
    DigitalMailContract.View view;
    public DigitalMailPresenter(DigitalMailContract.View view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestIfNeedAndPrint(String waybillCode,String uid) {
        if (mail == null){
            view.onRequesting();
            ParamMap params = new ParamMap();
            params.setMethod("milavan.guoguo.graborder.getwaybilldata");
            params.put("user_id",uid);
            params.put("order_id",waybillCode);
            // The first argument names the response key: the method name with dots turned into
            // underscores, plus _response. This object receives the success or failure callback.
            JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_guoguo_graborder_getwaybilldata_response", // 只需要修改这个参数。方法名+_response
                    params, this);

            // Caching is off, so every fetch goes to the server.
            request.setShouldCache(false);

            CourierSDK.instance().requestQueue().add(request);
        }else {
            super.print(mail.toPrintModel());
        }


    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        String json = result.toString();
        mail = JSON.parseObject(json,DigitalMail.class);
        Log.d(TAG, "onResponseSuccess: "+result.toString());

        Log.d(TAG, "text: "+json);
        Log.d(TAG, "mail: "+mail.toString());
        // Passing null as the message tells the view the request succeeded. onResponseFailed
        // passes the error text instead.
        view.onRequestDone(null);

        super.print(mail.toPrintModel());

    }


    /**
     * 请求失败的回调
     */
    @Override
    public void onResponseFailed(SimpleMsg simpleMsg) {
        view.onRequestDone(simpleMsg.getMsg());
    }
}
