/*
 * Lets Weex JS scan a code. scan chooses a code type from the JSON params and asks
 * CameraPermissionManager for camera access. Once access is granted, it starts CodeScannerActivity
 * through InlineActivityResult and returns the scanned string. All outcomes go through onSuccess
 * or onFail, giving {"result":"success","data":code} or {"result":"cancel"}. The permission
 * manager is created once per module and reused.
 */
package com.selraro.lib.dui.widget.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selraro.lib.activitycallback.InlineActivityResult;
import com.selraro.lib.activitycallback.Result;
import com.selraro.lib.activitycallback.callbacks.ActivityResultListener;
import com.selraro.lib.dui.widget.scancode.CodeScannerActivity;
import com.selraro.lib.dui.widget.scancode.manager.CameraPermissionManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class DUIScanViewModule extends WXModule {
    /**
     * Created on the first scan with that call's Activity, and reused afterwards.
     */
    private CameraPermissionManager cameraPermissionManager;
    /**
     * Kept as a field; each scan call copies it into a local before the permission check, so
     * onGranted uses the type from its own call.
     */
    private int codeType;

    @JSMethod
    public void scan(String paramsJson, final JSCallback callback) {

        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity activity = (Activity) mWXSDKInstance.getContext();

            // 2: 二维码, 1: 条形码
            codeType = 2;
            // Only the type "BR" selects 1; any other value, or a missing type, keeps 2. For
            // example, {"type":"BR"} gives 1 and {"type":"QR"} gives 2.
            JSONObject jsonObject = JSON.parseObject(paramsJson);
            String type = jsonObject.getString("type");
            if("BR".equals(type)) {
                codeType = 1;
            }

            if (cameraPermissionManager == null) {
                cameraPermissionManager = new CameraPermissionManager(activity);
            }
            final int scanCodeType = codeType;
            // 检查相机权限，授权后打开扫码页
            cameraPermissionManager.checkCameraPermission(new CameraPermissionManager.GrantedCallback() {
                @Override
                public void onGranted() {
                    final Intent intent = CodeScannerActivity.buildIntent(activity, scanCodeType);


                    // Only Activity is checked above, so the host must also be a FragmentActivity
                    // for this cast to succeed.
                    InlineActivityResult.startForResult((FragmentActivity) activity, intent, new ActivityResultListener() {
                        @Override
                        public void onSuccess(Result result) {
                            Intent data = result.getData();
                            if (data != null) {
                                // The scanned text comes from the "extra_code_number" extra.
                                // Missing data or an empty code reports cancel, just like a failed
                                // result.
                                String orderNumber = data.getStringExtra("extra_code_number");
                                if (!TextUtils.isEmpty(orderNumber)) {
                                    // The qualified call is needed because the listener's own
                                    // onSuccess(Result) hides the module's onSuccess.
                                    DUIScanViewModule.this.onSuccess(callback, orderNumber);
                                    return;
                                }
                            }
                            onFail(callback);
                        }

                        @Override
                        public void onFailed(Result result) {
                            onFail(callback);
                        }
                    });
                }
            });

        }

        else{
            // A non-Activity context reports cancel at once, without asking for permission.
            onFail(callback);
        }

    }


    private void onSuccess(JSCallback callback, String data) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", "success");
        map.put("data", data);
        // The reply is sent as a plain map, without the JSON.toJSON step the picker and picture
        // modules use.
        callback.invoke(map);
    }

    private void onFail(JSCallback callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("result", "cancel");
        callback.invoke(map);
    }

}
