/*
 * Loads the app's route table with a signed-in rider whose API answers "{}" to every call and with
 * the privacy agreement marked accepted. The first test requires more than 300 routes, and that
 * every key whose handle is outside NO_SCREEN gets an intent from Phoenix. The second test opens
 * the wallet-bill Weex route and builds WXPageActivity from the started intent. It then finds the
 * Weex instance whose context is that page and compares its bundle URL with the route's url
 * parameter. Last, it calls CNCNavigator.openURLWithCallback for the mobile-bind route and feeds a
 * result back into the page's callback.
 */
package com.milavan.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.common.weex.base.WXPageActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.SignedInRider;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The route table the app loads at its start: every key a rider's screens ask for opens something, and a
 * Weex page's CNCNavigator opens a route and gets its result back.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {

    /** Handles whose screen no activity in the tree holds (see README). */
    private static final List<String> NO_SCREEN = Arrays.asList(
            "cp://editsmstemplate", "cp://punishdetail", "cp://smstemplateeditmode", "cp://weexdebug");

    @BeforeClass
    public static void agreed() throws Exception {
        // Sets the private static isAgree field through reflection once for the class, so the
        // privacy agreement reads as accepted.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "{}");

    @Test
    public void everyRouteKeyResolvesAfterStartAndLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Target> table = URLMaps.targetMap();
        // The table size is the failure message, so a short table reports its actual count.
        assertTrue(String.valueOf(table.size()), table.size() > 300);
        List<String> unresolved = new ArrayList<>();
        for (Map.Entry<String, Target> route : table.entrySet()) {
            // Handles listed in NO_SCREEN are skipped. Any other key without an intent is
            // collected as "key handle", so one failing assertion lists every unresolved route at
            // once.
            if (!NO_SCREEN.contains(route.getValue().getHandleName())
                    && Phoenix.navigation(app, route.getKey()).getIntent() == null) {
                unresolved.add(route.getKey() + " " + route.getValue().getHandleName());
            }
        }
        assertEquals(new ArrayList<String>(), unresolved);
        assertEquals("https://g.alicdn.com/dwd-fe/rider-weex-v2/1.0.117/weex/my-new.v20.wlm",
                RouterHelper.getInstance().getUrlByKey("my-new"));
    }

    @Test
    public void weexRouteOpensTheContainerOnItsPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Phoenix.navigation(from, URLMaps.WALLET_BILL).start());
        Intent started = shadowOf(from).getNextStartedActivity();
        WXPageActivity page = (WXPageActivity) Robolectric.buildActivity(WXPageActivity.class, started).setup().get();
        // Idling the main looper lets the page's posted work run before the Weex instances are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected bundle URL is the url query parameter of the wallet-bill target's own URL.
        String url = Uri.parse(URLMaps.targetMap().get(URLMaps.WALLET_BILL).toTargetUrl()).getQueryParameter("url");
        WXSDKInstance rendered = null;
        for (WXSDKInstance instance : WXSDKManager.getInstance().getAllInstances()) {
            // The instance is matched by identity of its context with the built page, and the last
            // match is kept.
            if (instance.getContext() == page) {
                rendered = instance;
            }
        }
        assertNotNull(url);
        assertEquals(url, rendered.getBundleUrl());
        assertTrue(!page.isFinishing());

        // The page's CNCNavigator opens a route for its result and gets that result back.
        List<Object> answers = new ArrayList<>();
        // The module method takes the route key first and the callback second.
        JSONArray args = new JSONArray();
        args.add(URLMaps.MOBILE_BIND);
        // Both callback paths add to answers, so a one-shot answer and a kept-alive answer count
        // alike.
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        WXModuleManager.callModuleMethod(rendered, "CNCNavigator", "openURLWithCallback", args);
        // openURLWithCallback must start an activity for result, and its intent must resolve to
        // MobileBindActivity.
        ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("openURLWithCallback started nothing", bind);
        assertEquals(MobileBindActivity.class.getName(),
                page.getPackageManager().resolveActivity(bind.intent, 0).activityInfo.name);
        // The result carries a mobile extra. The callback's first answer is a CNWXResponse whose
        // data map holds that number.
        shadowOf(page).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("mobile", "13800000000"));
        CNWXResponse<?> answer = (CNWXResponse<?>) answers.get(0);
        assertTrue(answer.success);
        assertEquals("13800000000", ((Map<?, ?>) answer.data).get("mobile"));
    }
}
