/*
 * Checks the SDK settings screen under Robolectric after setting the config and a stored auto-work
 * flag. The test lays out the list so its rows exist. It then reads the checkbox in row 0, toggles
 * it and checks the stored preference, reads the version text in row 1, and checks that the bottom
 * layout is hidden.
 */
package com.milavan.sdk.user.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's settings screen (cp://settings): the auto-work switch and the version row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Test
    public void autoWorkSwitchIsKeptAndVersionShown() {
        Application app = RuntimeEnvironment.getApplication();
        // appVersion "7.1" and the DAILY env are the values the version row must show.
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("7.1").channel("test").build());
        // Storing true first means the checkbox must start checked, and the click must then store
        // false.
        PreferencesUtils.putBoolean("auto_work", true);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED with size 0. The explicit layout at 480 by 800 is
        // what makes the RecyclerView create rows 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        CheckBox autoWork = list.getChildAt(0).findViewById(R.id.setting_checkbox);
        assertTrue(autoWork.isChecked());
        autoWork.performClick();
        // The default passed here is true, so reading false proves the click wrote false rather
        // than leaving the key missing.
        assertFalse(PreferencesUtils.getBoolean("auto_work", true));

        String version = ((TextView) list.getChildAt(1).findViewById(R.id.setting_value)).getText().toString();
        // The version text is checked only at its ends: "版本: 7.1(" from the app version and
        // "-DAILY" from the env. The part inside the parentheses is not checked.
        assertTrue(version, version.startsWith("版本: 7.1(") && version.endsWith("-DAILY"));
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout).getVisibility()); // not the courier app
    }
}
