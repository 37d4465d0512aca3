/*
 * Opens a page for choosing an over-distance reason. It builds a relative script URL from an
 * order's operation params and hands it to FlashWeexManager. The two public entry points differ
 * only in the callbackType they send ("module" or "channel") and in whether a channel name is
 * filled in. Both first store the params with OrderOperationParamsKeeper.set and then call jump.
 * Any exception while building or opening the URL is caught and printed, so callers get no failure
 * signal.
 */
package com.weldaro.rider.orderflow;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.repository.OrderOperationParamsKeeper;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;

public class BeyondDistanceManager {

    /**
     * 根据类型选择原因
     * @param activity
     * @param operationParams
     */
    public static void chooseReasonByModule(BaseActivity activity, OrderOperationParams operationParams) {
        // Does nothing when the activity is null or finishing or the params are null, so the
        // keeper is left untouched and no page is started.
        if(activity != null && !activity.isFinishing() && operationParams != null) {
            // Stored before jump runs, so the keeper already holds these params by the time the
            // page is started.
            OrderOperationParamsKeeper.set(operationParams);
            // Passes an empty channel name, so the URL carries "channelName=" with no value.
            jump(activity, "module", "", operationParams);
        }
    }

    /**
     * 根据其他app选择原因
     * @param activity
     * @param appName
     * @param operationParams
     */
    public static void chooseReasonByChannel(BaseActivity activity, String appName,OrderOperationParams operationParams) {
        if(activity != null && !activity.isFinishing() && operationParams != null) {
            OrderOperationParamsKeeper.set(operationParams);
            jump(activity, "channel", appName, operationParams);
        }
    }

    private static void jump(Context context, String callbackType, String channelName,OrderOperationParams operationParams) {
        try {
            // Null or empty orderId, shopId, points and orderPhase become empty strings, and the
            // remaining fields go straight through %s. Only points is URL-encoded, so characters
            // such as & or = inside it cannot split the query string. backAction=1 is always
            // appended.
            String url = String.format(
                    "express/OverDistanceView.js?callbackType=%s&orderId=%s&channelName=%s&shopId=%s&orderType=%s&riderLat=%s&riderLng=%s&orderFlowGroupType=%s&points=%s&isExpress=%s&orderPhase=%s&platformId=%s&backAction=1",
                    callbackType,
                    TextUtils.isEmpty(operationParams.orderId) ? "" : operationParams.orderId,
                    channelName,
                    TextUtils.isEmpty(operationParams.shopId) ? "" : operationParams.shopId,
                    operationParams.orderType,
                    operationParams.lat,
                    operationParams.lng,
                    operationParams.orderFlowGroupType,
                    TextUtils.isEmpty(operationParams.points) ? "" : urlEncode(operationParams.points),
                    operationParams.isExpress,
                    TextUtils.isEmpty(operationParams.orderPhase) ? "" : operationParams.orderPhase,
                    operationParams.platformId
            );
            CNLog.d("distance_url->" + url);
            FlashWeexManager.getInstance().startActivityFromWeex(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses URLEncoder form encoding with UTF-8, so a space becomes "+". Any exception, including
     * the one from a null source, is printed and yields "".
     */
    public static String urlEncode(String source) {
        try {
            return URLEncoder.encode(source, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
