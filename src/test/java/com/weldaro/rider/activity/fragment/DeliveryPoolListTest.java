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
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.delivering.DeliverFragment;
import com.weldaro.rider.activity.fragment.delivering.WaitSendFragment;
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

/** The delivery pool's waiting list (new list switch on) shows what the gateway's dispatched list answers. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPoolListTest {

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
            String data = "mtop.milavan.dwd.card.listdispatched".equals(api)
                    ? "{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"orderId\":\"D1\"},{\"orderId\":\"D2\"}]}"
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
    public void waitingListShowsDispatchedOrders() throws Exception {
        Switcher.NEWPAI_LIST = true;
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            idle(3000);
            PaiOrderPoolFragment pool = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaiOrderPoolFragment) {
                    pool = (PaiOrderPoolFragment) f;
                }
            }
            assertNotNull(pool);
            assertTrue(pool.isResumed());
            DeliverFragment deliver = (DeliverFragment) pool.cangPeiListListFragment;
            assertTrue(String.valueOf(apis), apis.contains("mtop.milavan.dwd.card.listdispatched"));

            WaitSendFragment waiting = null;
            for (Fragment f : deliver.getChildFragmentManager().getFragments()) {
                if (f instanceof WaitSendFragment) {
                    waiting = (WaitSendFragment) f;
                }
            }
            List<ICard> cards = waiting.getAllCards();
            assertEquals(String.valueOf(cards), 2, cards.size());
            assertEquals("D1", cards.get(0).getId());
            assertEquals("D2", cards.get(1).getId());
        } finally {
            Switcher.NEWPAI_LIST = false;
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
