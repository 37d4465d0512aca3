/*
 * Prepares a signed-in rider for a main-screen test. before points the application's URL and
 * BaseUrl.NEW_IP at a loopback server that answers every request with an empty object, installs an
 * Mtop request handler that records each api name and wraps the test's data for it in a SUCCESS
 * response, and then signs in account 1001 through CNLoginManager.acceptLogin. after stops the
 * server, removes the handler, logs out, and clears the PDA checker and the two map listeners from
 * the offline store.
 */
package com.weldaro.rider;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.offline.OfflineManager;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.ordermap.helper.MapDataHelper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule for the main screen: a rider signed in through the login stand-in, the rider URL on a
 * loopback server that answers "{}", and the gateway answering each api with the test's data (kept in
 * apis). Afterwards it signs out and takes back what the main screen leaves on shared singletons.
 */
public class SignedInRider extends ExternalResource {

    /**
     * A thread-safe list of api names in call order, repeats included.
     */
    public final List<String> apis = new CopyOnWriteArrayList<>();
    private final Function<String, String> data;
    private HttpServer server;

    public SignedInRider(Function<String, String> data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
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
            MtopResponse response = new MtopResponse(api, ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            // Example: if data answers [1] for an api, the response bytes are {"data":[1]}; the
            // answer is inserted unescaped, so it must itself be valid JSON.
            response.setBytedata(("{\"data\":" + data.apply(api) + "}").getBytes(StandardCharsets.UTF_8));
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

    @Override
    protected void after() {
        server.stop(0);
        // Removes this rule's handler from the static Mtop hook.
        Mtop.setRequestHandler(null);
        CNLoginManager.logout(null);
        CapabilityCheckUtil.pdaChecker = null;
        try {
            String[] listeners = {"takingListener", "deliveringListener"};
            // The private listeners are read by reflection; a renamed field fails the test with an
            // AssertionError.
            for (int scene = 1; scene <= 2; scene++) {
                Field field = MapDataHelper.class.getDeclaredField(listeners[scene - 1]);
                field.setAccessible(true);
                OfflineManager.getInstance().unRegisterDataListener(scene, (IDataDiffListener) field.get(MapDataHelper.getInstance()));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
