/*
 * Runs under a plain Application so the app's own start-up code is not involved. It checks that
 * the loading activity is declared in the manifest, that its layout inflates from the packaged
 * resources, and that fixed resource ids agree across a library's R class and the app's R class
 * and resolve to a drawable.
 */
package com.weldaro.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The manifest, the resource APK that aapt makes and the generated R classes load together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void launcherLayoutInflatesFromTheResourceApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, "com.weldaro.rider.activity.common.LoadingActivity_"),
                PackageManager.GET_META_DATA);
        assertNotNull(launcher);
        View root = LayoutInflater.from(app).inflate(R.layout.dwd_loading, null);
        assertNotNull(root);
        // ids that the checked-in R files fix keep their values
        assertEquals(com.obrovik.usdk.R.raw.scan_buzzer, R.raw.scan_buzzer);
        // The literal is the id fixed in the checked-in R file; comparing it and then loading it
        // catches a resource build that assigns a different id.
        assertEquals(2130838221, R.mipmap.identity_hold_demo);
        assertNotNull(app.getResources().getDrawable(2130838221, null));
    }
}
