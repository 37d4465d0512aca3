package com.weldaro.rider.weex.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.container.CommonWeexContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A weex tab container that falls back to its H5 page puts WXJsBridge on the WebView as "selraro";
 * the page's "riderInfo" call is answered through its success callback with the rider's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class WXJsBridgeAnswersTest {

    @Test
    public void riderInfoHandlerAnswersPageCallback() {
        DwdRiderApplication.getInstance().setRiderId("4711");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommonWeexContainer container = new CommonWeexContainer(activity);
        container.setBundleUrl("https://page.example/workspace/index.html");
        container.findUrl();

        WebView webView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                webView = (WebView) container.getChildAt(i);
            }
        }
        WXJsBridge bridge = (WXJsBridge) shadowOf(webView).getJavascriptInterface("selraro");
        bridge.weexCallHandler("{\"name\":\"riderInfo\",\"onSuccess\":\"onRider\",\"params\":{}}");
        ShadowLooper.idleMainLooper();

        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("onRider('") && answer.contains("\"riderId\":\"4711\"")
                && answer.contains("\"result\":\"success\""));
    }
}
