/*
 * Builds the assistant tab as a Weex page fragment: getInstance resolves the page URL from the
 * router and passes the page name, URL and a wx_need_back value of 0 as arguments. Once the view
 * is created, the view is wrapped with a fixed background colour.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.router.RouterHelper;

@InsightNodeDef(key = "tab_work_space", desc = "助手", moduleType = "HxWeexV2", type = 1000)
public class WorkSpaceFragment2 extends BaseWeex2Fragment {

    public static WorkSpaceFragment2 getInstance() {
        WorkSpaceFragment2 fragment2 = new WorkSpaceFragment2();
        Bundle bundle = new Bundle();
        String pageName = "assistant";
        String url = RouterHelper.getInstance().getUrlByKey(pageName);
        // If the router has no URL for "assistant", the "work-shop-view" key is tried instead. If
        // that is also empty, the empty URL is still stored.
        if(TextUtils.isEmpty(url)){
            pageName = "work-shop-view";
            url = RouterHelper.getInstance().getUrlByKey(pageName);
        }
        bundle.putString("pageName", pageName);
        bundle.putString("pageUrl", url);
        bundle.putInt("wx_need_back", 0);
        fragment2.setArguments(bundle);
        return fragment2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.immerseWrap(view,"#F4F6FA");
    }
}
