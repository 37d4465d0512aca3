/*
 * Initialises the config for the daily environment, then runs the manual update check from a live
 * activity while no update server answers. The expected text is read from the module's resources
 * rather than written as a literal, so the check follows the resource's wording.
 */
package com.milavan.middleware.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.cnmiddleware.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A manual update check goes through the update client; with no update server answering, the app shows its network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckWithoutServerTest {

    @Test
    public void updateCheckWithoutServerShowsNetworkError() {
        Application app = RuntimeEnvironment.getApplication();
        // The config has to be initialised before the update check runs.
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The assertion follows immediately with no looper idling, so the test expects the toast
        // to be shown before this call returns.
        Update4MTLHelper.checkForUpdate(activity);

        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }
}
