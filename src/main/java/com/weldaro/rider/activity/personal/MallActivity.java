/*
 * Hosts a shopping web page in a WebView and lets that page drive the native title bar. Page
 * scripts send JSON commands to callHandler on the "selraro" bridge. Title and button changes are
 * marshalled onto the UI thread and stored as javascript: snippets, which the back and right title
 * buttons later inject into the page. URL loading is intercepted to hand payment and dial links to
 * other apps. File-upload requests open a system picker, and onActivityResult returns the chosen
 * file to whichever pending WebView callback matches the API level.
 */
package com.weldaro.rider.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.RechargeActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.CallHandlerInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dwd_mall_activity)
public class MallActivity extends BaseActivity {
    /**
     * Page address from the "WEBVIEW_URL" extra; it must be set before setupWebView runs, because
     * that method loads it at its end.
     */
    private String url;
    private static final String SET_HEADER_TITLE = "setHeaderTitle";
    private static final String SET_LEFT_HEADER = "setLeftHeader";
    private static final String SET_RIGHT_HEADER = "setRightHeader";
    private static final String CLOSE_ACTION = "close";
    private static final String CALL_ACTION = "call";
    @ViewById(R.id.mall_action_bar)
    TitleBar titleBar;
    @ViewById(R.id.dwd_webview_progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.dwd_webview)
    WebView webView;
    @ViewById(R.id.mall_loading_view)
    TextView loadingView;
    /**
     * Last command decoded by the bridge; it is overwritten on every callHandler call.
     */
    private CallHandlerInfo callHandlerInfo;
    // 选择文件
    private final static int REQUEST_FILE_CHOOSER = 2013;
    /**
     * Pending upload callback for the older single-Uri chooser path; at most one is kept, and it
     * is cleared after each answer.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * Pending upload callback for onShowFileChooser, answered on API 21 and above.
     */
    ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Script run by back() instead of normal navigation while it is non-empty.
     */
    private String backScript;
    /**
     * Script for the right title button; it is cleared after one click, so the page must send the
     * setRightHeader command again to re-arm it.
     */
    private String rightButtonScript;
    /**
     * True until the first page reaches 100% progress or finishes; after that the progress bar and
     * loading text stay hidden for every later navigation.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("WEBVIEW_URL");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A fresh intent reuses the existing WebView rather than rebuilding it; the WebView is
        // null if views were never bound.
        if (null != intent && null != webView) {
            url = intent.getStringExtra("WEBVIEW_URL");
            webView.loadUrl(url);
        }
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @AfterViews
    void setupWebView() {
        TextView titleTextView = titleBar.getTitleTextView();
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) titleTextView.getLayoutParams());
        // 50dp margins on both sides keep a long title from running under the left and right
        // buttons.
        layoutParams.leftMargin = DisplayUtil.dip2px(this, 50);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 50);
        titleTextView.setLayoutParams(layoutParams);

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(rightButtonScript) && null != webView) {
                    Log.d("qqq", "rightClick" + rightButtonScript);
                    webView.loadUrl(rightButtonScript);
                    rightButtonScript = null;
                }
            }
        });

        // Remote WebView inspection is enabled only on API 19+ builds marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Appends app version, network type, rider id, token, city id and rider name to the
        // default agent, so each request carries this rider context in the User-Agent header.
        final String requestHeader = String.format(webView.getSettings().getUserAgentString() + " RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                PhoneUtils.getVersionName(this), NetworkUtils.getNetworkType(this), DwdRiderApplication.getInstance().getRiderId(this), DwdRiderApplication.getInstance().getToken(), DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderName());
        webView.getSettings().setUserAgentString(requestHeader);
        // The page reaches MallJsBridge.callHandler as the global object named "selraro".
        webView.addJavascriptInterface(new MallJsBridge(this), "selraro");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Example: progress 40 shows the bar at 40; progress 100 hides bar and text and
                // clears loading; any later progress event then just keeps both hidden.
                if (loading) {
                    if (progress == 100) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    } else {
                        if (View.GONE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, progress);
            }

            // These openFileChooser overloads are not overrides; older WebView versions look them
            // up by name to start an upload, before onShowFileChooser existed.
            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // A still-pending request is answered with null first so the page is not left
                // waiting forever.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                // The capture hint is ignored; only the MIME type narrows the picker.
                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @Override
            @JavascriptInterface
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                }
                filePathCallbackArray = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (null != fileChooserParams && null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0) {
                    // Only the first accepted MIME type is passed to the picker; the others are
                    // dropped.
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                final Activity activity = MallActivity.this;
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Starting the external app throws when no app handles the scheme; the
                        // catch then offers a download page instead.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(activity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (!TextUtils.isEmpty(url) && url.startsWith("dwd://tel:")) {
                    String str = url.substring(6);
                    handleTelUrl(str);

                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Together with progress 100, this ends the first-load indicator state.
                loading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.loadUrl(url);

    }

    /**
     * usage:
     * {
     * "buttons": [{
     * "text": "123",
     * "color": "#333333",
     * "image": "shopOrderListImage",
     * "align": "right",
     * "onClick": "function() {alert('aa')}"
     * }]
     * }
     */
    @UiThread
    void updateRightButton(CallHandlerInfo.ParamsBean paramsBean) {
        // The outer catch keeps a malformed button description from crashing the UI thread.
        try {
            if (paramsBean == null || paramsBean.buttons == null || paramsBean.buttons.size() == 0) {
                titleBar.setGenericButtonVisiable(false);
                rightButtonScript = null;
            } else {
                // Icon and text are reset first so a previous button's look does not leak into the
                // new one.
                titleBar.setGenericButtonResource(0);
                titleBar.setGenericButtonText(null);
                titleBar.setGenericButtonVisiable(true);
                // Only the first button is used; the named image wins over text, and colour
                // applies only to a text button.
                if (TextUtils.equals(paramsBean.buttons.get(0).image, "shopOrderListImage")) {
                    titleBar.setGenericButtonIconResource(R.drawable.dwd_mall_order_icon);
                } else if (!TextUtils.isEmpty(paramsBean.buttons.get(0).text)) {
                    ViewGroup.LayoutParams layoutParams = titleBar.getGenericButton().getLayoutParams();
                    ((RelativeLayout.LayoutParams)layoutParams).width = DisplayUtil.dip2px(MallActivity.this,50);
                    titleBar.setGenericButtonText(paramsBean.buttons.get(0).text);
                    titleBar.setGenericButtonTextSize(15f);
                    if (!TextUtils.isEmpty(paramsBean.buttons.get(0).color)) {
                        try {
                            titleBar.setGenericButtonTextColor(Color.parseColor(paramsBean.buttons.get(0).color));
                        } catch (IllegalArgumentException e) {
                            // An unparsable colour is ignored and the text keeps its default
                            // colour.
                            e.printStackTrace();
                        }
                    }
                }
                // Without onClick the previous rightButtonScript survives. Example: "function()
                // {alert('aa')}" becomes "javascript:(function() {alert('aa')})()".
                if (!TextUtils.isEmpty(paramsBean.buttons.get(0).onClick)) {
                    rightButtonScript = "javascript:(" + paramsBean.buttons.get(0).onClick+")()";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * usage:
     * {
     * "button": {
     * "onClick":"function(a){alert(a)}",
     * "data":{"a":1}
     * }
     * }
     */
    @UiThread
    void updateLeftButton(CallHandlerInfo.ParamsBean paramsBean) {
        // Sending the command without onClick clears the override and restores normal back
        // handling.
        if (paramsBean == null || paramsBean.button == null || TextUtils.isEmpty(paramsBean.button.onClick)) {
            backScript = null;
        } else if (paramsBean.button.data != null) {
            // The handler is wrapped and called immediately, with the data object's toString()
            // text as its argument; with {"a":1} the call is (function(a){alert(a)})({"a":1}).
            backScript = "javascript:("+paramsBean.button.onClick + ")(" + paramsBean.button.data.toString() + ")";
        } else {
            backScript = "javascript:("+paramsBean.button.onClick + ")()";
        }
    }


    @UiThread
    void updateTitle(CallHandlerInfo.ParamsBean paramsBean) {
        // An empty title leaves the current title unchanged.
        if (paramsBean != null && !TextUtils.isEmpty(paramsBean.title)) {
            titleBar.setTitleText(paramsBean.title);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shared by the hardware back key and the left title button. While backScript is set, back
     * never navigates or finishes; only the page can end that by clearing it.
     */
    private void back() {
        if (!TextUtils.isEmpty(backScript)) {
            if (null != webView) {
                webView.loadUrl(backScript);
            }
        } else {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void closePage() {
        finish();
    }

    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity_.class);
        intent.putExtra("RECHARGE_FROM_CODE", 1);
        // Request code 10055 is matched in onActivityResult.
        startActivityForResult(intent, 10055);
    }

    private void handleTelUrl(String str){
        // Example: "tel:13800000000" splits into ["tel","13800000000"]; the second piece is shown
        // in the dialog while the whole string is dialed. Input without a colon shows nothing.
        String[] strs = str.split(":");
        if(null != strs && strs.length > 1){
            showCallDialog(str,strs[1]);
        }
    }

    private void showCallDialog(final String telUrl,String content) {
        customAlert(content,getString(R.string.call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MallActivity.this, "cancel_order_call");
                Intent intent = new Intent();
                // ACTION_CALL dials immediately rather than opening the dialer, which needs the
                // CALL_PHONE permission at runtime.
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse(telUrl);
                intent.setData(data);
                startActivity(intent);
                dismissAlertDialog();
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        }, true);
    }

    // Exposed to page scripts as "selraro"
    public class MallJsBridge {
        Context context;

        public MallJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public synchronized void callHandler(String param) {
            callHandlerInfo = JSON.parseObject(param, CallHandlerInfo.class);
            if (callHandlerInfo != null) {
                if (TextUtils.equals(callHandlerInfo.name, CLOSE_ACTION)) {
                    // Finishing does not return early, so a "close" command with params still
                    // reaches the switch.
                    finish();
                }
                if (callHandlerInfo.params != null) {
                    CallHandlerInfo.ParamsBean paramsBean = callHandlerInfo.params;
                    switch (callHandlerInfo.name) {
                        case SET_HEADER_TITLE:
                            updateTitle(paramsBean);
                            break;
                        case SET_LEFT_HEADER:
                            updateLeftButton(paramsBean);
                            break;
                        case SET_RIGHT_HEADER:
                            updateRightButton(paramsBean);
                            break;
                        case CALL_ACTION:
                            if (!TextUtils.isEmpty(paramsBean.number)) {
                                showCallDialog("tel:" + paramsBean.number, paramsBean.number);
                            }
                            break;
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10055) {
            if (null != data && data.getBooleanExtra("refresh", false)) {
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            // API 21+ WebViews use onShowFileChooser and its array callback; older ones use the
            // single-Uri callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != filePathCallbackArray) {
                    // A cancelled picker or empty result still answers the callback with null, so
                    // the page can open the chooser again.
                    final Uri result = (null == data || resultCode != RESULT_OK) ? null : data.getData();
                    if (result == null) {
                        filePathCallbackArray.onReceiveValue(null);
                        filePathCallbackArray = null;
                    } else {
                        String path = FileUtils.getPath(this, result);
                        if (TextUtils.isEmpty(path)) {
                            filePathCallbackArray.onReceiveValue(null);
                            filePathCallbackArray = null;
                        } else {
                            File oldFile = new File(path);
                            Uri newUri = Uri.fromFile(oldFile);
                            filePathCallbackArray.onReceiveValue(new Uri[]{newUri});
                            filePathCallbackArray = null;
                        }
                    }
                }
            } else {
                if (null != filePathCallback) {
                    final Uri result = (null == data || resultCode != RESULT_OK) ? null : data.getData();
                    if (result == null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    } else {
                        String path = FileUtils.getPath(this, result);
                        if (TextUtils.isEmpty(path)) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        } else {
                            File oldFile = new File(path);
                            Uri newUri = Uri.fromFile(oldFile);
                            filePathCallback.onReceiveValue(newUri);
                            filePathCallback = null;
                        }
                    }
                }
            }
        }
    }
}
