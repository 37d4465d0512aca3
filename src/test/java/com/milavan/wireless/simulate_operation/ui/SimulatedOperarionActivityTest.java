package com.milavan.wireless.simulate_operation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.milavan.wireless.simulate_operation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The simulated operation screen shows the operation once its media are in, and leaves with a
 * message when its input or a download is bad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimulatedOperarionActivityTest {

    private static Intent withSource(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedOperarionActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    @Test
    public void downloadedMediaReplaceTheLoadingScreen() {
        String source = "{\"mediaComponentList\":[{\"mediaType\":\"image\",\"mediaUrl\":\"/sdcard/step1.png\"}]}";
        SimulatedOperarionActivity screen = Robolectric.buildActivity(SimulatedOperarionActivity.class,
                withSource(source)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, screen.findViewById(R.id.loading_content).getVisibility());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("simulateFragment"));
    }
}
