/*
 * Signs a rider in through the SignedInRider rule, then records the privacy agreement and runs the
 * app's deferred start-up. It asks the login SDK to navigate to its UserInfo scene. The intent
 * that call starts builds the app's user-info activity, whose uid text, avatar click and
 * safe-center click are then checked.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login SDK's user-info scene opens the app's screen, which shows the account id and leads to the
 * avatar screen and the account list.
 */
@RunWith(RobolectricTestRunner.class)
public class DwdUserInfoActivityTest {

    /**
     * Every API call gets an empty JSON object; the test needs only the signed-in state, not any
     * particular answer.
     */
    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "{}");

    @Test
    public void userInfoSceneShowsTheAccountAndLeadsOn() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // The agreement is recorded before delayInit runs, and the looper is drained afterwards so
        // start-up work is done before navigating.
        PrivacyAgreementShareStore.agreePrivacy(app);
        app.delayInit();
        shadowOf(Looper.getMainLooper()).idle();

        CNLoginManager.navByScene(app, "UserInfo");
        Intent scene = shadowOf(app).getNextStartedActivity();
        DwdUserInfoActivity screen = Robolectric.buildActivity(DwdUserInfoActivity.class, scene).setup().get();
        // R here is the login SDK's R, so these ids refer to views in the SDK's layout.
        assertEquals("1001", ((TextView) screen.findViewById(R.id.cnloginsdk_uid)).getText().toString());

        screen.findViewById(R.id.cnloginsdk_avatar).performClick();
        assertEquals(DwdUpdateAvatarActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.cn_btn_gosafecenter).performClick();
        // The safe-center click is checked through the SDK's last recorded scene rather than a
        // started intent.
        assertEquals("AccountList", CNLoginManager.getLastScene());
    }
}
