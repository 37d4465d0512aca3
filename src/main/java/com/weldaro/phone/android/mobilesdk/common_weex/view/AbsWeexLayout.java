/*
 * Hosts a Weex page inside a RenderContainer: each constructor creates a WXSDKInstance, registers
 * this view as its render listener, subscribes to in-process refresh and reload broadcasts, ties
 * the instance to the host Activity's lifecycle when the context is an Activity, and starts a
 * 15-second load timeout. Once mUrl and mBundleUrl are set, renderPage runs preRenderPage and
 * renders either a local file or asset or a remote URL. Render callbacks place the root view, mark
 * the render finished, run postRenderPage or onRenderException and report load statistics through
 * WeexStatTool. Activity destroy tears everything down through destroySDKInstance.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.selraro.lib.lifecycle.ACTIVITIES;
import com.selraro.lib.lifecycle.Lifecycle;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWeexLayout extends RenderContainer implements IWXRenderListener {
    protected String mUrl;  //业务层传入的url参数
    /**
     * Bundle address handed to Weex as the bundleUrl option; it is also the source of getPageName
     * and the key for load statistics.
     */
    protected String mBundleUrl;
    /**
     * Null after destroySDKInstance; the lifecycle forwarding and renderPageByURL check for that
     * before using it.
     */
    protected WXSDKInstance mInstance;
    protected boolean DEBUG;
    protected String mH5;
    /**
     * Set by onRenderSuccess or onException; the timeout reports an error only while this is still
     * false.
     */
    protected boolean renderFinish;
    protected int mRenderType;
    private final String TAG = AbsWeexLayout.class.getSimpleName();
    private BroadcastReceiver mBroadcastReceiver;
    private ProgressBar progressBar;
    protected boolean lazyRender = false; //是否延时渲染
    /**
     * Started at construction in startTimer and cancelled on render success, in destroySDKInstance
     * and on Activity destroy.
     */
    protected CountDownTimer timer = null;
    /**
     * Static, so one value is shared by every AbsWeexLayout, and the setter overwrites it for all
     * of them.
     */
    protected static String pageName;

    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }
    public AbsWeexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSKDInstance();
    }

    public AbsWeexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSKDInstance();
    }

    public AbsWeexLayout(Context context) {
        super(context);
        initSKDInstance();
    }

    /**
     * Runs from every constructor after this class's field initializers, so mBroadcastReceiver is
     * still null here and registerBroadcastReceiver installs the default receiver. The timeout
     * therefore starts counting at construction, not when renderPage is called.
     */
    protected  void initSKDInstance(){
        mInstance = new WXSDKInstance(getContext());
        mInstance.registerRenderListener(this);
        setSDKInstance(mInstance);
        registerBroadcastReceiver(mBroadcastReceiver);
        bindLifeCycle();
        startTimer();
    }

    /**
     * Only an Activity context can be observed. With any other context the instance gets no
     * lifecycle events and is not destroyed by this code, so the owner has to call
     * destroySDKInstance.
     */
    private void bindLifeCycle(){
        if(!(getContext() instanceof Activity)){
            return;
        }
        // Each callback forwards to the Weex instance first and then to the matching overridable
        // hook on this layout.
        ACTIVITIES.All all = new ACTIVITIES.All() {
            @Override
            public void onCreate(Activity activity, Bundle bundle) {
                if(mInstance != null){
                    mInstance.onActivityCreate();
                }
                AbsWeexLayout.this.onCreate(activity, bundle);
            }

            @Override
            public void onStart(Activity activity) {
                if(mInstance != null){
                    mInstance.onActivityStart();
                }
                AbsWeexLayout.this.onStart(activity);
            }

            @Override
            public void onResume(Activity activity) {
                if(mInstance != null){
                    mInstance.onActivityResume();
                }
                AbsWeexLayout.this.onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                if(mInstance != null){
                    mInstance.onActivityPause();
                }
                AbsWeexLayout.this.onPause(activity);
            }

            @Override
            public void onStop(Activity activity) {
                if(mInstance != null){
                    mInstance.onActivityStop();
                }
                AbsWeexLayout.this.onStop(activity);
            }

            // Not forwarded, so the onSaveInstanceState hook is not called from here.
            @Override
            public void onSaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onDestroy(Activity activity) {
                if(mInstance != null){
                    mInstance.onActivityDestroy();
                }
                // Runs before the subclass hook, so onDestroy sees mInstance as null and the
                // receiver already unregistered.
                destroySDKInstance();
                if(timer!=null) timer.cancel();
                AbsWeexLayout.this.onDestroy(activity);
            }
        };
        Lifecycle.activity().on((Activity) getContext()).with(all).listen();
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * A 15 s total with a 16 s tick interval makes this a one-shot timeout. If neither
     * onRenderSuccess nor onException has set renderFinish when it ends, subclasses get
     * onRenderException with code 504.
     */
    private void startTimer(){
        // An existing timer is reused; calling start again restarts its countdown.
        if(timer == null){
            timer = new CountDownTimer(15 * 1000,16 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(!renderFinish){
                        onRenderException("504","page loading timeout");
                    }
                }
            };
        }
        timer.start();

    }

    /**
     * Does nothing unless both mUrl and mBundleUrl are non-empty. The reload and refresh
     * broadcasts also land here and render the same URLs again.
     */
    public void renderPage() {
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mBundleUrl)) {
            preRenderPage();
            renderPageByURL(mUrl, mBundleUrl);
        }
    }


    /**
     * render之前需要调用的方法
     */
    protected void preRenderPage() {
    }

    /**
     * render之后需要调用的方法
     */
    protected void postRenderPage() {
    }

    /**
     * render出现异常时子类需要做的处理工作
     * @param errorCode
     * @param msg
     */
    protected void onRenderException(String errorCode,String msg){

    }
    /**
     * A non-null receiver argument is used as is. Otherwise the default receiver sends both the
     * Weex debug refresh action and js_framework_reload to renderPage. LocalBroadcastManager
     * delivers only broadcasts sent within this app process.
     */
    private void registerBroadcastReceiver(BroadcastReceiver receiver) {

        this.mBroadcastReceiver = receiver != null?receiver:new DefaultBroadcastReceiver(new WxReloadListener() {
            @Override
            public void onReload() {
                renderPage();
                CNLog.d("onReload");
            }
        }, new WxRefreshListener() {
            @Override
            public void onRefresh() {
                CNLog.d("onRefresh");
                renderPage();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.mBroadcastReceiver, filter);

    }

    /**
     * Clearing the field turns a second call into a no-op, since destroySDKInstance can run from
     * both the owner and the Activity onDestroy callback.
     */
    private void unregisterBroadcastReceiver() {
        if(mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.mBroadcastReceiver);
            this.mBroadcastReceiver = null;
        }
    }

    /**
     * A View can have only one parent, so the root is detached from any previous parent before it
     * replaces every child of this container, sized to fill it.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        removeAllViews();
        addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("WeexLayout", String.format("Weex Container渲染成功-----------width=%s---height=%s", width, height));
        // Marking completion and cancelling the timer keeps the 15-second timeout from reporting a
        // late 504.
        this.renderFinish = true;
        if(this.timer!=null){
            timer.cancel();
        }

        postRenderPage();
        // postRenderPage has already run, so a null instance only skips the statistics.
        if (instance == null) return;
        HashMap<String, String> map = new HashMap<>();
        if (instance.getWXPerformance() != null) {
            map.put("costTime",String.valueOf(instance.getWXPerformance().totalTime));
        }
        if (instance.responseHeaders != null) {
            // The trace header is sent as mtopTraceId, as an empty string when headers exist
            // without it; with no headers the key is left out.
            Object trace = instance.responseHeaders.get("EagleEye-TraceId");
            map.put("mtopTraceId", trace == null ? "" : trace.toString());
        }
        // This local shadows the static pageName field, which stays unchanged.
        String pageName = WeexStatTool.getPath(mBundleUrl, null);
        if (!TextUtils.isEmpty(pageName)){
            map.put("pageName",pageName);
        }
        WeexStatTool.hitPageLoadSuccess(mBundleUrl, map);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("WeexLayout", String.format("Weex Container刷新成功-----------width=%s---height=%s", width, height));
        postRenderPage();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.d("WeexLayout", String.format("Weex Container渲染失败-----------errCode=%s---msg=%s", errCode, msg));
        // Setting renderFinish makes the timeout, if it is still running, end without raising a
        // 504 on top of this error.
        renderFinish = true;
        // The subclass hook runs before the statistics and runs even when instance is null.
        this.onRenderException(errCode, msg);
        if (instance == null) return;
        HashMap<String, String> map = new HashMap<>();
        if (instance.getWXPerformance() != null) {
            map.put("costTime",String.valueOf(instance.getWXPerformance().totalTime));
        }
        if (instance.responseHeaders != null) {
            Object trace = instance.responseHeaders.get("EagleEye-TraceId");
            map.put("mtopTraceId", trace == null ? "" : trace.toString());
        }
        String pageName = WeexStatTool.getPath(mBundleUrl, null);
        if (!TextUtils.isEmpty(pageName)){
            map.put("pageName",pageName);
        }
        WeexStatTool.hitPageLoadError(mBundleUrl, errCode, msg, map);
    }

    /**
     * Removing the render listener before destroy keeps late callbacks from reaching this view.
     * Nulling mInstance makes later lifecycle events and renderPageByURL skip the instance, and a
     * repeated call only cancels the timer again.
     */
    protected void destroySDKInstance() {
        if(timer != null) timer.cancel();
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
        unregisterBroadcastReceiver();
    }

    /**
     * Uses the same address for the page content and the bundleUrl option.
     */
    protected void renderPageByURL(String url) {
        renderPageByURL(url, url);
    }

    protected void renderPageByURL(String url, String bundleUrl) {
        renderPageByURL(url, bundleUrl, null);
    }

    /**
     * The url argument supplies the content, but isLocalPage tests mUrl, so the branch follows
     * mUrl even when url differs. Both branches render asynchronously under getPageName(), and
     * nothing happens without an instance.
     */
    protected void renderPageByURL(String url, String bundleUrl, String jsonInitData) {

        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);

        if (isLocalPage()) {
            Uri uri = Uri.parse(url);
            if (uri != null && mInstance != null) {
                mInstance.render(getPageName(), WXFileUtils.loadFileOrAsset(assembleFilePath(uri), getContext()), options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            if (mInstance != null) {
                mInstance.renderByUrl(getPageName(), url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }


    protected boolean isLocalPage() {
        return !mUrl.startsWith("http") && !mUrl.startsWith("https");
    }

    private String assembleFilePath(Uri uri) {
        return uri != null && uri.getPath() != null ? uri.getPath().replaceFirst("/", "") : "";
    }

    protected String getPageName() {
        if(mBundleUrl == null){
            return TAG;
        }
        if(mBundleUrl.contains("?")){
            return mBundleUrl.split("\\?")[0];
        }
        return mBundleUrl;
    }

    public WXSDKInstance getmInstance() {
        return mInstance;
    }

    /**
     * Routes the two broadcast actions to their listeners and ignores other actions and null
     * listeners.
     */
    static class DefaultBroadcastReceiver extends BroadcastReceiver {
        private WxReloadListener reloadListener;
        private WxRefreshListener refreshListener;

        public DefaultBroadcastReceiver(WxReloadListener reloadListener, WxRefreshListener refreshListener) {
            this.reloadListener = reloadListener;
            this.refreshListener = refreshListener;
        }

        public void onReceive(Context context, Intent intent) {
            if(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                if(this.refreshListener != null) {
                    this.refreshListener.onRefresh();
                }
            } else if("js_framework_reload".equals(intent.getAction()) && this.reloadListener != null) {
                this.reloadListener.onReload();
            }

        }
    }

    /**
     * Invoked for js_framework_reload broadcasts.
     */
    public interface WxReloadListener {
        void onReload();
    }

    /**
     * Invoked for the Weex debug instance refresh broadcast.
     */
    public interface WxRefreshListener {
        void onRefresh();
    }
}
