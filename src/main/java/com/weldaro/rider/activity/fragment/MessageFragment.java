/*
 * Message tab page. Its views are bound by MessageFragment_, which then calls initViews. initViews
 * titles the bar, immerses the root view and has the web container attach this fragment and find
 * its URL. The progress bar shows during rendering.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.AppUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.container.MessageWeexContainer;

@InsightNodeDef(key = "tab_message",
        type = 1000,
        moduleType = "AbsWeb",
        desc = "消息")
public class MessageFragment extends WeexContainerFragment {
    MessageWeexContainer weexContainer;
    ProgressBar progressBar;
    WeexNavBar navBar;
    View rootView;

    @Override
    void initViews() {
        navBar.setTitle("消息");
        AppUtils.immerseWrap(rootView, R.color.white);
        // The container is given this fragment before findUrl is called.
        weexContainer.attachFragment(this);
        weexContainer.findUrl();
    }


    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    @Override
    public AbsFlashWeexContainer getContainer() {
        return weexContainer;
    }

    @Override
    public String getBundleUrl() {
        // Returns null once MessageFragment_ has cleared weexContainer in onDestroyView.
        return weexContainer != null ? weexContainer.getBundleUrl() : null;
    }

    @Override
    public void preRenderPage() {
        // progressBar is not null-checked, so rendering callbacks must arrive while the views are
        // bound.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postRenderPage() {
        progressBar.setVisibility(View.GONE);
    }

}
