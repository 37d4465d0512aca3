package com.weldaro.rider.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.activity.NetworkErrorActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * FlashWeexManager.startActivityFromWeex opens a page of the weex config in the nav-bar weex page
 * with its bundle; a page the config doesn't list opens the network-error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class FlashWeexOpensPageTest {

    private static final String JS = "https://cdn.example/setting/SettingView.js";

    @Test
    public void configuredPageOpensInWeexPageElseNetworkError() {
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        ConfigManager.setWeexEnable(app, true);
        ConfigManager.setWeexConfig(app, "[{\"page\":\"setting/SettingView.js\",\"jsFileUrl\":\"" + JS
                + "\",\"jsSwitch\":1,\"htmlUrl\":\"\"}]", null);
        FlashWeexManager manager = FlashWeexManager.getInstance();
        manager.init(app);
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (!manager.findConfigByPage("setting/SettingView.js") && SystemClock.uptimeMillis() < deadline) {
            Thread.yield();
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        manager.startActivityFromWeex(from, "setting/SettingView.js?showPrivacyAgreement=1");
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WeexNavBarActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(JS, page.getStringExtra("url"));
        assertTrue(page.getStringExtra("bundle_url").startsWith("setting/SettingView.js?showPrivacyAgreement=1&random="));

        manager.startActivityFromWeex(from, "order/Unlisted.js");
        assertEquals(NetworkErrorActivity_.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
