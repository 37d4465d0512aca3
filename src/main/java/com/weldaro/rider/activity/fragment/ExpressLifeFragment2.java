/*
 * Creates the express-life Weex page fragment with a fixed page name and a URL that the router
 * looks up under the key express-life. Both go in as fragment arguments, under pageName and
 * pageUrl.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.milavan.sdk.router.RouterHelper;

public class ExpressLifeFragment2 extends HxWeexV2ContainerFragment {

    public static ExpressLifeFragment2 getInstance(){
        ExpressLifeFragment2 fragment = new ExpressLifeFragment2();
        Bundle args = new Bundle();
        String pageName = "ExpressLife";
        args.putString("pageName", pageName);
        String url = RouterHelper.getInstance().getUrlByKey("express-life");
        args.putString("pageUrl", url);
        fragment.setArguments(args);
        return fragment;
    }
}
