/*
 * Sets up the login SDK on the test application, builds the CNAccount JS module over a WebView,
 * and sends validLogin the same JSON call twice. Between the two calls, a login already waiting on
 * a callback is completed by acceptLogin with sid "sid-1". Before acceptance the page gets
 * "isLogin":false and the waiting callback has not fired. After it, the callback fires once with
 * "sid-1" and the page gets "isLogin":true.
 */
package com.weldaro.rider.weex.web.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page's CNAccount.validLogin sees a session only after the sign-in is accepted by an explicit call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNAccountLoginStateTest {

    /**
     * The call a page sends: module and method name, empty params, and "cb" as the name the reply
     * is delivered to.
     */
    private static final String CALL = "{\"module\":\"CNAccount\",\"name\":\"validLogin\",\"params\":{},\"onSuccess\":\"cb\"}";

    @Test
    public void validLoginReportsSessionOnlyAfterAcceptedSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Called for its set-up with the application; the returned instance is not used.
        CNLoginSDK.getInstance(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        DwdJSCNAccountModule module = new DwdJSCNAccountModule(activity, webView);

        final List<String> sids = new ArrayList<>();
        // Login starts before any session exists, and its callback records each sid it receives.
        CNLoginManager.login(activity, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sid) {
                sids.add(sid);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        module.validLogin(CALL);
        // Runs posted main-thread work so the reply JavaScript has been evaluated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"isLogin\":false"));
        assertTrue(sids.isEmpty());

        CnLoginInfo info = new CnLoginInfo();
        info.setSid("sid-1");
        info.setCnAccountId(42L);
        // The session info holds sid "sid-1" and account id 42; the other two arguments are null.
        CNLoginManager.acceptLogin(app, info, null, null);
        module.validLogin(CALL);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sids.size());
        assertEquals("sid-1", sids.get(0));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"isLogin\":true"));
        // Logs out so the accepted session is not left behind for later tests.
        CNLoginManager.logout(null);
    }
}
