/*
 * Opens the laser scan settings screen from Weex. toLaserSetting builds an explicit Intent for
 * LaserSettingActivity and starts it from the instance context, returning nothing to JavaScript.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.content.Intent;

import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.wireless.sdk.laser.setting.LaserSettingActivity;
import com.taobao.weex.annotation.JSMethod;

public class CNCLaserScanModule extends BaseWXModule {

    public static final String TAG = "_weex_";

    /**
     * 打开激光配置页面
     *
     */
    @JSMethod
    public void toLaserSetting() {
        Intent intent = new Intent(mWXSDKInstance.getContext(), LaserSettingActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }

}
