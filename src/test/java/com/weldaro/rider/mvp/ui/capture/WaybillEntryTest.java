/*
 * Each test starts a loopback HTTP server whose reply can be swapped through a volatile field,
 * points both the app URL and BaseUrl.NEW_IP at it, and opens the express scan screen with order
 * type 7 and platform 3. Entries are made by typing into the waybill field and pressing enter, or
 * by feeding a generated Code 128 frame to the shadow camera's preview callback. Helpers then poll
 * the entered list, the recorded request URIs or OrderOperationParamsKeeper, sleeping and idling
 * the main looper in turns, since replies arrive on other threads. Because BaseUrl.NEW_IP is
 * static, stop restores the value saved in gateway.
 */
package com.weldaro.rider.mvp.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.repository.OrderOperationParamsKeeper;
import com.weldaro.rider.zxing.camera.CameraManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Express waybill entry: the scan screen opened for an express order (orderType 7) hosts the
 * waybill fragment; a number typed and entered, or a Code 128 bar code in the camera preview frame
 * read by the ZXing decode thread, goes through the express presenter to the express gateway (a
 * loopback stand-in, reached through the BASE_URL:DYNAMIC host) and, once accepted, shows in the
 * entered list; a number, typed or scanned, that the gateway finds too far away on a screen opened
 * without a platform asks for the distance reason. The pass-back screen (capture type 1) opened with an order's waybill and company shows its
 * submit with a word on a 360x640dp window, and a tap sends the waybill.
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillEntryTest {

    private HttpServer server;
    /**
     * Saved before setup overwrites the static, so stop can put it back for other tests.
     */
    private final String gateway = BaseUrl.NEW_IP;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads it while a test may swap it; the default is a
     * success reply for order E1.
     */
    private volatile String answer = "{\"status\":\"1\",\"data\":{\"successText\":\"OK\",\"orderId\":\"E1\"}}";
    private ExpressCaptureActivity screen;

    @Before
    public void openExpressScan() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Stored URL-decoded so assertions can match plain query values.
            requests.add(URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.ONLINE).build());
        app.setRiderId("77");
        app.setCityId("21");
        app.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The express gateway is reached through this static host, separate from the app URL set
        // above.
        BaseUrl.NEW_IP = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.clearAdapter();

        Intent intent = new Intent(app, ExpressCaptureActivity.class);
        intent.putExtra("orderType", "7");
        intent.putExtra("platform_id", "3");
        screen = Robolectric.buildActivity(ExpressCaptureActivity.class, intent).setup().get();
        // Runs main-thread work posted during setup before any test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        BaseUrl.NEW_IP = gateway;
        if (server != null) {
            server.stop(0);
        }
        ApiClient.clearAdapter();
    }

    @Test
    public void enteredWaybillIsSentAndListed() throws Exception {
        ((EditText) screen.findViewById(R.id.dwd_waybill_number)).setText("SF123");
        screen.findViewById(R.id.enter).performClick();
        assertSentAndListed("SF123");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void waybillFieldTakesItsRowWithAHintAndAFinger() {
        EditText field = screen.findViewById(R.id.dwd_waybill_number);
        View row = (View) field.getParent();
        // The field must fill its row less the row's horizontal padding; at mdpi a 360-pixel row
        // with 16 pixels of padding on each side leaves 328.
        assertTrue(field.getWidth() + " of " + row.getWidth(), field.getHint().length() > 0
                && field.getWidth() == row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        WebPageOnScreen.fingerTap(field);
        assertTrue(field.hasFocus());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void fingerOnTheEntryPanelTakesFocusOffTheField() {
        EditText field = screen.findViewById(R.id.dwd_waybill_number);
        View panel = screen.findViewById(R.id.root_view);
        View counts = (View) screen.findViewById(R.id.num_entered).getParent();
        // The panel must span the whole window and be the direct parent of both the counts row and
        // the list, so a tap on the counts row lands inside the panel.
        assertTrue(panel.getWidth() + "x" + panel.getHeight(), panel.getWidth() == field.getRootView().getWidth()
                && counts.getParent() == panel && screen.findViewById(R.id.list_view).getParent() == panel);
        WebPageOnScreen.fingerTap(field);
        assertTrue(field.hasFocus());
        WebPageOnScreen.fingerTap(counts);
        assertTrue(!field.hasFocus() && !field.isFocused());
    }

    @Test
    public void scannedWaybillIsSentAndListed() throws Exception {
        scan(screen, "SF20261215");
        assertSentAndListed("SF20261215");
    }

    @Test
    public void typedWaybillOverTheDistanceOnAScreenWithoutAPlatformAsksForAReason() throws Exception {
        ExpressCaptureActivity noPlatform = openWithoutPlatformTooFar();
        ((EditText) noPlatform.findViewById(R.id.dwd_waybill_number)).setText("SF124");
        noPlatform.findViewById(R.id.enter).performClick();
        assertReasonAsked(noPlatform, 2);
    }

    @Test
    public void scanOverTheDistanceOnAScreenWithoutAPlatformAsksForAReason() throws Exception {
        ExpressCaptureActivity noPlatform = openWithoutPlatformTooFar();
        scan(noPlatform, "SF20261216");
        assertReasonAsked(noPlatform, 1);
    }

    /** Opens the express entry screen with no platform id; the gateway answers every entry "too far". */
    private ExpressCaptureActivity openWithoutPlatformTooFar() {
        // From here on, every request to this server gets the over-distance error reply.
        answer = "{\"errorCode\":10074,\"errorMsg\":\"too far\"}";
        Intent intent = new Intent(DwdRiderApplication.getInstance(), ExpressCaptureActivity.class).putExtra("orderType", "7");
        // Opened without platform_id, unlike the screen built in openExpressScan.
        ExpressCaptureActivity noPlatform = Robolectric.buildActivity(ExpressCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the screen opens so assertReasonAsked only sees params stored by the entry
        // under test.
        OrderOperationParamsKeeper.set(null);
        return noPlatform;
    }

    /** The over-distance answer hands the entry (of the given record type) on to the reason page. */
    private void assertReasonAsked(ExpressCaptureActivity noPlatform, int recordType) throws Exception {
        // Polls for about 20 seconds; idleFor also moves the main looper's clock forward 10 ms so
        // delayed posts run.
        for (int i = 0; i < 2000 && OrderOperationParamsKeeper.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        OrderOperationParams asked = OrderOperationParamsKeeper.get();
        // Typed entries are expected with record type 2 and scans with 1; the recorded requests
        // are printed on failure.
        assertTrue(requests.toString(), asked != null && asked.recordType == recordType && asked.orderType == 7);
        // The reason page launch shows up as the next activity the shadow recorded as started.
        assertTrue(shadowOf(noPlatform).getNextStartedActivity() != null);
    }

    /** Shows the camera a frame with the code as a barcode. */
    private static void scan(ExpressCaptureActivity capture, String code) throws Exception {
        // The surface callback is called by hand so the camera manager opens the camera; the idle
        // then runs the work it posted.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        CameraManager manager = capture.getCameraManager();
        // The camera is read from the manager's private field so its shadow can hand the frame to
        // the preview callback registered on it.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Point size = manager.getCameraResolution();
        // The frame is drawn at the camera's own resolution so its size matches what the decoder
        // expects.
        shadowOf((Camera) field.get(manager)).invokePreviewCallback(landscapeFrame(code, size.x, size.y));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void passBackWaybillIsSubmitted() throws Exception {
        // Capture type 1 opens the pass-back flow for order P1 with an existing waybill SF77 and
        // company 2.
        Intent intent = new Intent(DwdRiderApplication.getInstance(), ExpressCaptureActivity.class)
                .putExtra("capture_type", 1).putExtra("orderType", "3").putExtra("platform_id", "3").putExtra("orderId", "P1")
                .putExtra("waybill_no", "SF77").putExtra("company_id", "2").putExtra("company_name", "Fast");
        ExpressCaptureActivity passBack = Robolectric.buildActivity(ExpressCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView submit = passBack.findViewById(R.id.dwd_submit);
        int[] at = new int[2];
        submit.getLocationOnScreen(at);
        // The submit must be shown, carry text, have a width, and have its top and bottom on
        // screen between 0 and 640.
        assertTrue(submit.getText() + " " + submit.getWidth() + "x" + submit.getHeight() + " at " + at[1], submit.isShown()
                && submit.length() > 0 && submit.getWidth() > 0 && at[1] >= 0 && at[1] + submit.getHeight() <= 640);
        submit.performClick();
        // Waits until any recorded request carries the waybill number; its position among other
        // requests does not matter.
        for (int i = 0; i < 2000 && requests.stream().noneMatch(r -> r.contains("SF77")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("SF77")));
    }

    @Test
    public void unknownCaptureTypeClosesTheScreen() {
        Intent intent = new Intent(DwdRiderApplication.getInstance(), ExpressCaptureActivity.class)
                .putExtra("capture_type", 2).putExtra("orderType", "7").putExtra("platform_id", "3");
        // Only create runs, and the screen must already be finishing after it.
        ExpressCaptureActivity other = Robolectric.buildActivity(ExpressCaptureActivity.class, intent).create().get();
        assertTrue(other.isFinishing());
    }

    private void assertSentAndListed(String code) throws Exception {
        ListView list = screen.findViewById(R.id.list_view);
        // Waits until the list has an adapter with at least one row, since rows appear only after
        // the gateway reply is handled on the main thread.
        for (int i = 0; i < 2000 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", ((TextView) screen.findViewById(R.id.num_entered)).getText().toString());
        // Takes the first request to the express order path; the empty default makes the assertion
        // below fail with a message instead of throwing.
        String entry = requests.stream().filter(r -> r.contains("/api/rider/express/order?")).findFirst().orElse("");
        assertTrue(entry, entry.contains("expressCode=" + code) && entry.contains("platformId=3"));
    }

    /** A landscape camera frame (luminance first) whose bars run across the portrait screen. */
    private static byte[] landscapeFrame(String code, int width, int height) throws Exception {
        // The code spans 56% of the frame height and starts 12% up from the bottom; with a height
        // of 480, barWidth is 268 and offset 57.
        int barWidth = height * 56 / 100;
        int offset = height * 12 / 100;
        // One matrix row is enough, since each frame row takes a single bar value.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, barWidth, 1);
        // Sized as a YUV 4:2:0 frame: width*height luminance bytes plus half as many colour bytes,
        // which stay zero; only luminance is drawn.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // Each frame row maps to one bar column counted upward from the offset; with height
            // 480 and offset 57, row 422 gets column 0 and row 155 column 267, and rows outside
            // stay white.
            int column = height - 1 - y - offset;
            boolean black = column >= 0 && column < bars.getWidth() && bars.get(column, 0);
            for (int x = 0; x < width; x++) {
                frame[x + y * width] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
