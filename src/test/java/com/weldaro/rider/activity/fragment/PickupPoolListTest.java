package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.roughike.bottombar.BottomBar;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.taking.WaitTakeFragment;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The pickup pool's waiting list shows what the gateway's undone list answers: the area group
 * headers first, then the orders near their time-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupPoolListTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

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
            String data = "mtop.milavan.dwd.order.undoneList".equals(api)
                    ? "{\"hasNext\":0,\"aoiTaskInfoData\":[{\"aoiId\":\"A1\",\"aoiName\":\"Park\",\"totalNum\":2}],"
                    + "\"nearTimeOutData\":[{\"taskOrderId\":\"T1\"},{\"taskOrderId\":\"T2\"}]}"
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
    public void waitingListShowsAreaGroupsThenOrders() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        tabs.selectTabWithId(R.id.tab_lan);
        idle(3000);
        ShouOrderPoolFragment pool = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShouOrderPoolFragment) {
                pool = (ShouOrderPoolFragment) f;
            }
        }
        assertNotNull(pool);
        WaitTakeFragment waiting = (WaitTakeFragment) pool.fragments[0];
        assertTrue(String.valueOf(apis), apis.contains("mtop.milavan.dwd.order.undoneList"));

        List<ICard> cards = waiting.getAllCards();
        assertEquals(String.valueOf(cards), 3, cards.size());
        assertTrue(cards.get(0) instanceof TakingHeader);
        assertEquals("Park(2)", ((TakingHeader) cards.get(0)).groupName());
        assertTrue(cards.get(1) instanceof Taking);
        assertEquals("T1", cards.get(1).getId());
        assertEquals("T2", cards.get(2).getId());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
