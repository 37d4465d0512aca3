/*
 * Hosts one Weex page inside a fragment. onCreate makes the WXSDKInstance and registers the
 * fragment as its render listener, onCreateView supplies an empty FrameLayout, and onViewCreated
 * starts rendering the bundle at the url argument. When Weex calls back with its root view, that
 * view is moved into the container. Fragment lifecycle calls and hide/show changes are forwarded
 * to the instance. onDestroy drops the instance, after which renderPage and every forwarding
 * method do nothing.
 */
package com.milavan.cs.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * 承载一个 Weex 页面的 Fragment。参数：key（页面标识）、url（bundle 地址）、hidePlaceholder。
 * 视图创建后按 url 渲染，显示/隐藏与生命周期转给 Weex 实例。
 */
public class WXContainerFragment extends Fragment implements IWXRenderListener {

    public static final String ARG_KEY = "key";
    public static final String ARG_URL = "url";
    public static final String ARG_HIDE_PLACEHOLDER = "hidePlaceholder";

    /**
     * Created in onCreate and set to null in onDestroy; every use checks it for null first.
     */
    protected WXSDKInstance mWXSDKInstance;
    protected FrameLayout mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is told about activity creation right away, so its lifecycle starts in step
        // with the fragment's.
        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.onActivityCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare container; the Weex root view is added to it once rendering produces it.
        mContainer = new FrameLayout(inflater.getContext());
        return mContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rendering starts only here, after mContainer exists, so the render callback has
        // somewhere to put its view.
        renderPage();
    }

    public String getPageKey() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_KEY);
    }

    public String getBundleUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_URL);
    }

    /**
     * 没有 url 时不渲染
     */
    public void renderPage() {
        String url = getBundleUrl();
        if (mWXSDKInstance == null || TextUtils.isEmpty(url)) {
            return;
        }
        String pageName = getPageKey();
        // The page key names the instance, and the url itself is used when the key is empty. The
        // call passes no options and no initial data. Rendering is asynchronous, so the view
        // arrives later through onViewCreated(WXSDKInstance, View).
        mWXSDKInstance.renderByUrl(TextUtils.isEmpty(pageName) ? url : pageName, url, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    /**
     * The Weex render callback, told apart from the Fragment's onViewCreated(View, Bundle) by its
     * parameters.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer == null || view == null) {
            return;
        }
        // A view can have only one parent, so it is detached first. The container is then emptied
        // so that only the latest root view is shown, for example after a second renderPage.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mWXSDKInstance == null) {
            return;
        }
        // Hiding a fragment does not pause it, so visibility is reported to Weex separately, as
        // disappear and appear.
        if (hidden) {
            mWXSDKInstance.onViewDisappear();
        } else {
            mWXSDKInstance.onViewAppear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            // Nulling the field turns renderPage and the lifecycle forwards into no-ops for the
            // rest of the fragment's life.
            mWXSDKInstance = null;
        }
    }
}
