package com.weldaro.rider.weex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.phone.android.mobilesdk.common_util.AESUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.container.CommonWeexContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * A weex tab container that falls back to its H5 page puts WXJsBridge on the WebView as "selraro";
 * the page's "riderInfo" call is answered through its success callback with the rider's data, and its
 * "AESEncode" call with the message encrypted under the key that the security guard's setting gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class WXJsBridgeAnswersTest {

    /** The privacy answer is cached in a static; the Application reads it when it is created (its delayed set-up runs then). */
    @BeforeClass
    public static void agreed() throws Exception {
        setAgreed(true);
    }

    @AfterClass
    public static void notAgreed() throws Exception {
        setAgreed(false);
    }

    private static void setAgreed(boolean value) throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, value);
    }

    @Test
    public void riderInfoHandlerAnswersPageCallback() {
        DwdRiderApplication.getInstance().setRiderId("4711");
        WebView webView = bridgePage();
        WXJsBridge bridge = (WXJsBridge) shadowOf(webView).getJavascriptInterface("selraro");
        bridge.weexCallHandler("{\"name\":\"riderInfo\",\"onSuccess\":\"onRider\",\"params\":{}}");
        ShadowLooper.idleMainLooper();

        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("onRider('") && answer.contains("\"riderId\":\"4711\"")
                && answer.contains("\"result\":\"success\""));
    }

    @Test
    public void aesEncodeAnswersWithTheKeyOfTheSetting() {
        System.setProperty("security.guard.extra.encrytion_key2", "0123456789abcdef");
        try {
            WebView webView = bridgePage();
            WXJsBridge bridge = (WXJsBridge) shadowOf(webView).getJavascriptInterface("selraro");
            bridge.weexCallHandler("{\"name\":\"AESEncode\",\"onSuccess\":\"onPwd\",\"params\":{\"msg\":\"secret-1\"}}");
            ShadowLooper.idleMainLooper();

            String answer = shadowOf(webView).getLastLoadedUrl();
            assertTrue(answer, answer.startsWith("onPwd('"));
            String encoded = JSON.parseObject(answer.substring(7, answer.lastIndexOf('\''))).getJSONObject("data").getString("encodePwd");
            assertEquals("secret-1", AESUtils.decrypt("0123456789abcdef", encoded));
        } finally {
            System.clearProperty("security.guard.extra.encrytion_key2");
        }
    }

    /** A weex tab container falling back to its H5 page; its WebView carries the bridge. */
    private static WebView bridgePage() {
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
        return webView;
    }
}
