/*
 * Runs a Weex page's call to the CNCZBarScan module under Robolectric and follows it through the
 * started scan screen. The test resolves the started implicit intent to ZbarScanActivity, builds
 * that activity from the intent, feeds it a scanned code, idles the main looper, and reads the
 * event fired on the page. The second test calls startScan twice and checks that one scan produces
 * exactly one event. A class-level setup forces the privacy agreement flag first, so both tests
 * run as if the user had agreed.
 */
package com.milavan.weex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.cnhybrid.weex.component.ScanViewComponent2;
import com.milavan.weex.sdk.scan.ZbarScanActivity;
import com.milavan.wireless.zbar.Result;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.ui.WXComponentRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * After the app's start, a Weex page's call to CNCZBarScan opens the scan screen with the page's
 * URI; the code the scanner reads comes back to the page as its SCAN_RESULT_DATA event. The name
 * registered twice ("cnc-scanner") stays with the app's WeexRegister class.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexScanModuleOpensScannerTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // isAgree is a static field, so it is set once for the class by reflection with a null
        // target.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void pageCallOpensScannerAndGetsCode() {
        assertEquals(ScanViewComponent2.class, WXComponentRegistry.getComponent("cnc-scanner"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // WXSDKInstance keeps the events it fires, and the tests read them through getFiredEvents.
        WXSDKInstance page = new WXSDKInstance(host);
        JSONArray args = new JSONArray();
        args.add("cp://zbarscan?isScanContinuous=false");
        // The single argument is the route URI, and it must come back unchanged as the started
        // intent's data.
        WXModuleManager.callModuleMethod(page, "CNCZBarScan", "startScan", args);

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("the page's call opened nothing", opened);
        assertEquals("cp://zbarscan?isScanContinuous=false", opened.getDataString());
        ResolveInfo found = host.getPackageManager().resolveActivity(opened, 0);
        assertEquals(ZbarScanActivity.class.getName(), found.activityInfo.name);
        // Making the intent explicit lets Robolectric build the scanner from it while keeping its
        // data URI.
        opened.setClassName(host, found.activityInfo.name);
        ZbarScanActivity scanner = Robolectric.buildActivity(ZbarScanActivity.class, opened).setup().get();
        Result code = new Result();
        code.setContents("SF1234567890");
        scanner.handleResult(code);
        // Idling the main looper runs any posted delivery of the result to the page before the
        // events are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Object[]> fired = page.getFiredEvents();
        assertFalse(fired.isEmpty());
        assertEquals("SCAN_RESULT_DATA", fired.get(0)[0]);
        // The event payload is a map whose "json" entry is a list of ScanResult, and the first
        // item holds the scanned value.
        List<?> codes = (List<?>) ((Map<?, ?>) fired.get(0)[1]).get("json");
        assertEquals("SF1234567890", ((ZbarScanActivity.ScanResult) codes.get(0)).scanValue);
    }

    @Test
    public void leftScanThenNewScanReachesThePageOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        JSONArray args = new JSONArray();
        args.add("cp://zbarscan?isScanContinuous=false");
        // the rider leaves the first scan screen without scanning, then opens it again
        WXModuleManager.callModuleMethod(page, "CNCZBarScan", "startScan", args);
        // Two startScan calls leave two started intents; only the first one taken from the queue
        // is driven here.
        WXModuleManager.callModuleMethod(page, "CNCZBarScan", "startScan", args);

        Intent opened = shadowOf(host).getNextStartedActivity();
        opened.setClassName(host, ZbarScanActivity.class.getName());
        ZbarScanActivity scanner = Robolectric.buildActivity(ZbarScanActivity.class, opened).setup().get();
        Result code = new Result();
        code.setContents("SF1234567890");
        scanner.handleResult(code);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event means the one scan result reached the page once, even though the page
        // requested two scans.
        assertEquals(1, page.getFiredEvents().size());
    }
}
