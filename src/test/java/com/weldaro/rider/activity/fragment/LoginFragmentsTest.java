/*
 * Drives the one-key login flow through its fragments. A CNLoginManager.login call starts
 * UserLoginActivity, and the test builds that activity from the started intent. A lifecycle
 * callback records each fragment whose view is created, and the test then walks the fragments in
 * turn through a click and a back press. A login fed in through CNLoginManager.acceptLogin must
 * reach the callback given to login and finish the screen. The @After step closes any dialog and
 * logs out, so static login state does not carry into the next test.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * With the manifest's one-key login info, the login screen opens on the app's one-key fragment; the
 * carrier gateway fails there, so the app's mobile login fragment follows, which switches to the app's
 * password one. Each keeps the app's logo and back handling, and a login closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentsTest {

    @After
    public void signOut() {
        CustomDialog.close();
        CNLoginManager.logout(null);
    }

    @Test
    public void oneKeyFallsBackToMobileThenPasswordLogin() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        // Collects each session id the login callback receives; the final check expects exactly
        // one.
        List<String> sids = new ArrayList<>();
        CNLoginManager.login(app, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sid) {
                sids.add(sid);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // login starts the screen from the application context, so the intent is read from the
        // application's shadow rather than from an activity.
        Intent login = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // Only create() runs here, so the lifecycle callback can be registered before
        // start().resume() and the first fragment's view creation is not missed.
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class, login).create();
        UserLoginActivity screen = controller.get();
        List<Fragment> shownInTurn = new ArrayList<>();
        // false means only fragments owned directly by this manager are recorded, not their child
        // fragments.
        screen.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                shownInTurn.add(f);
            }
        }, false);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The first view created belongs to the one-key fragment. The mobile fragment that follows
        // is the last entry in the manager's list.
        assertTrue(shownInTurn.get(0) instanceof CnOneKeyLoginFragment);
        Fragment mobile = shown(screen);
        assertTrue(mobile instanceof CNUserMobileLoginFragment);
        assertEquals(R.drawable.dwd_logo, shadowOf(((ImageView) ((ViewGroup) mobile.getView()).getChildAt(0)).getDrawable())
                .getCreatedFromResId());

        // Child 2 of the mobile fragment's root is the text that switches to password login; child
        // 0 is the logo checked above.
        View toPassword = ((ViewGroup) mobile.getView()).getChildAt(2);
        assertEquals("Password login", ((TextView) toPassword).getText().toString());
        toPassword.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen) instanceof CNUserLoginFragment);

        // On the password fragment, back asks for confirmation in a dialog instead of leaving, so
        // the screen is not finishing.
        screen.onBackPressed();
        assertTrue(CustomDialog.isShow());
        assertFalse(screen.isFinishing());

        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setSid("session");
        // Feeds a login result straight into the manager. Idling the looper then delivers the sid
        // to the callback registered at the start and closes the screen.
        CNLoginManager.acceptLogin(app, info, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[session]", sids.toString());
        assertTrue(screen.isFinishing());
    }

    /**
     * Takes the last entry of the manager's fragment list as the fragment on top. The call throws
     * IndexOutOfBoundsException when the list is empty.
     */
    private static Fragment shown(UserLoginActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
