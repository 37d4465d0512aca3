/*
 * Base activity that hosts a Weex page. onCreate reads the page URL, bundle URL and page name from
 * the intent, and init, which onCreate does not call, creates a WXSDKInstance, registers reload
 * broadcasts and renders either a local file or asset or a remote URL. Render callbacks put the
 * produced view into mContainer and report load success or failure with timing, trace id and page
 * name. Lifecycle events, activity results, permission results and back presses are forwarded to
 * the instance, and every key event is posted as a JSON message.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.PageRouterReportManager;
import com.milavan.sdk.base.utils.ScanPageManager;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.eventservice.EventManager;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWeexActivity extends BaseActivity implements IWXRenderListener {

    private static final String TAG = AbsWeexActivity.class.getSimpleName();
    protected ViewGroup mContainer;
    protected String mUrl;
    protected String mH5;
    protected String mBundleUrl;
    protected String pageName;
    protected String mOriginUrl;
    protected WXSDKInstance mInstance;
    /**
     * Receives the debug refresh and framework reload broadcasts through LocalBroadcastManager
     * while an instance exists.
     */
    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * 是否页面渲染完毕
     */
    protected boolean renderFinish;
    /**
     * 未成功打开指定dwd开通的native页面则返回
     */
    protected boolean errorOnpenNative;
    private WxReloadListener mReloadListener;
    private WxRefreshListener mRefreshListener;
    protected CountDownTimer timer = null;
    protected Handler handler = new Handler();

    /**
     * Counts the delayed re-checks that initRunnable has made while waiting for the Weex engine.
     */
    private int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            mH5 = intent.getStringExtra("h5");
            mBundleUrl = intent.getStringExtra("bundle_url");
            pageName = intent.getStringExtra("page_name");
            mOriginUrl = intent.getStringExtra("orign_url");
            // Must come after mBundleUrl is read, because keepScreenOn decides from the bundle
            // URL.
            keepScreenOn();
        }
    }

    /**
     * When the engine is not ready, shows the pre-render hook and checks again every 1.5 s. The
     * hook runs again inside renderPage, so implementations must tolerate a second call.
     */
    protected void init() {
        if (!WXSDKEngine.isInitialized()
                && handler != null && initRunnable != null) {
            preRenderPage();
            handler.postDelayed(initRunnable, 1500);
        } else {
            createInstance();
            loadUrl();
        }
    }

    Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Clears every pending callback on this handler, not only this runnable, so posts
                // cannot pile up.
                handler.removeCallbacksAndMessages(null);
            }
            if (!WXSDKEngine.isInitialized()) {
                // Checks run at 1.5, 3.0, 4.5 and 6.0 s. At 6.0 s retryCount has reached 3, so the
                // page is created even if the engine is still not initialized.
                if (retryCount < 3 && handler != null) {
                    handler.postDelayed(this, 1500);
                    retryCount++;
                } else {
                    createInstance();
                    loadUrl();
                }
            } else {
                createInstance();
                loadUrl();
            }
        }
    };

    private void createInstance() {
        // Destroys any previous instance first, then registers the activity as render listener.
        createWeexInstance();

        mInstance.onActivityCreate();
        // Passing the current receiver reuses it on later calls. When it is null, the default
        // receiver is created.
        registerBroadcastReceiver(mBroadcastReceiver, null);
        // This timestamp pairs with the wxEndDownLoadBundle stage recorded in onViewCreated.
        mInstance.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * hook, 在render之前调用, 用来展示等待框, 调整渲染页面的相关控件等
     */
    protected void preRenderPage() {
    }

    /**
     * hook , 在render之后调用,主要是展示服务
     */
    protected void postRenderPage() {
    }

    /**
     * 清理移除摧毁weex示例
     */
    protected void destoryWeexInstance() {
        if (mInstance != null) {
            // The listener is detached before destroy, so late callbacks from the old instance do
            // not reach this activity.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * 创建示例
     */
    protected void createWeexInstance() {
        destoryWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void renderPageByURL(String url) {
        renderPageByURL(url, url);
    }

    protected void renderPageByURL(String url, String bundleUrl) {
        renderPageByURL(url, bundleUrl, null);
    }

    protected void renderPageByURL(String url, String bundleUrl, String jsonInitData) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        // For local pages, the URL's path without its leading slash is loaded as a file or asset
        // and rendered from source. Otherwise the instance downloads the bundle itself.
        if (isLocalPage()) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                mInstance.render(getPageName(), WXFileUtils.loadFileOrAsset(assembleFilePath(uri), this), options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            mInstance.renderByUrl(getPageName(), url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    private static String assembleFilePath(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            // replaceFirst drops only the first slash: the path "/weex/page.js" becomes
            // "weex/page.js".
            return uri.getPath().replaceFirst("/", "");
        }
        return "";
    }

    protected String getPageName() {
        if (null == mBundleUrl) {
            return TAG;
        } else {
            if (mBundleUrl.contains("?")) {
                return mBundleUrl.split("\\?")[0];
            } else {
                return mBundleUrl;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mInstance) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mInstance) {
            mInstance.onActivityResume();
        }

        // Page appear and disappear tracking and the global active events use the name from
        // WeexPageNameUtil, not getPageName. Resume posts "1" and pause posts "0".
        LifecycleManager.appear(getRealPageName(), null);
        ScanPageManager.openPage(getRealPageName());
        EventManager.getInstance().postGlobalEvent("WXApplicationDidBecomeActiveEvent", "1");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mInstance) {
            mInstance.onActivityPause();
        }

        LifecycleManager.disappear(getRealPageName(), null, null);
        EventManager.getInstance().postGlobalEvent("WXApplicationWillResignActiveEvent", "0");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mInstance) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mInstance) {
            // Exceptions from the instance are swallowed so that unregistering, timer cancelling
            // and handler clearing still run before super.onDestroy.
            try {
                mInstance.onActivityDestroy();
            } catch (Exception e) {
            }
        }

        unregisterBroadcastReceiver();

        if (null != timer) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
        // When a subclass has set this flag, the result is passed back to the caller and this page
        // closes.
        if (errorOnpenNative) {//如果未成功打开指定native页面则退出往前返回一级页面
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces any earlier content. If no container has been set, the rendered view is not
        // attached.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }

        if (null != mInstance) {
            mInstance.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            mInstance.getApmForInstance().addProperty("wxRequestType", "ZCache");
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (null == instance) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        if (instance.getWXPerformance() != null) {
            properties.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
        }

        // The trace id comes from the response headers and falls back to an empty string. pageName
        // below is a local variable holding the real page name, not the field.
        if (instance.responseHeaders != null) {
            Object tid = instance.responseHeaders.get("EagleEye-TraceId");
            properties.put("mtopTraceId", tid == null ? "" : tid.toString());
        }

        String pageName = getRealPageName();
        if(!TextUtils.isEmpty(pageName)) {
            properties.put("pageName", pageName);
        }
        WeexStatTool.hitPageLoadSuccess(mBundleUrl, properties);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", "weex1");
        PageRouterReportManager.reportOnPageRoute(pageName, mOriginUrl, params);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

        if (null == instance) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        if (instance.getWXPerformance() != null) {
            properties.put("costTime", String.valueOf(instance.getWXPerformance().totalTime));
        }

        if (instance.responseHeaders != null) {
            Object tid = instance.responseHeaders.get("EagleEye-TraceId");
            properties.put("mtopTraceId", tid == null ? "" : tid.toString());
        }

        String pageName = getRealPageName();
        if(!TextUtils.isEmpty(pageName)) {
            properties.put("pageName", pageName);
        }
        WeexStatTool.hitPageLoadError(mBundleUrl, errCode, msg, properties);
    }

    public void setReloadListener(WxReloadListener reloadLister) {
        this.mReloadListener = reloadLister;
    }

    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver means the default one, which routes the two actions to the listeners.
        // The actions are added to a caller-supplied filter in place.
        if (receiver == null) {
            mBroadcastReceiver = new DefaultBroadcastReceiver();
        } else {
            mBroadcastReceiver = receiver;
        }

        if (filter == null) {
            filter = new IntentFilter();
        }

        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, filter);
        // Default listeners are installed only when none are set, so custom ones set earlier
        // survive. Both defaults recreate the instance and render again.
        if (mReloadListener == null) {
            setReloadListener(new WxReloadListener() {
                @Override
                public void onReload() {
                    createWeexInstance();
                    renderPage();
                }
            });
        }
        if (mRefreshListener == null) {
            setRefreshListener(new WxRefreshListener() {
                @Override
                public void onRefresh() {
                    createWeexInstance();
                    renderPage();
                }
            });
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Clearing both listeners lets the next registration install the defaults again.
        setReloadListener(null);
        setRefreshListener(null);
    }

    public void setRefreshListener(WxRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 加载url
     */
    public void loadUrl() {
        renderPage();
    }

    /**
     * 加载 渲染页面
     */
    protected void renderPage() {
        preRenderPage();
        renderPageByURL(mUrl, mBundleUrl);
        postRenderPage();
    }

    protected boolean isLocalPage() {
        return TextUtils.isEmpty(mUrl) || (!mUrl.startsWith("http") && !mUrl.startsWith("https"));
    }

    @Override
    public void onBackPressed() {
        // While an instance exists, back is only sent to the page as a "backpress" global event,
        // and the activity itself does not finish here.
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("backpress", null);
        } else {
            super.onBackPressed();
        }
    }

    private void keepScreenOn() {
        // The screen is kept on only for bundle URLs containing this scan page path.
        if (!TextUtils.isEmpty(mBundleUrl) && mBundleUrl.contains("cnCangpei/scanOrder/ScanOrderView.js")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public interface WxRefreshListener {
        void onRefresh();
    }

    public interface WxReloadListener {
        void onReload();
    }

    public class DefaultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            } else if ("js_framework_reload".equals(intent.getAction())) {
                if (mReloadListener != null) {
                    mReloadListener.onReload();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Any exception from forwarding is ignored, including the one thrown when no instance
            // exists yet.
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    public String getRealPageName() {
        return WeexPageNameUtil.getWeexPageName(mBundleUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key down and key up are posted. The super call still handles the event normally.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyCode", event.getKeyCode());
        jsonObject.put("action", event.getAction());
        NotifyDataManager.getInstance().doPostMessage("dispatchKeyEvent", jsonObject.toJSONString());
        return super.dispatchKeyEvent(event);
    }
}
