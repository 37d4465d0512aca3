package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/** Opens web pages for the containers; true when the url was opened. */
public interface WebService extends IProvider {
    boolean openWeb(String url, JSONObject params, String laucher);
}
