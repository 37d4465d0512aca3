/*
 * Shows a conversation web page in a WebView whose URL is fetched by an mtop request when the view
 * is created. The title bar appears only when the page reports a title. The back button and the
 * back key walk the page history first. File chooser and audio-capture requests from the page are
 * bridged to Android: pending callbacks are kept in fields until onActivityResult or
 * onRequestPermissionsResult answers and clears them.
 */
package com.weldaro.rider.activity.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.milavan.component.bean.ResponseDo;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;

public class MessageWVFragment extends Fragment {
    private final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for the chooser started in onShowFileChooser and matched in onActivityResult.
     */
    private final int REQUEST_SELECT_FILE = 100;
    private View navigationBar;
    private TextView titleText;
    private View backView;
    private WebView webview;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Holds a page's audio request while the runtime permission dialog is open; cleared once
     * answered.
     */
    private PermissionRequest permissionRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dd_webview, container, false);
        navigationBar = view.findViewById(R.id.dd_nav_bar);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backView = view.findViewById(R.id.btn_back);
        // The listener reads webview only when clicked, after it is assigned below; with no
        // history left it finishes the host activity.
        backView.setOnClickListener(v -> {
            if (webview.canGoBack()) {
                webview.goBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        });
        webview = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
        // Consumes back only when there is history; returning false lets the activity handle it.
        webview.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                //表示按返回键 时的操作
                if (webview.canGoBack()) {
                    webview.goBack();//后退,不执行super.onBackPressed()，否则直接返回
                    return true;
                }
            }
            return false;
        });
        // The URL arrives asynchronously, so the WebView stays empty until the request succeeds.
        loadConversationUrl();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null) {
                return;
            }

            // parseResult turns the result code and intent into a Uri array, or null when
            // cancelled; the field is cleared so the next chooser can start.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
        else // <21
        {
            if (requestCode != FILECHOOSER_RESULTCODE
                    || mUploadMessage == null) {
                return;
            }
            if (null != intent) {
                // Here intent is never null, so this yields the data Uri only for RESULT_OK and
                // null otherwise.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
            } else {

                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = null;
        }
    }

    private class MyWebChromeClient extends WebChromeClient{

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            Log.i("WebViewFragment", "onShowFileChooser");
            // An earlier callback still waiting is answered with null first, because the WebView
            // waits for every callback to be answered.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;
            // content file Chooser for Android
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // Returning false with no callback held tells the WebView that no chooser was
                // shown.
                uploadMessage = null;
                return false;
            }
            return true;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            //运行在沙盒模式中的WebView默认是没有摄像头和麦克风权限的，需要配置回调方法，通过PermissionRequest对象动态授予
            //所有的回调方法都在UI线程中执行，所以在回调函数中不能执行阻塞或者耗时的操作
            getActivity().runOnUiThread(() -> MessageWVFragment.this.onPermissionRequest(request));
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title hides the whole navigation bar; a non-empty one sets the text and
            // shows it.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
                navigationBar.setVisibility(View.VISIBLE);
            } else {
                navigationBar.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every link is loaded inside this WebView instead of leaving the app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    }

    public void onPermissionRequest(PermissionRequest request) {
        // Requests whose first resource is audio capture are handled here; others are denied.
        if (request.getResources()[0].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                //已经有录音权限
                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});

            } else {
                //需要申请录音权限
                permissionRequest = request;
                // Code 1 is matched in onRequestPermissionsResult, where only the RECORD_AUDIO
                // entry decides the outcome.
                requestPermissions(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE, android.Manifest.permission.RECORD_AUDIO},
                        1);

            }
        } else {
            request.deny();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a held request, for example after a grant already made, the result is ignored.
        if (requestCode == 1 && permissionRequest != null) {
            if (isPermissionGranted(permissions, grantResults, android.Manifest.permission.RECORD_AUDIO)) {
                permissionRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
            } else {
                permissionRequest.deny();
            }
            permissionRequest = null;
        }
    }

    /**
     * Finds the permission and reports its grant. For example, permissions [X, RECORD_AUDIO] with
     * results [0, -1] give false. Null arrays or an absent entry also give false, and the loop
     * stops at the shorter array.
     */
    private boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        if (permissions == null || grantResults == null) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    private void loadConversationUrl() {
        // Sends no parameters and reads the URL from the "result" key of the response data; on
        // failure nothing is loaded.
        MtopRequestUtil.request("mtop.milavan.cnne.extend.im.getConversationUrl", "1.0", null, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo responseDo) {
                if (responseDo != null && responseDo.getData() != null) {
                    String url = responseDo.getData().getString("result");
                    if (url != null) {
                        webview.loadUrl(url);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg, String errorMsg) {
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // Stays 0 when the context is null or the platform has no status_bar_height dimension.
        int result = 0;
        if (context != null) {
            //获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
