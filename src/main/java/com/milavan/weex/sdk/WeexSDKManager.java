/*
 * Holds app-wide Weex setup. A single instance made by initialize keeps the Application, the app
 * name and group passed to the Weex engine, an optional Mtop instance and a debug flag. initWXSDK
 * starts the engine with image and debug adapters, and registerComponentsAndModules maps tag and
 * module names to native classes. A static callback map lets native code store JSCallbacks by name
 * and call them later from anywhere, and destory empties it.
 */
package com.milavan.weex.sdk;

import android.app.Application;
import android.util.Log;

import com.milavan.weex.sdk.adapter.ImageAdapter;
import com.milavan.weex.sdk.adapter.PlayDebugAdapter;
import com.milavan.weex.sdk.component.WXInput;
import com.milavan.weex.sdk.component.WXViewpager;
import com.milavan.weex.sdk.component.WXZbarScannerView;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.milavan.weex.sdk.module.CNCActionSheet;
import com.milavan.weex.sdk.module.CNCBaseHybrid;
import com.milavan.weex.sdk.module.CNCInput;
import com.milavan.weex.sdk.module.CNCKeyListener;
import com.milavan.weex.sdk.module.CNCLoading;
import com.milavan.weex.sdk.module.CNCMTOPModule;
import com.milavan.weex.sdk.module.CNCNavigator;
import com.milavan.weex.sdk.module.CNCZbarScan;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.wireless.cntop.service.TopService;
import com.litesuits.common.a.a_2;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

public class WeexSDKManager {


    private static final String TAG = "WeexSDKManager";

    private Application application;
    private String appName;
    private String appGroup;
    private Mtop mtopInstance;
    private boolean isDebug;
    private a_2 dataKeeper;

    /**
     * Static and shared by all callers. Keys are names the caller chooses, and a later add under
     * the same name replaces the earlier callback.
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap<>();

    /**
     * Null until initialize runs, so getInstance returns null before that.
     */
    private static WeexSDKManager instance;

    /**
     * Public, so other instances can be made outside initialize, but getInstance only returns the
     * one built there.
     */
    public WeexSDKManager(Application application) {
        this.application = application;
    }

    public static WeexSDKManager getInstance() {
        return instance;
    }


    public static void initialize(Application application) {
        try {
            if (instance == null) {
                // Locks on the TAG constant and checks again inside the lock, so two racing calls
                // do not both construct an instance.
                synchronized (TAG) {
                    if (instance == null) {
                        instance = new WeexSDKManager(application);
                    }
                }
            } else {
                // A second call keeps the first instance and its Application and ignores the new
                // argument.
                Log.e(TAG, "Init Failed  ------------> WeexSDKManager has been initialized! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void  initWXSDK(String appName, String appGroup) {
        this.appName = appName;
        this.appGroup = appGroup;
        // appName and appGroup go to the engine as custom options under those same keys and are
        // also kept on this object.
        WXSDKEngine.addCustomOptions("appName", appName);
        WXSDKEngine.addCustomOptions("appGroup", appGroup);
        WXSDKEngine.initialize(application, new InitConfig.Builder().setImgAdapter(new ImageAdapter())
                .setDebugAdapter(new PlayDebugAdapter()).build());
    }

    /**
     * 注册 Weex 组件和 Module
     */
    public void registerComponentsAndModules() {
        // All registrations share one try, so a WXException from any of them skips every
        // registration after it.
        try {
            // The string is the name Weex pages use to reach each class: components by tag and
            // modules by module name.
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);

            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);

            WXSDKEngine.registerComponent("cnc-input", WXInput.class);

            WXSDKEngine.registerModule("CNCZBarScan", CNCZbarScan.class);

            WXSDKEngine.registerModule("CNCNavigator", CNCNavigator.class);

            WXSDKEngine.registerModule("CNCMTOP", CNCMTOPModule.class);

            WXSDKEngine.registerModule("CNCActionSheet", CNCActionSheet.class);

            WXSDKEngine.registerModule("CNCLoading", CNCLoading.class);

            WXSDKEngine.registerModule("CNCKeyboardListener", CNCKeyListener.class);

            WXSDKEngine.registerModule("CNCBaseHybrid", CNCBaseHybrid.class);
            
            WXSDKEngine.registerModule("CNCInput", CNCInput.class);


        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /** Values kept across launches, in the app's "weex_data" preferences; made on first use. */
    public a_2 getDataKeeper() {
        if (dataKeeper == null) {
            dataKeeper = new a_2(application, "weex_data");
        }
        return dataKeeper;
    }

    /** The TOP gateway engine the app's TopService holds (null when it has none). */
    public HttpEngine getTopHttpEngin() {
        return TopService.getInstance().getHttpEngin();
    }

    public Mtop getMtopInstance() {
        // Null until setMtopInstance is called. Nothing here creates one.
        return mtopInstance;
    }

    public void setMtopInstance(Mtop mtopInstance) {
        this.mtopInstance = mtopInstance;
    }

    public static void addCallback(String name, JSCallback callback) {
        callbackMap.put(name, callback);
    }

    public static JSCallback getCallback(String name) {
        return callbackMap.get(name);
    }

    public static void invoke(String name, CNWXResponse response) {
        // An unknown name is ignored without error. The entry stays in the map after the call, and
        // only destory removes entries.
        JSCallback callback = getCallback(name);
        if (callback != null) {
            // invoke is Weex's one-shot call, after which the JS side drops the callback.
            // invokeAndKeepAlive, below, keeps it usable for repeated results.
            callback.invoke(response);
        }
    }

    public static void invokeAndKeepAlive(String name, CNWXResponse response) {
        JSCallback callback = getCallback(name);
        if (callback != null) {
            callback.invokeAndKeepAlive(response);
        }
    }

    public static void destory() {
        // Clears every stored callback but leaves the instance in place.
        callbackMap.clear();
    }

    public boolean isDebug() {
        // False unless setDebug has been called.
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
