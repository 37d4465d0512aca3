/*
 * Exposes two methods to WebView JavaScript; each starts a settings activity, barcode type
 * scanning or delivery mode, from the context given at construction.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class SettingJsInterface {

    Context context;

    public SettingJsInterface(Context ctx){
        context = ctx;
    }

    @JavascriptInterface
    public void gotoScanForType(){
        Intent intent = new Intent(context, ScanForTypeByZbarActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoDeliveryModeSetting(){
        Intent intent = new Intent(context, DeliveryModeActivity.class);
        context.startActivity(intent);
    }

}
