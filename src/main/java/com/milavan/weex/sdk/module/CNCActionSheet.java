/*
 * Lets JavaScript show an action sheet. showActionSheet parses the JSON configuration with
 * fastjson and passes the result to a private helper, which builds a CNActionSheetDialog from its
 * buttons and cancel button. The same JSCallback is handed to both the dialog and its cancel
 * button, so reporting the user's choice is left to the dialog.
 */
package com.milavan.weex.sdk.module;

import com.alibaba.fastjson.JSON;
import com.milavan.weex.sdk.model.CNWXActionConfig;
import com.milavan.weex.sdk.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCActionSheet extends WXModule {

    public static final String TAG = "CNCActionSheet";

    /**
     * 弹出一个actionSheet
     *
     * @param jsonConfig 配置
     * @param callback   操作回调  CNWXResponse {success:Boolean,data:String/CNWXActionButton}
     *                   永远返回 success  如果用户点击了取消 data 为 cancel
     *                   如果用户点击了具体的按钮 data 点击的具体按钮的配置
     */
    @JSMethod
    public void showActionSheet(String jsonConfig, final JSCallback callback) {
        CNWXActionConfig config = JSON.parseObject(jsonConfig, CNWXActionConfig.class);
        showActionSheetDialogWithConfig(config, callback);
    }


    private void showActionSheetDialogWithConfig(final CNWXActionConfig config, final JSCallback callback) {
        // A null config ends here without showing anything or invoking the callback.
        if (config == null) {
            return;
        }
        CNActionSheetDialog dialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), config.getButtons(), callback);
        dialog.setCancelButton(config.getCancelButton(), callback);
        dialog.show();
    }
}
