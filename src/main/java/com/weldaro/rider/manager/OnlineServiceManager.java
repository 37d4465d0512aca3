/*
 * Opens the online customer-service web chat for the current rider. gotoOnlineService starts an
 * RPC that asks whether the service SDK is open for the rider's city. If nySDKOpen is set,
 * gotoIMService builds a query string of encrypted rider data and opens it in WebviewActivity_.
 * Otherwise a maintenance toast is shown. The executor shows a progress dialog but no network
 * error view. The activity given to the constructor both hosts the RPC and starts the web view.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Intent;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.NanYouOnlineParams;
import com.weldaro.rider.model.SdkOpenResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.AesEncryptionUtil;

import retrofit2.Call;

public class OnlineServiceManager {

    public static final int SUCCESS_CODE = 1000;

    private RpcExcutor<SdkOpenResult> getSdkOpenExcutor;
    private Activity mContext;

    public OnlineServiceManager(Activity activity) {
        this.mContext = activity;
        initRpc();
    }

    private void initRpc() {
        (getSdkOpenExcutor = new RpcExcutor<SdkOpenResult>(mContext, 0) {
            @Override
            public Call excute(Object... objects) {
                return rpcApi.getSdkOpen(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(SdkOpenResult sdkOpenResult, Object... objects) {
                super.onRpcFinish(sdkOpenResult, objects);
                if (sdkOpenResult.nySDKOpen) {
                    gotoIMService(sdkOpenResult);
                } else {
                    HxUiComponentSdk.getInstance().toast("系统维护中，请稍后重试");
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                super.onRpcException(errorCode, errorMsg, detail, objects);
                // Failures appear only as a toast of the server's message, because the network
                // error view is turned off.
                HxUiComponentSdk.getInstance().toast(errorMsg);
            }
        }).setShowNetworkErrorView(false);
        getSdkOpenExcutor.setShowProgressDialog(true);
    }

    private void gotoIMService(SdkOpenResult result){
        // A stored deaf_rider of 0 maps to deaf "2", and any other value maps to "1".
        int deaf = ShareStoreHelper.getInt(mContext, "deaf_rider");
        NanYouOnlineParams params = new NanYouOnlineParams();
        params.cityid = DwdRiderApplication.getInstance().getCityId();
        params.cityname = DwdRiderApplication.getInstance().getCityName();
        params.ridernum = DwdRiderApplication.getInstance().getMobile();
        params.version = PhoneUtils.getAppVersion(mContext);
        params.client = PhoneUtils.getAndroidSysVersion(mContext);
        // spot is formatted as "(lng,lat)" from the application's static coordinates.
        params.spot = "(" + DwdRiderApplication.lng + "," + DwdRiderApplication.lat + ")";
        params.deaf = String.valueOf(deaf==0 ? 2 : 1);
        // The rider id, the rider name and the JSON of params are each AES-encrypted with the same
        // key and IV before they go into the query.
        final String visitor_id = AesEncryptionUtil.encrypt(DwdRiderApplication.getInstance().getRiderId(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        final String visitor_name = AesEncryptionUtil.encrypt(DwdRiderApplication.getInstance().getRiderName(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        final String info = AesEncryptionUtil.encrypt(JsonUtils.toJSONString(params), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        // The encrypted strings are appended as the encryptor returns them. visitor_img is sent
        // empty, from_type is fixed at 1, and appId comes from the RPC result.
        final StringBuffer stringBuffer = new StringBuffer("http://www.nanguakefu.com/webim/index.html")
                .append("?visitor_id=" + visitor_id)
                .append("&visitor_name=" + visitor_name)
                .append("&visitor_img=")
                .append("&appId=" + result.appId)
                .append("&from_type=1")
                .append("&info=" + info);

        // The page title comes from the dwd_service string resource.
        Intent intent = new Intent(mContext, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", stringBuffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", mContext.getString(R.string.dwd_service));
        mContext.startActivity(intent);
    }

    /**
     * Each call sends a fresh request. The chat opens only from that request's success callback.
     */
    public void gotoOnlineService() {
        getSdkOpenExcutor.start();
    }
}
