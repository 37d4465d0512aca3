package com.milavan.wireless.hybridx.ecology.api.share;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * Sharing to other apps, provided by the host app. No default implementation: the host registers one at
 * Constants.AROUTER_PATH_SHARE_SERVICE (or its extension path).
 */
public interface IShareService extends IProvider {

    void share(Activity activity, JSONObject params, CallBack<Boolean> callBack);
}
