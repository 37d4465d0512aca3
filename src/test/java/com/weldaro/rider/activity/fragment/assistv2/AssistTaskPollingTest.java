package com.weldaro.rider.activity.fragment.assistv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.offline.OfflineManager;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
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

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The main screen's assistant asks the gateway for the rider's key tasks at once, keeps what it
 * answers, and keeps asking, at the interval that the answer names.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistTaskPollingTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    private static final String TASKS = "mtop.milavan.extend.copilot.querykeytasklist";

    private HttpServer server;
    private final List<String> apis = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        app.setUrl(local);
        BaseUrl.NEW_IP = local;
        Mtop.setRequestHandler(ctx -> {
            String api = ctx.mtopRequest.getApiName();
            apis.add(api);
            String data = "mtop.milavan.extend.copilot.querykeytasklist".equals(api)
                    ? "{\"data\":{\"hitGray\":true,\"loopInterval\":\"5\",\"aggrList\":[{\"keyTaskDomain\":\"COURIER\","
                    + "\"keyTaskDomainDesc\":\"Courier\",\"itemList\":[{\"priority\":\"1\",\"keyTaskCode\":\"K1\",\"taskDesc\":\"Sign\"},"
                    + "{\"priority\":\"2\",\"keyTaskCode\":\"K2\",\"taskDesc\":\"Pay\"}]}]}}"
                    : "{}";
            MtopResponse response = new MtopResponse(api, ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setEmployeeId("1001");
        info.setSid("session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        user.setName("Rider");
        CNLoginManager.acceptLogin(app, info, user, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Mtop.setRequestHandler(null);
        AssistTaskManager.getInstance().stopPolling();
        CNLoginManager.logout(null);
        CapabilityCheckUtil.pdaChecker = null;
        String[] listeners = {"takingListener", "deliveringListener"};
        for (int scene = 1; scene <= 2; scene++) {
            Field field = MapDataHelper.class.getDeclaredField(listeners[scene - 1]);
            field.setAccessible(true);
            OfflineManager.getInstance().unRegisterDataListener(scene, (IDataDiffListener) field.get(MapDataHelper.getInstance()));
        }
    }

    @Test
    public void assistantPollsKeyTasks() throws Exception {
        Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(1000);
        assertEquals(String.valueOf(apis), 1, Collections.frequency(apis, TASKS));
        assertTrue(AssistTaskManager.getInstance().isHitGray());
        assertEquals("K1,K2", AssistTaskManager.getInstance().getTaskCodes());

        // The first wait is the default 30 s (the answer arrives after it is set); then the answer's 5 s.
        idle(30000);
        assertEquals(String.valueOf(apis), 2, Collections.frequency(apis, TASKS));
        idle(5000);
        assertEquals(String.valueOf(apis), 3, Collections.frequency(apis, TASKS));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
