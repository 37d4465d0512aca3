/*
 * Checks that an Agoo message delivered on the push channel reaches listeners registered with the
 * bgx ACCSPushManager. The test sets up MilavanConfig and registers a listener that gathers each
 * BgxPushData. Through reflection it clears InitImmediately's static "agooInited" flag and the
 * static instance of the sdk's ACCSPushManager, so the channel start runs again in this sandbox.
 * It then opens the channel and hands a JSON message to the ACCS client under the debug key. The
 * listener is unregistered in finally, so later tests in the same process never see it.
 */
package com.milavan.bgx.accsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.middleware.init.InitImmediately;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.taobao.accs.ACCSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Once the push channel is opened at start-up, Agoo messages reach the bgx push listeners (the rider's DwdAccsListener among them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooPushReachesBgxListenersTest {

    @Test
    public void agooMessageIsHandedToRegisteredListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Config is set up before the channel starts; the test builds a DAILY environment with
        // fixed version and channel values.
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        final List<BgxPushData> received = new ArrayList<>();
        IACCSListener listener = new IACCSListener() {
            @Override
            public void onData(BgxPushData data) {
                received.add(data);
            }
        };
        ACCSPushManager.getInstance().registerListener(listener);
        try {
            // the start-up of an earlier test in this sandbox may have opened the channel already
            java.lang.reflect.Field inited = InitImmediately.class.getDeclaredField("agooInited");
            inited.setAccessible(true);
            inited.set(null, false);
            // This is the sdk's com.milavan.sdk.user.push.ACCSPushManager, not the bgx one
            // imported above; nulling its singleton makes the next start build a fresh instance.
            java.lang.reflect.Field manager = com.milavan.sdk.user.push.ACCSPushManager.class.getDeclaredField("instance");
            manager.setAccessible(true);
            manager.set(null, null);
            // Runs only after both resets; without them an already-opened channel would be skipped
            // and the new listener path might never be wired.
            InitImmediately.initAgooInChannelProcess(app, "test", false);
            String message = "{\"exts\":{\"msgMap\":{\"message_type\":11}}}";
            // deliverData returns a boolean, and it must report true for the message addressed to
            // AgooMessageService's service id with user "U1" and data id "d1".
            assertTrue(ACCSClient.getAccsClient(com.milavan.sdk.user.push.ACCSPushManager.ACCS_KEY_DEBUG)
                    .deliverData(AgooMessageService.SERVICE_ID, "U1", "d1", message.getBytes(Charset.forName("UTF-8"))));

            // Exactly one delivery is expected, so a listener registered twice or a repeated
            // dispatch would fail here.
            assertEquals(1, received.size());
            assertEquals(message, received.get(0).getData());
            // The user id passed to deliverData must come through unchanged on the BgxPushData.
            assertEquals("U1", received.get(0).getUserId());
        } finally {
            ACCSPushManager.getInstance().unregisterListener(listener);
        }
    }
}
