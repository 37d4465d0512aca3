/*
 * Runs ScanSDK three ways: a scan engine reads a barcode from the "device.scan.barcode" system
 * property, a decode sequence exercises image backflow, and a direct call converts a padded NV21
 * frame. In the first test the result and status reach the ScanResultCallback before startScan
 * returns, since they are checked with no waiting. The backflow test inserts its own engine into
 * the engine list of the AntGroupScanManager singleton. It sets that engine's answer before each
 * qrcodeDecodeV2 call and removes the engine in finally, because the singleton outlives the test.
 * unplugScanner clears the barcode property after every test so no later test reads it.
 */
package com.alipay.iot.mapp.innerscansdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ScanSDK started on the serial-port scan engine hands the engine's result to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanSDKCallbackTest {

    @After
    public void unplugScanner() {
        // Runs after every test, so a barcode set by one test can never be read by another test in
        // the same JVM.
        System.clearProperty("device.scan.barcode");
    }

    @Test
    public void engineResultArrivesThroughTheCallback() throws Exception {
        // The barcode the engine will read; it is set before commonInit and startScan so the scan
        // finds it as soon as it starts.
        System.setProperty("device.scan.barcode", "6901234567892");
        // Slot 0 receives the result and slot 1 the status; an array lets the anonymous callback
        // store values that the test reads afterwards.
        final String[] got = new String[2];
        Map<String, String> params = new HashMap<>();
        // Selects the scan engine through the code-type parameter; the constant is used as it
        // stands.
        params.put(ScanSDK.SCAN_CODE_TYPE_PARAM, ScanSDK.SCAN_CODE_TYPE_202108181503181576);
        ScanSDK sdk = new ScanSDK();

        // commonInit has to return true before startScan is called; with false the test stops
        // here, before any scan.
        assertTrue(sdk.commonInit(RuntimeEnvironment.getApplication(), params, new ScanSDK.ScanResultCallback() {
            @Override
            public void onScanResultAvailable(String result, String resultStatus, String subStatus) {
                got[0] = result;
                got[1] = resultStatus;
            }
        }));
        sdk.startScan();

        // Checked straight after startScan with no latch or sleep, so the callback must already
        // have run on this thread.
        assertEquals("6901234567892", got[0]);
        // "0" is the status that comes with a successful read.
        assertEquals("0", got[1]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backflowReportsTheFramesBeforeALateDecode() throws Exception {
        // the scan engine is native; this one hands back the result each frame is set to give
        final QrDecodeResult[] next = new QrDecodeResult[1];
        // Returns whatever next[0] holds at call time, so each qrcodeDecodeV2 call below gets the
        // outcome assigned just before it.
        QRNativeEngineApi engine = new QRNativeEngineApi() {
            @Override
            public QrDecodeResult imgQrDecodeByte(byte[] data, int width, int height, WorkMode mode, SensitivityLevel level) {
                return next[0];
            }
        };
        // The engine list is private, so it is reached by reflection; inserting at index 0 puts
        // this engine ahead of the engines already registered.
        Field enginesField = AntGroupScanManager.class.getDeclaredField("qrNativeEngines");
        enginesField.setAccessible(true);
        List<QRNativeEngineApi> engines = (List<QRNativeEngineApi>) enginesField.get(AntGroupScanManager.getInstance());
        engines.add(0, engine);
        try {
            Map<String, String> params = new HashMap<>();
            // "1" turns image backflow on when commonInit reads the parameters.
            params.put(ScanSDK.IMAGE_BACKFLOW, "1");
            ScanSDK sdk = new ScanSDK();
            sdk.commonInit(RuntimeEnvironment.getApplication(), params, null);
            ScanSDK.ImageBackflowConfig config = sdk.getImageBackflowConfig();
            // The config is read, changed and written back. A threshold of 0 means the short delay
            // between frames is enough for a report.
            config.backflowThreshold = 0;
            sdk.setImageBackflowConfig(config);
            // The report may come from another thread, so the test waits on this latch instead of
            // checking a flag.
            final CountDownLatch reported = new CountDownLatch(1);
            sdk.setImageBackflowCallback(new ScanSDK.ImageBackflowCallback() {
                @Override
                public void onImageBackflowAvailable(byte[] t0Image, byte[] t1Image, byte[] t2Image, long timestamp) {
                    reported.countDown();
                }
            });
            // Sized as a 16x16 YUV 4:2:0 frame: 256 luma bytes plus 128 chroma bytes, 384 in all.
            byte[] frame = new byte[16 * 16 * 3 / 2];

            next[0] = new QrDecodeResult(); // nothing in sight
            sdk.qrcodeDecodeV2(frame, 16, 16, null, null);
            next[0] = new QrDecodeResult(); // a code seen but not read
            // detectedStatus 1 marks a frame where a code was seen but not decoded, one of the
            // frames the report covers.
            next[0].detectedStatus = 1;
            sdk.qrcodeDecodeV2(frame, 16, 16, null, null);
            // Lets the final, recognised frame arrive measurably later than the earlier ones.
            Thread.sleep(20);
            next[0] = new QrDecodeResult(); // read at last
            next[0].isRecognized = true;
            TBarResult code = new TBarResult();
            code.content = "6901234567892";
            next[0].getQrResult().add(code);
            // The recognised decode is what triggers the report; isRecognized also confirms that
            // the engine's result reached the caller.
            assertTrue(sdk.qrcodeDecodeV2(frame, 16, 16, null, null).isRecognized);

            // Gives the report up to 10 seconds; false here means onImageBackflowAvailable was
            // never called.
            assertTrue(reported.await(10, TimeUnit.SECONDS));
        } finally {
            // Done in finally so the shared singleton's engine list is restored even when an
            // assertion fails.
            engines.remove(engine);
        }
    }

    @Test
    public void paddedNv21FrameConvertsOnlyItsImage() {
        // A 4x2 frame as a camera hands it over, with four padding bytes after the chroma.
        byte[] nv21 = {1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11, 0, 0, 0, 0};
        // A 4x2 I420 frame holds 8 luma bytes, 2 U bytes and 2 V bytes, 12 in total, so the four
        // padding bytes have no place in it.
        byte[] i420 = new byte[12];

        new ScanSDK().nv21ToI420(nv21, i420, 4, 2);

        // Luma is copied unchanged. NV21 chroma is interleaved V,U as (20,10) and (21,11), so the
        // U plane gets 10,11 and the V plane gets 20,21.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21}, i420);
    }
}
