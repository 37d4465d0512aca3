package com.alipay.iot.mapp.innerscansdk;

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
}
