/*
 * Hosts a Weex container view inside a fragment and keeps it in step with the fragment's
 * visibility. initViews attaches the container to this fragment, puts it in rootLayout as the only
 * child and then renders the page. onResume and un-hiding route to onViewAppear, and onPause and
 * hiding route to onViewDisappear. Each of these forwards to the container and reports the event
 * to LifecycleManager, keyed by a path built from the container's bundle URL. Subclasses supply
 * the container and the bundle URL.
 */
package com.weldaro.rider.activity.fragment;

import android.view.ViewGroup;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.weldaro.rider.R;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;

import butterknife.BindView;

public abstract class WeexContainerFragment extends BaseDaggerFragment {
    /**
     * Bound by ButterKnife, so it is only usable after view binding and before initViews runs.
     */
    @BindView(R.id.nested_weex_root)
    ViewGroup rootLayout;

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    /**
     * With no container this returns before touching rootLayout, so the layout is left as it is.
     */
    void initViews() {
        if (getContainer() == null) {
            return;
        }
        getContainer().attachFragment(this);
        // Clears earlier children so a repeated call leaves just one container in the layout.
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeAllViews();
        }
        rootLayout.addView(getContainer());

        // Rendering comes after the container is attached to the fragment and added to the layout.
        getContainer().renderPage();
    }

    public abstract AbsFlashWeexContainer getContainer();


    public abstract String getBundleUrl();


    public void preRenderPage() {
        CNLog.d("preRenderPage");
    }


    public void postRenderPage() {
        CNLog.d("postRenderPage");
    }


    @Override
    public void onResume() {
        super.onResume();
        onViewAppear();
    }

    public void onViewAppear() {
        if (getContainer() != null) {
            getContainer().onViewAppear();
            // The same path is built in onViewDisappear, so appear and disappear events share one
            // key.
            LifecycleManager.appear(WeexStatTool.getPath(getContainer().getBundleUrl(), null), null);
        }
    }

    public void onViewDisappear() {
        if (getContainer() != null) {
            getContainer().onViewDisappear();
            LifecycleManager.disappear(WeexStatTool.getPath(getContainer().getBundleUrl(), null), null, null);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment through a transaction does not go through onPause and
        // onResume, so it is mapped to the same calls here.
        if (hidden) {
            onViewDisappear();
        } else {
            onViewAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onViewDisappear();
    }
}
