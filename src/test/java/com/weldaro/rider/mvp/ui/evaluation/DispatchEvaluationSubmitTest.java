/*
 * Builds the evaluation presenter directly from the generated Dagger factories, with fixed rider
 * and city ids and an API client aimed at a loopback HTTP server, under the base DwdApplication. A
 * reflective proxy implements the view contract: it records each method name, and on setupView
 * picks the second star and the second tag on real widgets, then records the group count. The test
 * waits for that count, calls submit, waits for finishDirectly, and checks the second recorded
 * request's path and query. The server answers the list path with two groups and every other path
 * with a success.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.TagLayout;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager_Factory;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.widget.RatingBar;

import io.reactivex.disposables.CompositeDisposable;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dispatch evaluation presenter, joined to OrderOperationApiManager by the generated Dagger
 * factories, loads the reason groups from the rider server (a loopback stand-in set as the
 * server URL) and submits the star and reasons the rider picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class DispatchEvaluationSubmitTest {

    private HttpServer server;
    /**
     * Filled by the server thread with URL-decoded URIs in arrival order; the list load comes
     * first and the submit second.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        ApiClient.clearAdapter();
    }

    @Test
    public void pickedReasonsAreSubmittedForTheOrder() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String uri = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
            requests.add(uri);
            // The list path gets two reason groups; every other path gets a plain success reply.
            String body = uri.contains("get-dispatch-evaluation")
                    ? "{\"status\":\"1\",\"data\":{\"list\":[{\"groupId\":\"g1\",\"reasons\":[{\"reasonId\":\"7\",\"reasonText\":\"Too far\"}]},"
                    + "{\"groupId\":\"g2\",\"reasons\":[{\"reasonId\":\"8\",\"reasonText\":\"Well planned\"},{\"reasonId\":\"9\",\"reasonText\":\"On the way\"}]}]}}"
                    : "{\"status\":\"1\",\"data\":{\"successText\":\"Thanks\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.ONLINE).build());
        DwdApplication.getInstance().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ApiClient.clearAdapter();

        // A plain BaseActivity serves as the host handed to the API manager factory.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The providers supply the host, rider id 77, city id 21, the RpcApi built by ApiClient
        // after the URL is set, and null for the last dependency.
        DispatchEvaluationPresenterImpl presenter = DispatchEvaluationPresenterImpl_Factory.create(
                CompositeDisposable::new,
                OrderOperationApiManager_Factory.create(() -> host, () -> "77", () -> "21",
                        () -> ApiClient.createApi(RpcApi.class), () -> null)).get();

        TagLayout tags = new TagLayout(RuntimeEnvironment.getApplication());
        RatingBar stars = new RatingBar(host, null);
        // Method names the presenter calls on the view, plus a groups marker, so the test thread
        // can wait on them.
        List<String> calls = new CopyOnWriteArrayList<>();
        DispatchEvaluationContract.View view = (DispatchEvaluationContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DispatchEvaluationContract.View.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("setupView")) {
                        // Two stars, matching the two groups in the reply.
                        stars.setStarCount(2);
                        stars.setOnRatingChangeListener((count, index) -> { });
                        // Measured at a fixed 200 by 40 pixels before a star is clicked.
                        stars.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
                        // Picks the second star, which the submit must report as group g2.
                        stars.getChildAt(1).performClick();
                        tags.addTag("Well planned");
                        tags.addTag("On the way");
                        // Selects only the second tag, so the submit is expected to carry
                        // "reasonIds=9," with the trailing comma.
                        tags.getChildAt(1).performClick();
                        // args[0] is the parsed result; its list size, 2 here, marks the load as
                        // done.
                        calls.add("groups:" + ((DispatchEvaluationResult) args[0]).list.size());
                    }
                    if (method.getName().equals("getTagLayout")) {
                        return tags;
                    }
                    if (method.getName().equals("getRatingBar")) {
                        return stars;
                    }
                    return null;
                });

        Intent intent = new Intent();
        intent.putExtra("orderId", "O-100");
        intent.putExtra("SHOP_ID", "S-5");
        // Set before onAttach so the order and shop ids are known when the presenter starts
        // loading.
        presenter.setIntentData(intent);
        presenter.onAttach(view);
        waitFor(() -> calls.contains("groups:2"));

        presenter.submit();
        waitFor(() -> calls.contains("finishDirectly"));

        // Index 1 is the submit because index 0 is the list load made after attach.
        String submit = requests.get(1);
        assertTrue(submit, submit.startsWith("/v96/rider/order-operation/submit-dispatch-evaluation.json?"));
        assertTrue(submit, submit.contains("orderId=O-100") && submit.contains("shopId=S-5")
                && submit.contains("reasonGroupId=g2") && submit.contains("reasonIds=9,")
                && submit.contains("riderId=77") && submit.contains("cityId=21"));
        // The presenter must also show an image toast for the successful submit.
        assertTrue(calls.contains("toastImage"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds, idling the main looper so posted callbacks
        // run.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
