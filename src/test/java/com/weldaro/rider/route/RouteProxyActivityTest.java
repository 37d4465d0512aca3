package com.weldaro.rider.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.weldaro.drouter.routecenter.DRouter;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A route:// deep link opens its screen through the proxy while the main screen is up. */
@RunWith(RobolectricTestRunner.class)
public class RouteProxyActivityTest {

    @After
    public void reset() {
        // The flag is static, so it is cleared here to keep it from reaching other tests.
        LauncherActivity.exist = false;
    }

    @Test
    public void deepLinkOpensRoutedScreen() {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        DRouter.init("app"); // as the Application's delayed start does
        LauncherActivity.exist = true;
        // Scheme route, host web, and the target page percent-encoded in the WEBVIEW_URL
        // parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("route://web?WEBVIEW_URL=http%3A%2F%2Flocalhost%2Fa"));
        // Asks the package manager which activity takes the VIEW intent, which proves the manifest
        // filter routes the link to the proxy.
        assertEquals(RouteProxyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        RouteProxyActivity proxy = Robolectric.buildActivity(RouteProxyActivity.class, link).setup().get();

        // The forward may be started from the activity or from the application context, so both
        // shadows are checked.
        Intent next = shadowOf(proxy).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(WebviewActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(proxy.isFinishing());
    }
}
