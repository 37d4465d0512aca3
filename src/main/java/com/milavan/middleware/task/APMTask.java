/*
 * Configures and starts performance monitoring at app start, unless the app runs in PDA mode. It
 * sets global monitoring switches first and initializes the monitor with device and app details
 * from MilavanConfig. It then registers page black and white lists, runs the second launcher
 * initializer and assigns per-page visible-percent thresholds. Finally it sets the logger's debug
 * flag from the config.
 */
package com.milavan.middleware.task;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.task.CNTask;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.logger.Logger;

import java.util.HashMap;

public class APMTask extends CNTask {
    public APMTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void doTask() {
        MilavanConfig config = MilavanConfig.getInstance();
        // In PDA mode nothing below runs, so none of the switches, lists or thresholds are set.
        if (config.isPDA()) {
            return;
        }
        // The static switches are written before either init call below runs, and the default
        // visible algorithm is set to SHADOW alongside needShadowAlgorithm.
        DynamicConstants.needShadowAlgorithm = true;
        TBAPMConstants.needTBExecutor = false;
        DynamicConstants.needFragment = true;
        DynamicConstants.needFragmentPop = true;
        DynamicConstants.needNetwork = true;
        DynamicConstants.needStartActivityTrace = true;
        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
        // Device and app identity handed to the initializer; appBuild reuses the same version
        // string as appVersion.
        HashMap<String, Object> otherInfo = new HashMap<>();
        otherInfo.put("deviceId", config.getUtdid());
        otherInfo.put("onlineAppKey", config.getAppKey());
        otherInfo.put("appVersion", config.getAppVersion());
        otherInfo.put("appBuild", config.getAppVersion());
        otherInfo.put("ttid", config.getTtid());
        otherInfo.put("channel", config.getChannel());
        otherInfo.put("appPatch", "");
        new OtherAppApmInitiator().init(config.getApplication(), otherInfo);
        // One activity goes on the black list and four on the white list, each by fully qualified
        // class name, trailing underscore included.
        PageList.addBlackPage("com.weldaro.rider.activity.common.LoadingActivity");
        PageList.addWhitePage("com.weldaro.rider.activity.common.LauncherActivity_");
        PageList.addWhitePage("com.weldaro.rider.activity.common.CNLoginActivity");
        PageList.addWhitePage("com.ali.user.mobile.login.ui.UserLoginActivity");
        PageList.addWhitePage("com.weldaro.rider.activity.common.WebviewActivity_");
        // Runs after the page lists are filled, with no extra parameter map.
        new TBAPMAdapterLauncherPart2().init(config.getApplication(), null);
        // Thresholds are fractions keyed by class name: most pages use 0.40F,
        // CommonWeexContainerFragment_ uses 0.30F, and four container pages use 0.01F.
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.common.LauncherActivity_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.common.UserLoginActivity", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.ali.user.mobile.login.ui.UserLoginActivity", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.CNUserLoginFragment", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity", 0.01F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.CommonWeexContainerFragment_", 0.30F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.OrderPoolFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.WorkSpaceFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.MessageFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.ExpressLifeFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.MainWeexPersonalFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.fragment.OrderListFragment_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.weldaro.rider.activity.map.AddressSearchActivity_", 0.40F);
        PageCalculateThreshold.setPageVisiblePercent("com.milavan.sdk.cnwindvan.container.WindvaneActivity", 0.01F);
        PageCalculateThreshold.setPageVisiblePercent("com.milavan.sdk.cnwindvan.container.WindvaneFragment", 0.01F);
        PageCalculateThreshold.setPageVisiblePercent("android.taobao.windvane.extra.uc.WVUCWebViewFragment", 0.01F);
        // Set last, from the config's debug flag rather than its log flag.
        Logger.setDebug(config.isDebug());
    }
}
