package com.alipay.iot.mapp.innerscansdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** ScanSDK started on the serial-port scan engine hands the engine's result to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanSDKCallbackTest {

    @After
    public void unplugScanner() {
        System.clearProperty("device.scan.barcode");
    }

    @Test
    public void engineResultArrivesThroughTheCallback() throws Exception {
        System.setProperty("device.scan.barcode", "6901234567892");
        final String[] got = new String[2];
        Map<String, String> params = new HashMap<>();
        params.put(ScanSDK.SCAN_CODE_TYPE_PARAM, ScanSDK.SCAN_CODE_TYPE_202108181503181576);
        ScanSDK sdk = new ScanSDK();

        assertTrue(sdk.commonInit(RuntimeEnvironment.getApplication(), params, new ScanSDK.ScanResultCallback() {
            @Override
            public void onScanResultAvailable(String result, String resultStatus, String subStatus) {
                got[0] = result;
                got[1] = resultStatus;
            }
        }));
        sdk.startScan();

        assertEquals("6901234567892", got[0]);
        assertEquals("0", got[1]);
    }

    @Test
    public void paddedNv21FrameConvertsOnlyItsImage() {
        // A 4x2 frame as a camera hands it over, with four padding bytes after the chroma.
        byte[] nv21 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11, 0, 0, 0, 0};
        byte[] i420 = new byte[12];

        new ScanSDK().nv21ToI420(nv21, i420, 4, 2);

        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21}, i420);
    }
}
