/*
 * Shows the personal ("my") tab as a web page. The page is chosen through the router, with a
 * fallback, and the page's view is immersed with a light grey background.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.router.RouterHelper;

@InsightNodeDef(key = "tab_my_personal",
        type = 1000,
        moduleType = "HxWeexV2",
        desc = "我的")
public class MainWeexPersonalFragment2 extends BaseWeex2Fragment {
    /**
     * Tries route key "my-new" first. If that URL is empty, it falls back to "my", whose URL may
     * itself be empty.
     */
    public static MainWeexPersonalFragment2 getInstance() {
        MainWeexPersonalFragment2 fragment = new MainWeexPersonalFragment2();
        Bundle bundle = new Bundle();
        String pageName = "my-new";
        String pageUrl = RouterHelper.getInstance().getUrlByKey(pageName);
        if (TextUtils.isEmpty(pageUrl)) {
            pageName = "my";
            pageUrl = RouterHelper.getInstance().getUrlByKey(pageName);
        }
        bundle.putString("pageName", pageName);
        bundle.putString("pageUrl", pageUrl);
        // Passes 0 for wx_need_back.
        bundle.putInt("wx_need_back", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.immerseWrap(view, "#F4F6FA");

    }
}
