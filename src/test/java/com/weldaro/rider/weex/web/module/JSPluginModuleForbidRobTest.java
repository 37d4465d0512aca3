/*
 * Stores a configuration string under "configure_data", calls getForbidRobInfo as a page would,
 * and reads the JavaScript sent back. The package list holds a named entry, an entry with an empty
 * name, and a named entry with no package name. The expected pluginAppName is
 * "【Grabber】【Clicker】": the two non-empty names in list order, each bracketed. So an empty name is
 * skipped, while a missing packageName is not a reason to skip.
 */
package com.weldaro.rider.weex.web.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.milavan.sdk.base.utils.ShareStoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's DPlugin.getForbidRobInfo names the addons of the configuration that the loading reply stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSPluginModuleForbidRobTest {

    private static final String CALL = "{\"module\":\"DPlugin\",\"name\":\"getForbidRobInfo\",\"params\":{},\"onSuccess\":\"cb\"}";

    @Test
    public void forbidRobInfoNamesTheStoredAddons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareStoreHelper.putString(activity, "configure_data",
                "{\"packageList\":[{\"appName\":\"Grabber\",\"packageName\":\"a.b\"},{\"appName\":\"\"},{\"appName\":\"Clicker\"}]}");
        WebView webView = new WebView(activity);

        // The value is stored before this call, so the module finds it when it reads the store.
        new JSPluginModule(activity, webView).getForbidRobInfo(CALL);
        // Runs posted main-thread work so the evaluated reply is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"pluginAppName\":\"【Grabber】【Clicker】\""));
    }
}
