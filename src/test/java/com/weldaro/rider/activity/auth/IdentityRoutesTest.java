/*
 * Checks that launching each identity route through FlashRouter starts the expected screen, and
 * that the bank-binding route starts the login screen until the stored login flag is true. The
 * router is set up once before the first launch. Each launch is judged by the last activity the
 * host recorded as started after it.
 */
package com.weldaro.rider.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldaro.drouter.routecenter.DRouter;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.activity.accountcenter.BindBankActivity_;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityAuthActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.route.FlashRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The identity screens open by their routes; "bindBank" asks for sign-in first. */
@RunWith(RobolectricTestRunner.class)
public class IdentityRoutesTest {

    /** The store keeps its values in a static cache that outlives this test. */
    @After
    public void signOut() {
        // Putting the flag back to false keeps the signed-in state set at the end of the test from
        // reaching later tests.
        ShareStoreHelper.putBoolean(RuntimeEnvironment.getApplication(), "ALREADY_LOGIN", false);
    }

    @Test
    public void routesOpenTheirScreensAndBindBankNeedsLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DRouter.init("app"); // as the Application's delayed start does
        assertEquals(IdentityStartActivity_.class.getName(), open(host, "identityAuthMain"));
        assertEquals(IdentityAuthActivity_.class.getName(), open(host, "identityOcrConfirm"));
        assertEquals(CommonIdentityFirstActivity_.class.getName(), open(host, "identityManualConfirm"));

        // With the flag still false, the bank route ends on the login screen instead of its own
        // screen.
        assertEquals(CNLoginActivity.class.getName(), open(host, "bindBank"));
        // Setting the flag is the only change between the two bank launches, so the second result
        // shows that the route reads this stored value.
        ShareStoreHelper.putBoolean(RuntimeEnvironment.getApplication(), "ALREADY_LOGIN", true);
        assertEquals(BindBankActivity_.class.getName(), open(host, "bindBank"));
    }

    private static String open(Activity host, String route) {
        // Each call pops one recorded intent, so the empty loop drains intents left by earlier
        // launches and the result reflects only this route.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // drop what earlier routes started
        }
        FlashRouter.launch(host, route);
        Intent last = null;
        // Keeps the last of the intents started by this launch.
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            last = next;
        }
        // Null when the route started nothing, which makes the assertion fail with a null actual
        // value.
        return last == null ? null : last.getComponent().getClassName();
    }
}
