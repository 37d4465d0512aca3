package com.milavan.weex.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavan.weex.sdk.scan.ZbarScanActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's CNCZBarScan.startScan opens the scan screen named by its data URI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZbarScanStartTest {

    @Test
    public void startScanOpensTheScanScreen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCZbarScan module = new CNCZbarScan();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.startScan("cp://zbarscan?isScanContinuous=true&pageTitle=Scan", null);

        Intent sent = shadowOf(page).getNextStartedActivity();
        ResolveInfo found = page.getPackageManager().resolveActivity(sent, 0);
        assertEquals(ZbarScanActivity.class.getName(), found.activityInfo.name);
        sent.setClassName(page, found.activityInfo.name);
        ZbarScanActivity scan = Robolectric.buildActivity(ZbarScanActivity.class, sent).setup().get();
        assertFalse(scan.isFinishing());
    }
}
