/*
 * Runs the hybrid start-up once, then looks up each expected Weex module and component name in the
 * global Weex registries. Every name must resolve to some class. The four names shared with other
 * sets are pinned to the exact hybrid class, since a bare non-null check would pass whichever
 * class held the name.
 */
package com.milavan.sdk.cnhybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnhybrid.weex.component.ScanViewComponent2;
import com.milavan.sdk.cnhybrid.weex.module.BluetoothModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXTopModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXWidgetModule;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.ui.WXComponentRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * HybridInit (the app's hybrid start-up) registers every Weex module and component of the hybrid set
 * under the name pages use; the names other sets also use stand for the hybrid set's classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridInitRegistersWeexNamesTest {

    /**
     * Module names exactly as pages call them; each must be registered after HybridInit.init.
     */
    private static final String[] MODULES = {"CNCLog", "top", "CNCDate", "CNOrange", "CNCConfig", "CNCLocation",
            "CNCMtop", "CNCModal", "BLE", "actionSheet", "CNCVoice", "tts", "CNCOCR", "CNCAlipay", "CNCPay", "widgets",
            "CNCBluetoothPrinterManager", "CNCBluetoothOtaModule", "BluetoothScaleModule", "CNCDynamicPrint",
            "CNCDevice", "CNCSoftKeyboard", "CNWifiModule", "CNCRealtimeLog", "diagnose", "localSign", "CNPicture",
            "DwdBLEScale", "CNLaserScanModule"};
    /**
     * Component type names used in page markup.
     */
    private static final String[] COMPONENTS = {"cnc-scanner", "scan-view", "cnc-rich-input", "scan-input",
            "omnipotent-scan"};

    @Test
    public void everyModuleAndComponentIsFoundByName() {
        // The SDK config is built from the test application before HybridInit runs, the same order
        // the other start-up tests here use.
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // All three arguments are null, so registration must not depend on them.
        HybridInit.init(null, null, null);

        for (String name : MODULES) {
            // The name is passed as the assertion message, so a failure reports which module is
            // missing.
            assertNotNull(name, WXModuleManager.getModuleClass(name));
        }
        for (String type : COMPONENTS) {
            assertNotNull(type, WXComponentRegistry.getComponent(type));
        }
        // These four checks pin the exact class behind names other sets also register;
        // assertNotNull above could not tell the classes apart.
        assertEquals(CNWXTopModule.class, WXModuleManager.getModuleClass("top"));
        assertEquals(CNWXWidgetModule.class, WXModuleManager.getModuleClass("widgets"));
        assertEquals(BluetoothModule.class, WXModuleManager.getModuleClass("CNCBluetoothPrinterManager"));
        assertEquals(ScanViewComponent2.class, WXComponentRegistry.getComponent("cnc-scanner"));
    }
}
