/*
 * Registers the scanner view under "dwdscanner" with the Weex 2 engine, creates one for an
 * activity, and reaches the camera inside its scanner view by reflection. It feeds that camera's
 * preview callback a frame containing a drawn QR code. The view must fire exactly one "result"
 * event carrying the code's text, and dispose must release the camera. frameShowing builds the
 * frame, and cameraOf reaches the camera.
 */
package com.weldaro.rider.weexv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.wireless.zbar.core.BarcodeScannerView;
import com.taobao.android.weex_framework.MUSEngine;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** A Weex 2 page's "dwdscanner" view opens the camera and sends each code it reads to the page as "result". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DwdScannerPlatformViewScanTest {

    @Test
    public void cameraCodeReachesThePageAndCameraClosesOnDispose() throws Exception {
        MUSEngine.registerPlatformView("dwdscanner", DwdScannerPlatformView2.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WeexPlatformView view = MUSEngine.createPlatformView("dwdscanner", page, 1);
        Camera camera = cameraOf(view.getView());

        shadowOf(camera).invokePreviewCallback(frameShowing("SF1234567890"));

        // Each fired event is an array whose first element is the event name and whose second is
        // the payload map.
        assertEquals(1, view.getFiredEvents().size());
        assertEquals("result", view.getFiredEvents().get(0)[0]);
        assertEquals("SF1234567890", ((Map<?, ?>) view.getFiredEvents().get(0)[1]).get("result"));
        view.dispose();
        // Checks that dispose released the camera the scanner held.
        assertTrue(((ShadowCamera) shadowOf(camera)).isReleased());
    }

    private static Camera cameraOf(Object scannerView) throws Exception {
        // The camera is read from the private field mCamera, so renaming that field breaks this
        // test.
        Field f = BarcodeScannerView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        return (Camera) f.get(scannerView);
    }

    /** A grey preview frame (NV21, 640x480 as the camera gives it) showing a QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        // An NV21 frame holds w*h luminance bytes followed by w*h/2 chroma bytes: 307200 + 153600
        // = 460800 bytes.
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        // Every byte starts at 255, so the luminance plane is white.
        Arrays.fill(frame, (byte) 255);
        // The code is rendered as a 300 by 300 matrix of dark and light modules.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // The offsets centre the code: (640 - 300) / 2 = 170 across and (480 - 300) /
                    // 2 = 90 down. The largest index is 389 * 640 + 469, which stays inside the
                    // 307200-byte luminance plane.
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
