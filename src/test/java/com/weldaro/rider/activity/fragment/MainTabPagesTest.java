/*
 * Starts the launcher screen for a signed-in rider whose config-center reply turns the
 * weak-network switch on, then runs three checks. The first forces a no-network ping answer,
 * checks the warning bar, and reads the Weex page URLs behind two tabs. The second hides the
 * bottom bar through the Weex DMainTab module. The third covers the bar in a translucent colour
 * through both the WebView bridge and the Weex module. The privacy flag is set once by reflection
 * before any test. The idle helper advances the main looper's clock by two seconds, so delayed
 * posts fire before assertions.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.wireless.divine.ping.PingManager;
import com.roughike.bottombar.BottomBar;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.weex.extend.module.DwdMainTabModule;
import com.weldaro.rider.weex.web.module.JSMainTabModule;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * With the weak-network monitor switched on, the main screen says so in its bar when the ping finds no network;
 * its Workspace and Personal tabs load the Weex 2 pages the route table declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainTabPagesTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // isAgree is a private static field, so the reflective set uses null as the target and
        // holds for every test in this class.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /**
     * The rule's lambda maps each API name to a JSON reply. The config-center query gets one
     * FEATURE_SWITCH entry whose page_url is itself a JSON string with monitorWeakNet set to 1;
     * every other API gets an empty object.
     */
    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.config.center.query".equals(api)
            ? "{\"configs\":[{\"handle_name\":\"DWD_SWITCH\",\"key\":\"FEATURE_SWITCH\",\"page_url\":\"{\\\"monitorWeakNet\\\":1}\"}]}"
            : "{}");

    @Test
    public void weakNetworkBarAndTabPages() throws Exception {
        // the config center's copy of an earlier login switches the weak-network monitor on
        assertEquals(1, ConfigCenter.update(RuntimeEnvironment.getApplication(), "dwd", null));
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle();
        // the ping answers: no network (the machine's own ping is stopped first, its answer being the machine's)
        Field monitor = LauncherActivity.class.getDeclaredField("pingManager"), answer = PingManager.class.getDeclaredField("callback");
        monitor.setAccessible(true);
        answer.setAccessible(true);
        PingManager ping = (PingManager) monitor.get(main);
        ping.stopPinging();
        idle();
        ((PingManager.WeakNetCallback) answer.get(ping)).callback(false, true);
        idle();
        // The bar must be on the window and carry the weak-network text once the no-network answer
        // has been handled.
        TextView weak = main.findViewById(R.id.network_warning);
        OnWindow.assertShown(weak);
        assertEquals(main.getString(R.string.dwd_network_weak), weak.getText().toString());

        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Selecting the Workspace tab must bring up WorkSpaceFragment2 with the assistant page
        // from the route table.
        bar.selectTabWithId(R.id.tab_workspace);
        idle();
        assertEquals("https://g.alicdn.com/dwd-fe/rider-weex-v2/1.0.117/weex/assistant.v20.wlm",
                shown(main, WorkSpaceFragment2.class).getPageUrl());
        // the main screen takes a second tab tap only 480 ms (clock time) after the first
        long end = System.currentTimeMillis() + 5000;
        // Retries the Personal tap every 100 ms of real time for at most 5 s, because idling moves
        // only Robolectric's clock. If time runs out, shown below fails with an AssertionError.
        while (bar.getCurrentTabId() != R.id.tab_personal && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            bar.selectTabWithId(R.id.tab_personal);
            idle();
        }
        assertEquals("https://g.alicdn.com/dwd-fe/rider-weex-v2/1.0.117/weex/my-new.v20.wlm",
                shown(main, MainWeexPersonalFragment2.class).getPageUrl());
    }

    /** A Weex page of the main screen hides its bottom bar with "show" given as the boolean false. */
    @Test
    public void weexPageHidesTheBottomBar() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle();
        // The module is registered under the name DMainTab before the call, so callModuleMethod
        // can find DwdMainTabModule by that name.
        WXSDKEngine.registerModule("DMainTab", DwdMainTabModule.class);
        HashMap<String, Object> options = new HashMap<>();
        // A Boolean false, not the string "false", is the case under test.
        options.put("show", false);
        JSONArray args = new JSONArray();
        args.add(options);
        WXModuleManager.callModuleMethod(new WXSDKInstance(main), "DMainTab", "showMainTab", args);

        assertEquals(View.GONE, main.findViewById(R.id.bottomBar).getVisibility());
    }

    /** A page covers the main screen's bottom bar in the three-digit colour its bridge documents ('#FFF'), by either bridge. */
    @Test
    public void pageCoversBottomBarInThreeDigitColour() {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle();
        View cover = main.findViewById(R.id.coverBottomBar);
        View bar = main.findViewById(R.id.bottomBar);

        // The WebView bridge receives the whole call as one JSON string, with cover and opacity
        // given as strings.
        new JSMainTabModule(main, new WebView(main)).isCoverTab(
                "{\"module\":\"DMainTab\",\"name\":\"isCoverTab\",\"params\":{\"cover\":\"true\",\"color\":\"#FFF\",\"opacity\":\"0.1\"}}");
        idle();
        OnWindow.assertShown(cover);
        assertEquals(View.GONE, bar.getVisibility());
        // Opacity 0.1 times 255 is 25.5, kept as 25 (0x19), and #FFF expands to FFFFFF, so the
        // cover's colour is 0x19FFFFFF.
        assertEquals(0x19FFFFFF, ((ColorDrawable) cover.getBackground()).getColor());

        // Uncovers the bar first, so the Weex module's call below starts from an uncovered state
        // and has to cover it again.
        main.showCoverBottomBar(false, 0);
        JSONArray args = new JSONArray();
        args.add(JSON.parseObject("{\"cover\":\"true\",\"color\":\"#FFF\",\"opacity\":\"0.1\"}"));
        // The Weex path gets the same options as a parsed JSON object inside an argument array.
        WXModuleManager.callModuleMethod(new WXSDKInstance(main), "DMainTab", "isCoverTab", args);
        idle();
        OnWindow.assertShown(cover);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Returns the first fragment of the given type that is attached. A fragment of that type that
     * is not added is skipped, and finding none fails the test.
     */
    private static <T extends BaseWeex2Fragment> T shown(LauncherActivity_ main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * idleFor moves the looper clock ahead 2000 ms, running tasks due by then. The second idle
     * runs anything those tasks posted for now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
