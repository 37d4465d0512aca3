/*
 * Shows a native action sheet from a Weex call and returns the outcome to JavaScript.
 * showActionSheet checks the config, then builds a CNActionSheetDialog from its buttons and cancel
 * button. A single response callback forwards whatever the dialog reports through
 * sendResultToWeex, and failures before that point are answered with one of the error codes
 * declared here.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.base.ICNWXResponseCallback;
import com.milavan.sdk.cnhybrid.weex.module.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNCActionSheet extends BaseWXModule {

    public static final String TAG = "CNCActionSheet";

    public static final String ACTION_SHOWACTIONSHEET = "showActionSheet";

    /**
     * 微端SDK自定义错误码
     */
    /**微端catchWeex的异常调用*/
    public static final int CODE_WEEX_INVOKE_EXCEPTION = 1001;
    /**H5api号调用的时候，weex层发送异常*/
    public static final int CODE_H5_SEND_EXCEPTION = 1002;
    /**H5api号调用的时候，weex处理调用的异常*/
    public static final int CODE_H5_HANDLE_EXCEPTION = 1003;
    /**参数异常*/
    public static final int CODE_PARAMS_ERROR = 1004;
    /**配置出错*/
    public static final int CODE_CONFIG_ERROR = 1005;
    /**原生接口响应异常*/
    public static final int CODE_NATIVE_ERROR = 1006;
    /**H5接口响应异常*/
    public static final int CODE_H5_ERROR = 1007;
    /**SQL语法执行异常*/
    public static final int CODE_SQL_ERROR = 1008;
    /**数据库异常*/
    public static final int CODE_DB_ERROR = 1009;

    @JSMethod
    public void showActionSheet(final CNActionSheetDialog.CNWXActionConfig dialogConfig, final JSCallback callback){
        try{
            // A null config is answered with CODE_PARAMS_ERROR, and no dialog is shown.
            if (null == dialogConfig) {
                sendResultToWeex(callback,
                        CNWXResponse.buildFailResponse(CODE_PARAMS_ERROR, "config is null!"));
                return;
            }
            // Every response the dialog reports is passed to the JS callback unchanged.
            showDialog(dialogConfig,new ICNWXResponseCallback() {
                @Override
                public void onResult(CNWXResponse response) {
                    sendResultToWeex(callback,response);
                }
            });
        }catch (Exception e){
            // Any exception while building or showing the dialog is logged and answered with
            // CODE_NATIVE_ERROR.
            CNLog.e(TAG,e.getMessage(),e);
            sendResultToWeex(callback,
                    CNWXResponse.buildFailResponse(CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private void showDialog(CNActionSheetDialog.CNWXActionConfig dialogConfig,ICNWXResponseCallback callback){
        CNActionSheetDialog dialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), dialogConfig.buttons,callback);
        // The buttons and the cancel button share the same response callback.
        dialog.setCancelButton(dialogConfig.cancelButton,callback);
        dialog.show();
    }

}
