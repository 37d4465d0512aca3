/*
 * Builds a ScanViewComponent2 under a set-up activity, with camera permission and the camera
 * feature granted and the scan SDK initialized. It then feeds NV21 frames straight into the camera
 * view's decoder: first a QR code of all zeros, then a real code. frameShowing draws each QR
 * code's dark modules onto a white frame. The page's fired events must show one "result" carrying
 * only the real code.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanSDK;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.OCameraScanView;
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
import org.robolectric.shadows.ShadowLooper;

/** The Weex "cnc-scanner" sends a code read by the camera to the page as "result", and drops an all-zero misread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CncScannerResultTest {

    @Test
    public void cameraCodeReachesPageButAllZeroCodeDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The omnipotent scan SDK is initialized before the component's view is created, since the
        // view is taken from it below.
        OmnipotentScanSDK.getInstance().init(app, "appKey", "1.0.0", "rider-7", "utdid");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        // The null parent means the component is built on its own, outside any component tree.
        ScanViewComponent2 scanner = new ScanViewComponent2(instance, null, new BasicComponentData("scan", "cnc-scanner", null));
        // Subscribing to "result" lets events fired by the component be recorded on the instance.
        scanner.addEvent("result");
        scanner.createView();
        // The host view is attached to the activity's content, which places it in a live window.
        activity.setContentView(scanner.getHostView());
        // successInterval is set to 0 before any decode, so the two frames fed back to back are
        // not spaced out by that setting.
        scanner.updateProperties(Collections.<String, Object>singletonMap("successInterval", 0));
        // The camera view sits inside the OmnipotentScanView host, behind its scan component.
        OCameraScanView camera = (OCameraScanView) ((OmnipotentScanView) scanner.getHostView()).getScanComponent().getView();

        // The all-zero read goes first, so the single event that follows can only come from the
        // second frame.
        camera.decodeFrame(frameShowing("0000000000"), 640, 480);
        camera.decodeFrame(frameShowing("YT1234567890"), 640, 480);
        ShadowLooper.idleMainLooper();

        // One event in total: the zero code was dropped, and the real code was sent once.
        assertEquals(1, instance.getFiredEvents().size());
        assertEquals("result", instance.getFiredEvents().get(0)[0]);
        assertEquals("YT1234567890", ((Map<?, ?>) instance.getFiredEvents().get(0)[1]).get("result"));
    }

    /** A grey preview frame (NV21, 640x480) showing a QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 is a full-size luma plane followed by half-size chroma: 640 × 480 × 3 / 2 = 460800
        // bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A 300×300 QR matrix, small enough to fit inside the 640×480 frame.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Each dark module is placed at an offset of (170, 90) in the luma plane;
                    // module (0,0) goes to index 90×640 + 170 = 57770, and the code spans x
                    // 170–469 and y 90–389.
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
