/*
 * JavaScript bridge that exposes native dialogs, toasts and a dial prompt to a WebView page. Each
 * method posts its work to the UI thread, parses the JSON argument there, and prints any exception
 * instead of passing it on. A single DialogHelper built in the constructor backs the progress
 * dialog, the alert and the toasts, which lets dismissProgress close the dialog that showProgress
 * opened; callPhone builds its own helper. Only alert reports back to the page, through the
 * inherited onSuccess.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.DialogHelper;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;

public class DUICommonInterface extends JSModule {
    private Activity context;
    private WebView webView;
    private DialogHelper dialogHelper;

    public DUICommonInterface(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.dialogHelper = new DialogHelper(context);
    }

    /**
     * 显示加载弹窗
     *
     * @param valJson
     */
    @JavascriptInterface
    public void showProgress(final String valJson) {
        // parseFunc runs inside the try, so malformed JSON is printed and no dialog is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FuncInfo funcInfo = parseFunc(valJson);
                    String msg = (String) funcInfo.params.get("msg");
                    // A missing or empty msg falls back to a built-in loading text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "加载中...";
                    }
                    dialogHelper.showProgressDialog(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消显示加载弹窗
     *
     * @param valJson
     */
    @JavascriptInterface
    public void dismissProgress(final String valJson) {
        // The argument is not read; the call only asks the shared helper to dismiss its progress
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dialogHelper.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示确认弹窗
     *
     * @param valJson
     */
    @JavascriptInterface
    public void alert(final String valJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FuncInfo fi = parseFunc(valJson);
                    // Missing keys come back as null strings, and a missing onTouchOutsideCancel
                    // reads as false.
                    JSONObject jo = new JSONObject(fi.params);
                    String title = jo.getString("title");

                    String msg = jo.getString("msg");
                    String positive = jo.getString("positive");
                    String negative = jo.getString("negative");
                    boolean onTouchOutsideCancel = jo.getBooleanValue("onTouchOutsideCancel");
                    // Both buttons answer the same callback, with data confirm for the positive
                    // button and cancel for the negative one.
                    dialogHelper.alert(title, msg, positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jo = new JSONObject();
                            jo.put("data", "confirm");
                            onSuccess(context, webView, jo, fi.onSuccess);
                        }
                    }, negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jo = new JSONObject();
                            jo.put("data", "cancel");
                            onSuccess(context, webView, jo, fi.onSuccess);
                        }
                    }, onTouchOutsideCancel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 显示带图片的toast
     *
     * @param valJson
     */
    @JavascriptInterface
    public void toastWithImage(final String valJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FuncInfo funcInfo = parseFunc(valJson);
                    String msg = (String) funcInfo.params.get("msg");
                    // An empty msg falls back to the literal toast text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "toast";
                    }
                    dialogHelper.toastWithImage(msg, Toast.LENGTH_SHORT, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示带图片的toast  失败
     *
     * @param valJson
     */
    @JavascriptInterface
    public void toastWithImageError(final String valJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FuncInfo funcInfo = parseFunc(valJson);
                    String msg = (String) funcInfo.params.get("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "toast";
                    }
                    // Differs from toastWithImage only in the false flag passed last.
                    dialogHelper.toastWithImage(msg, Toast.LENGTH_SHORT, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 呼叫电话号码
     *
     * @param valJson
     */
    @JavascriptInterface
    public void callPhone(final String valJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FuncInfo funcInfo = parseFunc(valJson);
                    final String phoneNum = (String) funcInfo.params.get("phoneNum");
                    // Without a number no dialog is shown.
                    if (TextUtils.isEmpty(phoneNum)) {
                        return;
                    }
                    DialogHelper dialogHelper = new DialogHelper(context);
                    // Shows the number with a call button that dials through PhoneUtils and a
                    // cancel button whose handler does nothing, and passes true for the
                    // outside-touch flag.
                    dialogHelper.alert(null, phoneNum, "呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PhoneUtils.callPhone(context, phoneNum);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
