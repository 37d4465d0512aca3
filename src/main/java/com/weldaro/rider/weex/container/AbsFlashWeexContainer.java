/*
 * Base Weex layout that turns a subclass-supplied bundle URL into either a native JS render or an
 * H5 downgrade. findUrl appends the cnVerifiedStatus query parameter, then sets mUrl, mH5 and
 * mRenderType from the URL itself when it starts with http, or from an intent that
 * FlashWeexManager resolves otherwise. Every constructor registers with EventBus and onDestroy
 * unregisters, so in between, a WeexReloadNotifyEvent matching the current bundle URL, or a
 * reloadPage call, tears down the SDK instance and re-runs findUrl. An attached fragment receives
 * the pre- and post-render hooks.
 */
package com.weldaro.rider.weex.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WebViewWeexLayout;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.WeexReloadNotifyEvent;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.bridge.WXJsBridge;
import com.weldaro.rider.weex.utils.WeexHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用的weex容器，根据getBundleUrl来判断加载哪个js
 * render_type=0 代表优先加载js
 */
public abstract class AbsFlashWeexContainer extends WebViewWeexLayout {

    /**
     * Optional; render hooks are forwarded only while it is set and its fragment is still attached
     * to an activity.
     */
    private WeexContainerFragment fragment;

    public AbsFlashWeexContainer(Context context) {
        super(context);
        // Balanced by the unregister in onDestroy, so onDestroy must run for every constructed
        // container.
        EventBus.getDefault().register(this);
    }

    public AbsFlashWeexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        EventBus.getDefault().register(this);
    }

    public AbsFlashWeexContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void addJavaScript() {
        CNLog.d("addJavascript--" + webView);
        if (webView == null) {
            return;
        }
        // The bridge casts the context to BaseActivity, so the container must be created in one;
        // page scripts reach it under the name selraro.
        webView.addJavascriptInterface(new WXJsBridge((BaseActivity) getContext(), webView), "selraro");
        WeexHelper.injectWebviewJavascript(getContext(), webView);
    }

    @Override
    protected void onRenderException(String event, String msg) {
        super.onRenderException(event, msg);
    }

    public void findUrl() {
        mBundleUrl = getBundleUrl();
        if (TextUtils.isEmpty(mBundleUrl)) {
            return;
        }
        int cnStatus = DwdRiderApplication.getInstance().getCnVerifyStatus();
        // Chooses ? or & so the parameter joins any existing query, e.g. a.js becomes
        // a.js?cnVerifiedStatus=1 while a.js?x=2 becomes a.js?x=2&cnVerifiedStatus=1.
        if (!mBundleUrl.contains("?")) {
            mBundleUrl = getBundleUrl() + "?cnVerifiedStatus=" + String.valueOf(cnStatus);
        } else {
            mBundleUrl = getBundleUrl() + "&cnVerifiedStatus=" + String.valueOf(cnStatus);
        }
        // Remote URLs are classified by substring, .js first: a URL containing .js renders
        // natively as type 0, one containing only .html is H5 as type 1, and one with neither
        // leaves the fields as they were.
        if (mBundleUrl.startsWith("http")) {
            if (mBundleUrl.contains(".js")) {
                mUrl = mBundleUrl;
                mRenderType = 0;
            } else if (mBundleUrl.contains(".html")) {
                mH5 = mBundleUrl;
                mRenderType = 1;
            }
        } else {
            // Relative paths are mapped through FlashWeexManager; the intent's h5, url and
            // render_type extras decide the mode, with render_type defaulting to 0.
            Intent intent = FlashWeexManager.getInstance().getIntentByUrl(getContext(), mBundleUrl);
            if (intent != null) {
                mH5 = intent.getStringExtra("h5");
                mUrl = intent.getStringExtra("url");
                mRenderType = intent.getIntExtra("render_type", 0);
            } else {
                // With no mapping, only when DEBUG is set does the path itself become both the JS
                // and the H5 URL.
                if (DEBUG) {//测试用代码
                    mUrl = mBundleUrl;
                    mH5 = mBundleUrl;
                }
            }
        }
        CNLog.d(String.format("mH5=%s mBundleUrl=%s mUrl=%s mRenderType=%s", mH5, mBundleUrl, mUrl, mRenderType));
        // Native rendering needs type 0 and a non-empty mUrl; anything else cancels the pending
        // timer and reports code 504 with a downgrade-to-h5 message.
        if (mRenderType == 0 && !TextUtils.isEmpty(mUrl)) {
            renderPage();
        } else {
            if (timer != null) {
                timer.cancel();
            }
            this.onRenderException("504", String.format("downgrade to h5,mH5=%s mBundleUrl=%s mUrl=%s mRenderType=%s", mH5, mBundleUrl, mUrl, mRenderType));

        }
    }

    /**
     * Subclasses return a relative path or an http URL; null or empty makes findUrl return before
     * rendering anything.
     */
    public abstract String getBundleUrl();

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Removes the injected script before dropping the reference; the null check skips this on
        // a repeated call.
        if (webView != null) {
            WeexHelper.removeWebviewJavascript(webView);
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(WeexReloadNotifyEvent event) {
        switch (event.type) {
            case WEEX_RELOAD_NOTIFY:
                // Compares against mBundleUrl as rewritten by findUrl, with cnVerifiedStatus
                // appended, not against the raw getBundleUrl value.
                if (event.message != null && event.message instanceof String && TextUtils.equals((String) event.message, mBundleUrl)) {
                    destroySDKInstance();
                    initSKDInstance();
                    findUrl();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads unconditionally, using the same destroy, reinit and findUrl sequence as a matching
     * reload event.
     */
    public void reloadPage(){
        destroySDKInstance();
        initSKDInstance();
        findUrl();
    }

    public void attachFragment(WeexContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void preRenderPage() {
        // A fragment whose getActivity() is null is detached, so the hook is skipped.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.preRenderPage();
        }
    }

    @Override
    protected void postRenderPage() {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.postRenderPage();
        }
    }
}
