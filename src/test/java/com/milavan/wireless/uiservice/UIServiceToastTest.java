/*
 * Checks that a toast sent through the HxUiComponentSdk facade is shown by the UIService that
 * HxServiceRegistry registers by default. After registration the test sends a message with
 * LENGTH_LONG and drains the main looper. It then reads the latest toast and checks that its
 * custom layout's message view holds the text and that the duration is unchanged.
 */
package com.milavan.wireless.uiservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The UI facade's toast reaches the registered UIService, which shows it through Toaster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIServiceToastTest {

    @Test
    public void facadeToastIsShownWithTheToastLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set before registration, so the service has an application context to
        // build the toast with.
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);

        HxUiComponentSdk.getInstance().toast("parcel picked up", Toast.LENGTH_LONG);
        // Draining the main looper runs a show that may be posted instead of run at once, so the
        // latest toast exists when it is read.
        ShadowLooper.idleMainLooper();

        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the message_view of the custom layout, so a plain system toast
        // without that layout would fail here.
        TextView message = toast.getView().findViewById(R.id.message_view);
        assertEquals("parcel picked up", message.getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
