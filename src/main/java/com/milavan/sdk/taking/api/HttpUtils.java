/*
 * Lazily created singleton that fetches the cabinet code for an order and reports the outcome
 * through a Callback. The public getCabinetCode builds the request from a GetCabinetCodeParam
 * through the SDK's HTTP engine. It then attaches a success handler and an error handler, plus
 * ApiHandler.defaultCancelable for the given activity.
 */
package com.milavan.sdk.taking.api;

import android.app.Activity;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.ApiHandler;

import workflow.a.g;
import workflow.a.t;
import workflow.d;
import workflow.j;

public class HttpUtils {

    private static HttpUtils instanse;

    public static HttpUtils getInstance() {
        // The outer null check skips locking once the instance exists, and the inner check stops
        // two threads that both saw null from each building an instance.
        if (instanse == null) {
            synchronized (HttpUtils.class) {
                if (instanse == null) instanse = new HttpUtils();
            }
        }
        return instanse;
    }

    private HttpUtils() {

    }


    public void getCabinetCode(Activity activity, String orderId, final Callback callback) {
        j.a().d(getCabinetCode(orderId)).e(new g<TopData<GetCabinetCodeResponseWrapper>>() {
            @Override
            public void end(TopData<GetCabinetCodeResponseWrapper> result) {
                // The result is unwrapped through modelData and then data, so the callback
                // receives the GetCabinetCodeResponse itself.
                callback.onSuccess(result.modelData.data);
            }
        }).a(new d() {
            @Override
            public void onError(Throwable e) {
                callback.onFail(e);
            }
        }).a(ApiHandler.defaultCancelable(activity)).h();
    }

    private t<TopData<GetCabinetCodeResponseWrapper>> getCabinetCode(String orderId) {
        return CourierSDK.instance().getHttpEngine().createAction(new GetCabinetCodeParam(orderId));
    }


    /**
     * Exactly one of the two methods is invoked per request, from the success handler or from the
     * error handler.
     */
    public interface Callback {
        void onSuccess(GetCabinetCodeResponse response);
        void onFail(Throwable t);
    }
}
