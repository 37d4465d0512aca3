/*
 * Opens HemaCaptureActivity with TYPE_NUMBER 4 and replaces the gateway with a handler that
 * records every request and answers success with empty data. Scanning is driven two ways. scan
 * opens the preview surface, takes the camera from the CameraManager by reflection, and feeds it a
 * drawn Code 128 frame. nextCall waits for the gateway to record a request. The tests require that
 * a decoded code reaches scannerIdentify, that the scan line is shown again after the reply, and
 * that on a 360x640dp screen the manual-entry button is visible and a code typed there reaches the
 * same API. The handler is removed after each test.
 */
package com.weldaro.rider.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.HemaManualEnterActivity_;
import com.weldaro.rider.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * A bar code in the camera frame is decoded and its text handed to the presenter's identify call; on a
 * 360x640dp window the scanner's manual entry is on screen, and a code typed there goes to the same call.
 */
@RunWith(RobolectricTestRunner.class)
public class HemaCaptureDecodeTest {

    @After
    public void clearHandler() {
        // Removes the recording handler so later tests get normal gateway handling.
        Mtop.setRequestHandler(null);
    }

    /**
     * Filled by the gateway handler, which may run off the test thread, and drained by nextCall.
     * Each entry is the API name, a space, then the request data and params.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @Test
    public void barcodeInPreviewFrameReachesScannerIdentify() throws Exception {
        answerGateway();
        // Only this test passes a tab_name extra.
        scan(new Intent().putExtra(HemaCaptureActivity.TYPE_NUMBER, 4).putExtra("tab_name", "second"), "WB20261215");

        String call = nextCall();
        assertNotNull("the decoded code reached no identify call", call);
        // The text before the first space is the API name, as answerGateway formats each entry.
        assertEquals("mtop.dwd.order.operation.gateway.jipei.scannerIdentify", call.substring(0, call.indexOf(' ')));
        assertEquals(true, call.contains("WB20261215"));
    }

    @Test
    public void scanningGoesOnAfterACodeOfNoKnownType() throws Exception {
        answerGateway();
        // The gateway answers with empty data, so the code comes back with no known type.
        HemaCaptureActivity activity = scan(new Intent().putExtra(HemaCaptureActivity.TYPE_NUMBER, 4), "WB20261217");

        assertNotNull("the code reached no identify call", nextCall());
        View scanLine = activity.findViewById(R.id.capture_scan_line);
        // Up to 50 rounds, each sleeping 20 ms and advancing the looper clock 100 ms, until the
        // scan line shows again.
        for (int i = 0; i < 50 && scanLine.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("the scan line stays hidden, scanning does not go on", View.VISIBLE,
                scanLine.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void typedCodeFromManualEntryReachesScannerIdentify() throws Exception {
        answerGateway();
        Intent intent = new Intent().putExtra(HemaCaptureActivity.TYPE_NUMBER, 4);
        // setup() takes the scanner through create, start and resume, so its views are laid out
        // for the checks below.
        HemaCaptureActivity scanner = Robolectric.buildActivity(HemaCaptureActivity.class, intent).setup().get();
        View manual = scanner.findViewById(R.id.dwd_input_by_manual);
        assertTrue("manual entry is not on screen", onScreenWithWord(manual));
        manual.performClick();
        // The click only records the started intent, so the entry screen is built from it by hand.
        Intent entryIntent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HemaManualEnterActivity_.class.getName(), entryIntent.getComponent().getClassName());

        // The entry activity is built from that same intent, so it receives whatever extras the
        // scanner put in it.
        HemaManualEnterActivity_ entry = Robolectric.buildActivity(HemaManualEnterActivity_.class, entryIntent).setup().get();
        ((EditText) entry.findViewById(R.id.dwd_serial_number_for_edit)).setText("WB20261216");
        View confirm = entry.findViewById(R.id.dwd_confirm);
        assertTrue("confirm is not on screen", onScreenWithWord(confirm));
        // Confirming sends the typed code to the gateway, where the handler records it.
        confirm.performClick();
        String call = nextCall();
        assertNotNull("the typed code reached no identify call", call);
        assertTrue(call, call.startsWith("mtop.dwd.order.operation.gateway.jipei.scannerIdentify") && call.contains("WB20261216"));
    }

    private void answerGateway() {
        Mtop.setRequestHandler(ctx -> {
            // The data and dataParams are joined with no separator; tests search the whole entry
            // for the code.
            calls.add(ctx.mtopRequest.getApiName() + " " + ctx.mtopRequest.getData() + ctx.mtopRequest.dataParams);
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            // A SUCCESS response whose body holds an empty data object.
            response.setBytedata("{\"data\":{}}".getBytes(StandardCharsets.UTF_8));
            return response;
        });
    }

    /**
     * Each round advances the looper 100 ms, then waits up to 100 ms for an entry. After 50 empty
     * rounds it returns null, which the callers' assertNotNull reports.
     */
    private String nextCall() throws InterruptedException {
        String call = null;
        for (int i = 0; i < 50 && call == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            call = calls.poll(100, TimeUnit.MILLISECONDS);
        }
        return call;
    }

    private static boolean onScreenWithWord(View v) {
        // Runs pending layout first so the sizes read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        // True only if the view is shown, has a non-zero size, has some part inside the window,
        // and has a non-empty label. The cast requires a TextView.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect())
                && ((TextView) v).getText().length() > 0;
    }

    /** A landscape camera frame (luminance first) whose bars run across the portrait screen. */
    /** Opens the scanner with the intent and shows its camera a frame with the code as a barcode. */
    private static HemaCaptureActivity scan(Intent intent, String code) throws Exception {
        HemaCaptureActivity activity = Robolectric.buildActivity(HemaCaptureActivity.class, intent).setup().get();
        // Calls surfaceCreated directly with the preview's holder; after this and the idle, the
        // next lines expect a camera to be present.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        CameraManager manager = activity.getCameraManager();
        // The camera is read from CameraManager's private field named camera.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The frame is built at the camera's own resolution so its byte count fits the preview
        // size.
        Point size = manager.getCameraResolution();
        shadowOf((Camera) field.get(manager)).invokePreviewCallback(landscapeFrame(code, size.x, size.y));
        return activity;
    }

    /**
     * The bars take 56% of the frame height and start 12% up from the bottom. For height 480 that
     * is 268 rows of code, beginning 57 rows from the bottom.
     */
    private static byte[] landscapeFrame(String code, int width, int height) throws Exception {
        int barWidth = height * 56 / 100;
        int offset = height * 12 / 100;
        // A one-row matrix is enough, because each frame row only needs to know whether its column
        // is a bar.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, barWidth, 1);
        // NV21 size; only the luminance plane is written, and the chroma bytes stay 0.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // Rows map to code columns counting up from the bottom. With height 480 and offset 57,
            // y = 422 gives column 0 and y = 155 gives column 267. Rows outside that range stay
            // white.
            int column = height - 1 - y - offset;
            boolean black = column >= 0 && column < bars.getWidth() && bars.get(column, 0);
            for (int x = 0; x < width; x++) {
                // Each row is a single value across all x, so the bars run the full width of the
                // landscape frame.
                frame[x + y * width] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
