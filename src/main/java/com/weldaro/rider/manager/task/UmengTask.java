/*
 * Startup task that sets up Umeng analytics with the application's channel, then sets a Tencent
 * permission flag and switches page tracking to manual.
 */
package com.weldaro.rider.manager.task;

import com.milavan.alphaplussdk.AbsTask;
import com.weldaro.rider.app.DwdRiderApplication;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengTask extends AbsTask {
    public UmengTask(String name, boolean mainProcess) {
        super(name, mainProcess);
    }

    @Override
    public void run() {
        String channel = DwdRiderApplication.getInstance().getChannel();
        // The order is preInit, then the policy grant reported as true, then the full init with
        // phone device type and an empty push secret.
        UMConfigure.preInit(DwdRiderApplication.getInstance(),"YOUR_UMENG_APP_KEY",channel);
        UMConfigure.submitPolicyGrantResult(DwdRiderApplication.getInstance(), true);
        UMConfigure.init(DwdRiderApplication.getInstance(), "YOUR_UMENG_APP_KEY",channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        Tencent.setIsPermissionGranted(true);
        // In manual mode, screens are tracked only where app code reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
}
