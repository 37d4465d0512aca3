/*
 * Covers TMSScanViewComponent, the "scan-view" component. The first test limits the component to
 * QR codes and feeds its ScanView a Code 128 frame, then a QR frame, each holding the same text;
 * only the QR frame may fire a "result" event. The second test answers a camera permission request
 * with empty arrays and expects a dialog to be showing. frameShowing draws either symbology onto a
 * white NV21 frame at a fixed offset.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Weex "scan-view" sends a code read by the camera to the page as "result"; a QR-only page ignores bar codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanViewResultTest {

    @Test
    public void cameraCodeReachesPageOfItsCodeType() throws Exception {
        // Camera permission is granted before the view is created; the second test grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        TMSScanViewComponent scanner = new TMSScanViewComponent(instance, null, new BasicComponentData("scan", "scan-view", null));
        scanner.addEvent("result");
        scanner.createView();
        // codeType is set to QRCODE before any frame arrives, so the bar-code frame is filtered.
        scanner.updateProperties(Collections.<String, Object>singletonMap("codeType", "QRCODE"));
        // For this component the host view is the ScanView itself, which the test can feed frames
        // into directly.
        ScanView camera = (ScanView) scanner.getHostView();

        camera.decodeFrame(frameShowing("YT1234567890", BarcodeFormat.CODE_128), 640, 480);
        ShadowLooper.idleMainLooper();
        // No event for the bar code, even though the text is readable and matches the QR one.
        assertEquals(0, instance.getFiredEvents().size());

        camera.decodeFrame(frameShowing("YT1234567890", BarcodeFormat.QR_CODE), 640, 480);
        ShadowLooper.idleMainLooper();
        assertEquals(1, instance.getFiredEvents().size());
        assertEquals("result", instance.getFiredEvents().get(0)[0]);
        assertEquals("YT1234567890", ((Map<?, ?>) instance.getFiredEvents().get(0)[1]).get("result"));
    }

    @Test
    public void cancelledCameraRequestShowsTheSettingsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No camera permission is granted here, unlike the first test.
        TMSScanViewComponent scanner = new TMSScanViewComponent(new WXSDKInstance(activity), null, new BasicComponentData("scan", "scan-view", null));
        scanner.createView();

        // an interrupted permission request answers with empty arrays
        scanner.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The latest dialog must be showing, not merely created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A grey preview frame (NV21, 640x480) showing the text as a code of the given format. */
    private static byte[] frameShowing(String text, BarcodeFormat format) throws Exception {
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // QR codes are drawn at 300×300; Code 128 is drawn at 400×200, because a linear code needs
        // width more than height.
        BitMatrix m = format == BarcodeFormat.QR_CODE ? new QRCodeWriter().encode(text, format, 300, 300)
                : new com.google.zxing.oned.Code128Writer().encode(text, format, 400, 200);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Drawn at offset (120, 90): Code 128 spans x 120–519 and y 90–289, and QR
                    // spans x 120–419 and y 90–389, so both stay inside the 640×480 luma plane.
                    frame[(y + 90) * w + x + 120] = 0;
                }
            }
        }
        return frame;
    }
}
