package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/** The web screen loads the page it is given and answers the page's "selraro" bridge calls back into the page. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void loadsPageAndAnswersBridge() throws Exception {
        String page = "http://localhost:1/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity_.class)
                .putExtra("WEBVIEW_URL", page);
        ActivityController<WebviewActivity_> controller = Robolectric.buildActivity(WebviewActivity_.class, intent).create();
        WebviewActivity_ screen = controller.get();
        ShadowWebView shadow = shadowOf(screen.webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        WebviewActivity.JavaScriptObject bridge = (WebviewActivity.JavaScriptObject) shadow.getJavascriptInterface("selraro");
        bridge.callHandler("{\"name\":\"getNetwork\",\"onSuccess\":\"onNet\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onNet({'networkType':"));

        bridge.callHandler("{\"name\":\"close\",\"params\":{}}");
        assertTrue(screen.isFinishing());
    }
}
