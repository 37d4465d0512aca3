/*
 * Drives the app's real start path under Robolectric and checks each gate in turn. setUp starts a
 * loopback HTTP server and points both the application's URL and BaseUrl.NEW_IP at it, so the
 * rider login call gets a fixed rider record and every other call an empty JSON object. The test
 * opens the manifest's launcher activity, agrees in the privacy dialog, signs in through
 * CNLoginManager.acceptLogin and then waits for the main screen and counts its tabs. The consent
 * flag is reset once before the class runs, and static state the main screen leaves behind is
 * undone in tearDown.
 */
package com.weldaro.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.offline.OfflineManager;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.roughike.bottombar.BottomBar;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.ordermap.helper.MapDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The start chain under the manifest's Application: launcher → privacy consent → login (through the
 * login stand-in and a loopback rider server) → main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartChainTest {

    private HttpServer server;
    /**
     * The Robolectric application cast to the app's own class; the cast throws if the manifest
     * names another Application.
     */
    private DwdRiderApplication app;

    @Before
    public void setUp() throws Exception {
        app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back later from getAddress; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only a path ending in the rider login endpoint gets a rider record (riderId 1001,
            // token t); any other path, whatever the method, gets an empty object.
            String body = exchange.getRequestURI().getPath().endsWith("/rider/base/login.json")
                    ? "{\"riderId\":1001,\"riderName\":\"Rider\",\"token\":\"t\",\"homPageType\":0,"
                    + "\"cnVerifiedStatus\":1,\"jobType\":1,\"riderType\":1}"
                    : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // The exact byte count is sent as the content length, so the whole body must be
            // written before the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // The same address goes to the application setting and to the static gateway field, so
        // calls through either one reach this server.
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        app.setUrl(local);
        BaseUrl.NEW_IP = local;
    }

    @After
    public void tearDown() throws Exception {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
        // The main screen leaves its PDA check and the map's listeners (taking = 1, delivering = 2) on the shared offline store.
        CapabilityCheckUtil.pdaChecker = null;
        String[] listeners = {"takingListener", "deliveringListener"};
        // Each private listener is read by reflection off the MapDataHelper singleton, indexed by
        // scene - 1, and removed from the offline store's singleton so a later test starts without
        // it.
        for (int scene = 1; scene <= 2; scene++) {
            Field field = MapDataHelper.class.getDeclaredField(listeners[scene - 1]);
            field.setAccessible(true);
            OfflineManager.getInstance().unRegisterDataListener(scene, (IDataDiffListener) field.get(MapDataHelper.getInstance()));
        }
    }

    /** The privacy answer is cached in a static; the Application reads it when it is created. */
    @BeforeClass
    public static void notYetAgreed() throws Exception {
        // Runs before any test in the class, so the Application created for the test sees consent
        // as not given and the dialog is expected.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, false);
    }

    @Test
    public void launcherReachesMainTabsOnlyAfterConsentAndLogin() throws Exception {
        // The first screen comes from the manifest's launcher intent rather than a fixed class.
        Activity loading = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Before consent nothing may have started: the delayed init flag is still false and no
        // next activity is queued.
        assertFalse("delayed init ran before consent", delayInitDone());
        assertNull(next(loading));

        // The agree button is found by its shown text, taken from the string resource, anywhere
        // under the dialog's decor view.
        clickText(privacy.getWindow().getDecorView(), app.getString(R.string.dwd_privacy_agree));
        // 100 ms of looper time lets the work posted by the click run before the flag is read.
        idle(100);
        assertTrue(delayInitDone());
        // The screen started after consent must be a login screen, judged only by Login in its
        // simple class name; the full name is the failure message.
        Activity login = launch(next(loading));
        assertTrue(login.getClass().getName(), login.getClass().getSimpleName().contains("Login"));

        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setEmployeeId("1001");
        info.setSid("session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        user.setName("Rider");
        user.setLoginId("rider");
        user.setMobile("10000000000");
        // Account 1001 matches the riderId that the local server returns for the rider login.
        CNLoginManager.acceptLogin(app, info, user, null);

        // The login screen first opens the login SDK's page, then the main screen once signed in.
        Intent main = null;
        // Polls for up to 10 seconds of wall time: each round advances the looper 500 ms, takes
        // one started intent and sleeps 50 ms so replies from other threads can post back. Intents
        // for other screens are taken and skipped; only LauncherActivity_ ends the loop.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle(500);
            Intent started = next(login);
            if (started != null && LauncherActivity_.class.getName().equals(started.getComponent().getClassName())) {
                main = started;
                break;
            }
        }
        assertNotNull("login never opened the main screen", main);
        BottomBar tabs = launch(main).findViewById(R.id.bottomBar);
        // The main screen's bottom bar must hold exactly 5 tabs.
        assertEquals(5, tabs.getTabCount());
    }

    /**
     * Reads the application's private hasDelayInit AtomicBoolean by reflection; a renamed or
     * retyped field makes this throw.
     */
    private boolean delayInitDone() throws Exception {
        Field field = DwdRiderApplication.class.getDeclaredField("hasDelayInit");
        field.setAccessible(true);
        return ((AtomicBoolean) field.get(app)).get();
    }

    /**
     * Loads the class named in the intent's component, so the intent must be explicit; setup
     * creates, starts and resumes it, then 2 seconds of looper time let posted start-up work run.
     */
    private static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(2000);
        return activity;
    }

    /**
     * Looks at intents started on the activity first, then at those started on the application
     * context; each call takes one intent off the queue.
     */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Advances the main looper clock by the span and runs the tasks that fall due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Fails the test when no view shows the text.
     */
    private static void clickText(View view, String text) {
        View target = find(view, text);
        assertNotNull("no view shows " + text, target);
        target.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; visibility
     * is not checked.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
