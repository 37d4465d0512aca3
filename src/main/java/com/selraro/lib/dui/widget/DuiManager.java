/*
 * Ties the widget library to two hosts. register adds a set of Weex modules and the scan view
 * component under fixed names. registerJs adds JavaScript interface objects to a WebView under the
 * same names, each bound to the activity and the WebView, and removeJs drops them by those names.
 * The upload client is a static slot that the app sets and the library reads.
 */
package com.selraro.lib.dui.widget;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.selraro.lib.dui.widget.component.DUIScanViewComponent;
import com.selraro.lib.dui.widget.jsinterface.DNavBarInterface;
import com.selraro.lib.dui.widget.jsinterface.DUICommonInterface;
import com.selraro.lib.dui.widget.jsinterface.DUIPickerViewInterface;
import com.selraro.lib.dui.widget.jsinterface.DUIScanViewInterface;
import com.selraro.lib.dui.widget.jsinterface.DUITakePictureInterface;
import com.selraro.lib.dui.widget.module.DNavBarModule;
import com.selraro.lib.dui.widget.module.DUICommonModule;
import com.selraro.lib.dui.widget.module.DUIPickViewModule;
import com.selraro.lib.dui.widget.module.DUIScanViewModule;
import com.selraro.lib.dui.widget.module.DUITakePictureModule;
import com.selraro.lib.dui.widget.slider.DSliderBingingModule;
import com.selraro.lib.dui.widget.util.IOssUploadClient;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Entry of the DUI widget library: registers its Weex modules and scan component, adds its
 * JS interfaces to a WebView (and removes them), and keeps the app's picture upload client.
 * Weex and WebView pages reach each piece under the same name.
 */
public class DuiManager {

    /**
     * These names are shared by the Weex registration and the WebView interfaces, so renaming one
     * changes what page scripts must call.
     */
    static final String COMMON = "DUICommon";
    static final String NAV_BAR = "DUINavBar";
    static final String PICK_VIEW = "DUIPickView";
    static final String SCAN_VIEW = "DUIScanView";
    static final String TAKE_PICTURE = "DUITakePicture";
    /**
     * Registered only as a Weex module; registerJs adds no interface under this name, so removeJs
     * leaves it out.
     */
    static final String SLIDER_BINGING = "DUISliderBinging";

    private static IOssUploadClient ossUploadClient;

    /**
     * Registration stops at the first WXException, leaving the later modules and the component
     * unregistered.
     */
    public static void register() throws WXException {
        WXSDKEngine.registerModule(COMMON, DUICommonModule.class);
        WXSDKEngine.registerModule(NAV_BAR, DNavBarModule.class);
        WXSDKEngine.registerModule(PICK_VIEW, DUIPickViewModule.class);
        WXSDKEngine.registerModule(SCAN_VIEW, DUIScanViewModule.class);
        WXSDKEngine.registerModule(TAKE_PICTURE, DUITakePictureModule.class);
        WXSDKEngine.registerModule(SLIDER_BINGING, DSliderBingingModule.class);
        // SCAN_VIEW is registered both as a module and as a component.
        WXSDKEngine.registerComponent(SCAN_VIEW, DUIScanViewComponent.class);
    }

    public static void registerJs(FragmentActivity activity, WebView webView) {
        // Null activity or WebView: nothing is added.
        if (activity == null || webView == null) {
            return;
        }
        // Objects added here reach page JavaScript only after the next page load, so this should
        // run before the page is loaded.
        webView.addJavascriptInterface(new DUICommonInterface(activity, webView), COMMON);
        webView.addJavascriptInterface(new DNavBarInterface(activity, webView), NAV_BAR);
        webView.addJavascriptInterface(new DUIPickerViewInterface(activity, webView), PICK_VIEW);
        webView.addJavascriptInterface(new DUIScanViewInterface(activity, webView), SCAN_VIEW);
        webView.addJavascriptInterface(new DUITakePictureInterface(activity, webView), TAKE_PICTURE);
    }

    public static void removeJs(WebView webView) {
        if (webView == null) {
            return;
        }
        // The same names as registerJs; the removal also shows only after the next page load.
        webView.removeJavascriptInterface(COMMON);
        webView.removeJavascriptInterface(NAV_BAR);
        webView.removeJavascriptInterface(PICK_VIEW);
        webView.removeJavascriptInterface(SCAN_VIEW);
        webView.removeJavascriptInterface(TAKE_PICTURE);
    }

    public static void setOssUploadClient(IOssUploadClient client) {
        ossUploadClient = client;
    }

    /**
     * Null until setOssUploadClient is called.
     */
    public static IOssUploadClient ossUploadClient() {
        return ossUploadClient;
    }
}
