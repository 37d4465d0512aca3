/*
 * Prepares the Weex engine for the application. init adds two custom options, initializes the
 * engine with this package's image adapter, and then registers the native modules so page scripts
 * can reach them by name. Registration runs only after initialize has returned.
 */
package com.milavan.bluetoothsdk.weex;

import android.app.Application;

import com.milavan.bluetoothsdk.weex.adapter.ImageAdapter;
import com.milavan.bluetoothsdk.weex.module.CNCDataExchange;
import com.milavan.bluetoothsdk.weex.module.CNNavigate;
import com.milavan.bluetoothsdk.weex.module.CNWXWidgetModule;
import com.milavan.bluetoothsdk.weex.module.net.CNFetchModule;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.BluetoothModule;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.CNCZintModule;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.DynamicPrintModule;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.PrinterProtocolModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexManager {

    public static void init(Application application, boolean debug) {
        WXSDKEngine.addCustomOptions("appName", "CourierSDK");
        WXSDKEngine.addCustomOptions("appGroup", "CNGroup");
        // ImageAdapter becomes the engine's image loader. Every image a page requests is then
        // resolved through its URL-prefix rules.
        WXSDKEngine.initialize(application, new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .build());
        register();
    }

    /**
     * Each string is the name scripts use to reach the paired module class; for example, "top"
     * maps to CNFetchModule. A single try block covers every call, so a WXException from one
     * registration skips all registrations after it. The error is only printed.
     */
    private static void register() {
        try {
            WXSDKEngine.registerModule("CNNavigate", CNNavigate.class);
            WXSDKEngine.registerModule("top", CNFetchModule.class);
            WXSDKEngine.registerModule("widgets", CNWXWidgetModule.class);
            WXSDKEngine.registerModule("CNCDataExchange", CNCDataExchange.class);
            WXSDKEngine.registerModule("CNCBluetoothPrinterManager", BluetoothModule.class);
            WXSDKEngine.registerModule("CNCBluetoothPrinterProtocol", PrinterProtocolModule.class);
            WXSDKEngine.registerModule("CNCDynamicPrint", DynamicPrintModule.class);
            WXSDKEngine.registerModule("CNCZint", CNCZintModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
