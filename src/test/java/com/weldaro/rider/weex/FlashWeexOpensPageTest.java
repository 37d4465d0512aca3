/*
 * Checks how FlashWeexManager routes page links against a weex config stored through
 * ConfigManager. Each test first calls withConfig, which stores the config JSON, re-initialises
 * the manager and polls until findConfigByPage reports the named page. It then opens links from a
 * bare Activity and reads back the Intents that Activity started through its Robolectric shadow.
 * The first test covers a scripted page, an unlisted page and three script-off pages that fall
 * back to H5 screens; the other two cover a transparent page matched twice and a link without a
 * path.
 */
package com.weldaro.rider.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.activity.NetworkErrorActivity_;
import com.weldaro.rider.weex.activity.WeexNontitleActivity;
import com.weldaro.rider.weex.activity.WeexWebActivity;
import com.weldaro.rider.weex.activity.WeexWebHemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * FlashWeexManager.startActivityFromWeex opens a page of the weex config in the nav-bar weex page
 * with its bundle; a page the config doesn't list opens the network-error page. A page whose script is
 * switched off falls back to its web page, which its H5 screen shows on a 360x640dp window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class FlashWeexOpensPageTest {

    /**
     * Script URL of the only entry with jsSwitch 1; the nav-bar page must receive it unchanged as
     * its "url" extra.
     */
    private static final String JS = "https://cdn.example/setting/SettingView.js";
    /**
     * Every script-off entry names this as its htmlUrl; the test only checks the URL each WebView
     * is asked to load, with the link's query appended.
     */
    private static final String H5 = "http://localhost:1/income.html";

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void configuredPageOpensInWeexPageElseNetworkError() {
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        // Turns weex on for the application before any link is routed, since withConfig stores
        // only the config list.
        ConfigManager.setWeexEnable(app, true);
        StringBuilder webPages = new StringBuilder();
        // Builds one entry per H5 activity. Each entry has jsSwitch 0, a page named after the
        // class's simple name (for example "WeexWebActivity.js"), and a "name" holding the fully
        // qualified class name, which the loop below expects as the started component.
        for (Class<?> h5 : Arrays.asList(WeexWebActivity.class, WeexWebHemaActivity.class, WeexNontitleActivity.class)) {
            // Each entry begins with a comma so the whole string can follow the first entry
            // directly inside the JSON array.
            webPages.append(",{\"page\":\"").append(h5.getSimpleName()).append(".js\",\"jsFileUrl\":\"https://cdn.example/")
                    .append(h5.getSimpleName()).append(".js\",\"jsSwitch\":0,\"htmlUrl\":\"" + H5 + "\",\"name\":\"").append(h5.getName()).append("\"}");
        }
        // The array holds the scripted settings page first, then the three H5 entries; withConfig
        // polls only for the settings page.
        Activity from = withConfig("[{\"page\":\"setting/SettingView.js\",\"jsFileUrl\":\"" + JS
                + "\",\"jsSwitch\":1,\"htmlUrl\":\"\"}" + webPages + "]", "setting/SettingView.js");
        FlashWeexManager manager = FlashWeexManager.getInstance();

        // The caller's query must survive into bundle_url, which is checked below.
        manager.startActivityFromWeex(from, "setting/SettingView.js?showPrivacyAgreement=1");
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WeexNavBarActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(JS, page.getStringExtra("url"));
        // The manager appends a "random" parameter after the caller's query, joined with "&"
        // because a query is already there. Only the prefix is compared because the value differs
        // on each call.
        assertTrue(page.getStringExtra("bundle_url").startsWith("setting/SettingView.js?showPrivacyAgreement=1&random="));

        // No entry lists this page, so the started screen must be the network-error activity.
        manager.startActivityFromWeex(from, "order/Unlisted.js");
        assertEquals(NetworkErrorActivity_.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // For each script-off page, the started component must be the class its entry names, and
        // its WebView must load htmlUrl plus the link's query.
        for (Class<? extends Activity> h5 : Arrays.asList(WeexWebActivity.class, WeexWebHemaActivity.class, WeexNontitleActivity.class)) {
            // The "?from=order" query should reappear on the H5 address, giving H5 + "?from=order"
            // below.
            manager.startActivityFromWeex(from, h5.getSimpleName() + ".js?from=order");
            Intent h5Page = shadowOf(from).getNextStartedActivity();
            assertEquals(h5.getName(), h5Page.getComponent().getClassName());
            // Only create() runs here, so that the WebView's first load can be read before the
            // later lifecycle steps.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(h5, h5Page).create();
            View bar = screen.get().findViewById(R.id.nav_bar);
            // A screen without R.id.nav_bar holds its WebView as the first child of the content
            // root; the others hold it as the first child of R.id.container.
            WebView web = (WebView) screen.get().<ViewGroup>findViewById(bar == null ? android.R.id.content : R.id.container).getChildAt(0);
            // what the page loads first; on resume it is told it appears
            assertEquals(H5 + "?from=order", shadowOf(web).getLastLoadedUrl());
            // Drives the rest of the lifecycle, then idles the main looper so that posted work
            // runs before the layout check.
            screen.start().postCreate(null).resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            // Passes the bar, which is null for a screen without one, and the window's decor view,
            // and expects back the same WebView object found above.
            assertSame(web, WebPageOnScreen.pageBelow(bar, screen.get().getWindow().getDecorView()));
        }
    }

    /** A transparent page that two configs match (its page, and a script URL holding its path) opens once. */
    @Test
    public void transparentPageMatchedByTwoConfigsOpensOnce() {
        // The link "order/nativeCall.js" matches the first entry by page and the second entry
        // because its jsFileUrl contains that path. withConfig waits for the second, last entry.
        Activity from = withConfig("[{\"page\":\"order/nativeCall.js\",\"jsFileUrl\":\"https://cdn.example/order/nativeCall.js\",\"jsSwitch\":1,\"htmlUrl\":\"\"},"
                + "{\"page\":\"order/v2/nativeCall.js\",\"jsFileUrl\":\"https://cdn.example/v2/order/nativeCall.js\",\"jsSwitch\":1,\"htmlUrl\":\"\"}]", "order/v2/nativeCall.js");
        FlashWeexManager manager = FlashWeexManager.getInstance();

        manager.startTransActivity(from, "order/nativeCall.js?riderMobile=13800000000");
        assertEquals(WeexTransparentPageActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // A second call returns null only if exactly one activity was started for the link.
        assertNull("a second page opens over it", shadowOf(from).getNextStartedActivity());
    }

    /** A link with no path (an opaque one such as mailto:) opens the network-error page instead of crashing. */
    @Test
    public void linkWithoutPathOpensNetworkErrorPage() {
        // A single settings entry is enough; the mailto link cannot match it or any entry by path.
        Activity from = withConfig("[{\"page\":\"setting/SettingView.js\",\"jsFileUrl\":\"" + JS + "\",\"jsSwitch\":1,\"htmlUrl\":\"\"}]", "setting/SettingView.js");
        FlashWeexManager manager = FlashWeexManager.getInstance();

        // An opaque URI has no path component to look up, so routing must end at the network-error
        // page rather than throw.
        manager.startActivityFromWeex(from, "mailto:help@example.com");
        assertEquals(NetworkErrorActivity_.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Loads the weex config, waits until the manager holds the given page, and gives a screen to open pages from. */
    private static Activity withConfig(String configs, String page) {
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        // Stores the raw JSON array as the weex config, passing null as the third argument.
        ConfigManager.setWeexConfig(app, configs, null);
        FlashWeexManager manager = FlashWeexManager.getInstance();
        // init runs after the config is stored, so the manager is initialised with the list this
        // test just wrote.
        manager.init(app);
        // The loop polls findConfigByPage and yields between checks. It gives up after 5000 ms
        // without failing, so a page that never loads shows up in the caller's own assertions
        // instead.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (!manager.findConfigByPage(page) && SystemClock.uptimeMillis() < deadline) {
            Thread.yield();
        }
        // setup() runs the full create-start-resume sequence, giving a live Activity whose shadow
        // records every startActivity call.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
