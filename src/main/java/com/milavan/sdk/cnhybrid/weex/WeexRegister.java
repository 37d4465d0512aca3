/*
 * Registers the SDK's native modules and UI components with the Weex engine under the string names
 * that Weex pages use to reach them. register() is the single entry point. It first initializes
 * VoiceUtils with the Application held by MilavanConfig, then registers the modules, then the
 * components. Each group sits in one try block. A WXException from any registration skips the
 * remaining entries of that group but not the other group, and it is only logged.
 */
package com.milavan.sdk.cnhybrid.weex;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.VoiceUtils;
import com.milavan.sdk.cnhybrid.blescale.DwdBLEScaleModule;
import com.milavan.sdk.cnhybrid.weex.component.CNCInput;
import com.milavan.sdk.cnhybrid.weex.component.OmnipotentScanComponent;
import com.milavan.sdk.cnhybrid.weex.component.ScanViewComponent2;
import com.milavan.sdk.cnhybrid.weex.component.TMSScanViewComponent;
import com.milavan.sdk.cnhybrid.weex.component.TMSWeexScanInputComponent2;
import com.milavan.sdk.cnhybrid.weex.module.AlipayModule;
import com.milavan.sdk.cnhybrid.weex.module.BleModule;
import com.milavan.sdk.cnhybrid.weex.module.BluetoothModule;
import com.milavan.sdk.cnhybrid.weex.module.BluetoothScaleModule;
import com.milavan.sdk.cnhybrid.weex.module.CNCActionSheet;
import com.milavan.sdk.cnhybrid.weex.module.CNCBluetoothOtaModule;
import com.milavan.sdk.cnhybrid.weex.module.CNCDevice;
import com.milavan.sdk.cnhybrid.weex.module.CNCLaserScanModule;
import com.milavan.sdk.cnhybrid.weex.module.CNCLocation;
import com.milavan.sdk.cnhybrid.weex.module.CNCLog;
import com.milavan.sdk.cnhybrid.weex.module.CNCPay;
import com.milavan.sdk.cnhybrid.weex.module.CNCSoftKeyboard;
import com.milavan.sdk.cnhybrid.weex.module.CNCVoice;
import com.milavan.sdk.cnhybrid.weex.module.CNDwdWXModalModule;
import com.milavan.sdk.cnhybrid.weex.module.CNLocalSignModule;
import com.milavan.sdk.cnhybrid.weex.module.CNOrange;
import com.milavan.sdk.cnhybrid.weex.module.CNPictureModule;
import com.milavan.sdk.cnhybrid.weex.module.CNRealTimeLogModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXConfigModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXDateModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXDiagnoseModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXMtopModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXOCRModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXTopModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWXWidgetModule;
import com.milavan.sdk.cnhybrid.weex.module.CNWifiModule;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.DynamicPrintModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexRegister {

    public static final String TAG = "[WeexRegister]";

    /**
     * Needs MilavanConfig to already hold an Application, because VoiceUtils.init reads it before
     * any registration; voice setup is therefore done by the time the voice modules below are
     * exposed.
     */
    public static void register() {
        VoiceUtils.init(MilavanConfig.getInstance().getApplication());
        registerModules();
        registerComponents();
    }

    /**
     * Each call maps one page-facing name to a native class, and a line in this block runs only if
     * every earlier call succeeded, so the order decides which modules are lost when one fails.
     */
    private static void registerModules() {
        try {
            WXSDKEngine.registerModule("CNCLog", CNCLog.class);
            WXSDKEngine.registerModule("top", CNWXTopModule.class);
            WXSDKEngine.registerModule("CNCDate", CNWXDateModule.class);
            WXSDKEngine.registerModule("CNOrange", CNOrange.class);
            WXSDKEngine.registerModule("CNCConfig", CNWXConfigModule.class);
            WXSDKEngine.registerModule("CNCLocation", CNCLocation.class);
            WXSDKEngine.registerModule("CNCMtop", CNWXMtopModule.class);
            WXSDKEngine.registerModule("CNCModal", CNDwdWXModalModule.class);
            WXSDKEngine.registerModule("BLE", BleModule.class);
            WXSDKEngine.registerModule("actionSheet", CNCActionSheet.class);
            // The same CNCVoice class is registered under two names, so pages can reach it as
            // either "CNCVoice" or "tts".
            WXSDKEngine.registerModule("CNCVoice", CNCVoice.class);
            WXSDKEngine.registerModule("tts", CNCVoice.class);
            WXSDKEngine.registerModule("CNCOCR", CNWXOCRModule.class);
            WXSDKEngine.registerModule("CNCAlipay", AlipayModule.class);
            WXSDKEngine.registerModule("CNCPay", CNCPay.class);
            WXSDKEngine.registerModule("widgets", CNWXWidgetModule.class);
            // These names differ from the class names, so pages must call the string given here,
            // not the class name.
            WXSDKEngine.registerModule("CNCBluetoothPrinterManager", BluetoothModule.class);
            WXSDKEngine.registerModule("CNCBluetoothOtaModule", CNCBluetoothOtaModule.class);
            WXSDKEngine.registerModule("BluetoothScaleModule", BluetoothScaleModule.class);
            WXSDKEngine.registerModule("CNCDynamicPrint", DynamicPrintModule.class);
            WXSDKEngine.registerModule("CNCDevice", CNCDevice.class);
            WXSDKEngine.registerModule("CNCSoftKeyboard", CNCSoftKeyboard.class);
            WXSDKEngine.registerModule("CNWifiModule", CNWifiModule.class);
            WXSDKEngine.registerModule("CNCRealtimeLog", CNRealTimeLogModule.class);
            WXSDKEngine.registerModule("diagnose", CNWXDiagnoseModule.class);
            WXSDKEngine.registerModule("localSign", CNLocalSignModule.class);
            WXSDKEngine.registerModule("CNPicture", CNPictureModule.class);
            WXSDKEngine.registerModule("DwdBLEScale", DwdBLEScaleModule.class);
            WXSDKEngine.registerModule("CNLaserScanModule", CNCLaserScanModule.class);
        } catch (WXException e) {
            CNLog.e(TAG, e.getMessage(), e);
        }
    }

    private static void registerComponents() {
        try {
            // Each name is the tag used in Weex templates, so a cnc-rich-input element creates a
            // CNCInput.
            WXSDKEngine.registerComponent("cnc-scanner", ScanViewComponent2.class);
            WXSDKEngine.registerComponent("scan-view", TMSScanViewComponent.class);
            WXSDKEngine.registerComponent("cnc-rich-input", CNCInput.class);
            WXSDKEngine.registerComponent("scan-input", TMSWeexScanInputComponent2.class);
            WXSDKEngine.registerComponent("omnipotent-scan", OmnipotentScanComponent.class);
        } catch (WXException e) {
            CNLog.e(TAG, e.getMessage(), e);
        }
    }
}
