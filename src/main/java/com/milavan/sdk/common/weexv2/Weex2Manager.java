package com.milavan.sdk.common.weexv2;

import com.milavan.sdk.common.weexv2.module.WX2ScreenshotModule;
import com.milavan.sdk.common.weexv2.module.WX2UserTrackModule;
import com.taobao.android.weex_framework.MUSEngine;

/**
 * Registers the courier SDK's Weex 2 modules once the Weex 2 engine is set up.
 */
public class Weex2Manager {

    public static final String MODULE_USER_TRACK = "userTrack";
    public static final String MODULE_SCREENSHOT = "screenshot";

    public static void registerModulesAndComponents() {
        MUSEngine.registerModule(MODULE_USER_TRACK, WX2UserTrackModule.class);
        MUSEngine.registerModule(MODULE_SCREENSHOT, WX2ScreenshotModule.class);
    }
}
