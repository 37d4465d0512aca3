/*
 * Opens a Weex page through FlashWeexManager, using the application context saved by init.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.common_router.services.WeexService;
import com.weldaro.rider.weex.FlashWeexManager;

public class WeexServiceImpl implements WeexService {
    private Context context;

    @Override
    public void openWeex(String weexUrl) {
        // If called before init, the context passed is null. The boolean argument is always true
        // here.
        FlashWeexManager.getInstance().startActivityFromWeex(context, weexUrl, true);
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
