package com.weldaro.rider.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.weldaro.drouter.routecenter.DRouter;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.activity.accountcenter.BindBankActivity_;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityAuthActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.route.FlashRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The identity screens open by their routes; "bindBank" asks for sign-in first. */
@RunWith(RobolectricTestRunner.class)
public class IdentityRoutesTest {

    @Test
    public void routesOpenTheirScreensAndBindBankNeedsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init("app"); // as the Application's delayed start does
        assertEquals(IdentityStartActivity_.class.getName(), open(app, "identityAuthMain"));
        assertEquals(IdentityAuthActivity_.class.getName(), open(app, "identityOcrConfirm"));
        assertEquals(CommonIdentityFirstActivity_.class.getName(), open(app, "identityManualConfirm"));

        assertEquals(CNLoginActivity.class.getName(), open(app, "bindBank"));
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        assertEquals(BindBankActivity_.class.getName(), open(app, "bindBank"));
    }

    private static String open(Application app, String route) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier routes started
        }
        FlashRouter.launch(app, route);
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last == null ? null : last.getComponent().getClassName();
    }
}
