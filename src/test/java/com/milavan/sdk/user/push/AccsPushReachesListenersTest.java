package com.milavan.sdk.user.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.base.DialogActivity;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.taobao.accs.ACCSClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/** Pushes arriving on the ACCS "yima" service reach the listeners that login registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsPushReachesListenersTest {

    private Application app;
    private final AtomicInteger logouts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        final User user = new User();
        user.setUserId("U1");
        CourierSDK.instance().setAccountService((AccountService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("userInfo")) {
                            return user;
                        }
                        if (method.getName().equals("logout")) {
                            logouts.incrementAndGet();
                        }
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // the H5 container's service (no page open), which the container registers when it starts
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(H5Service.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{H5Service.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // the manager is a process singleton: start it afresh on this test's application
        Field instance = ACCSPushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ACCSPushManager.initialize(app);
        ACCSPushManager.login(new Session(), user);
    }

    private void push(String json) throws Exception {
        assertTrue(ACCSClient.getAccsClient(ACCSPushManager.ACCS_KEY_DEBUG)
                .deliverData(ACCSPushManager.ACCS_SERVICE_KEY_YIMA, "U1", "d1", json.getBytes(Charset.forName("UTF-8"))));
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void otherNotificationPushIsShown() throws Exception {
        push("{\"message_type\":99,\"title\":\"Notice\",\"description\":\"Depot closes early\"}");

        Notification shown = notification(99);
        assertNotNull(shown);
        assertEquals("Notice", shadowOf(shown).getContentTitle().toString());
        assertEquals("Depot closes early", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void stationAlertWithoutTitleShowsItsContentAsTitle() throws Exception {
        push("{\"modalType\":\"alert\",\"content\":\"Collect parcels at gate 3\"}");

        Notification shown = notification(257);
        assertNotNull(shown);
        assertEquals("Collect parcels at gate 3", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void kickPushOnlyActsForTheSignedInUser() throws Exception {
        push("{\"message_type\":2000,\"cnUserId\":\"someone-else\",\"message\":\"bye\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, logouts.get());

        push("{\"message_type\":2000,\"cnUserId\":\"u1\",\"message\":\"Signed in on another phone\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        DialogModel model = started.getParcelableExtra("dialog_model");
        assertTrue(model.isBeKicked);
        assertEquals("Signed in on another phone", model.msg);
        assertEquals(1, logouts.get());
    }
}
