package com.weldaro.phone.android.mobilesdk.common_router.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/** Map navigation and the online service screen for the containers. */
public interface NavigatorService extends IProvider {
    void toNavigation(Activity activity, JSONObject params);

    void toOnlineService(Activity activity);
}
