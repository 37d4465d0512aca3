/*
 * Goes through the HxToolSdk facade to the ToolService that HxServiceRegistry registers by
 * default. It checks that the clipboard stores and clears text and that the scan screen answers a
 * decoded QR code. It also checks that the signature screen answers only once something has been
 * drawn. Answers from the scan and signature screens arrive through one shared CallBack. That
 * CallBack writes each success, or each error as its code and message, into a per-test list that
 * the asserts read.
 */
package com.milavan.wireless.toolservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** HxToolSdk reaches ToolService (registered at /hx_tool/tool): clipboard, the scan screen and the signature screen answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxToolSdkAnswersTest {

    /**
     * Each test gets a new list because JUnit builds a new instance per test; successes and errors
     * land here in the order they arrive.
     */
    private final List<String> answers = new ArrayList<>();
    private final CallBack<String> callBack = new CallBack<String>() {
        @Override
        public void onSuccess(String result) {
            answers.add(result);
        }

        @Override
        public void onError(int code, String msg) {
            // Errors are recorded as "code message" so that an unexpected failure shows up in the
            // list instead of being lost.
            answers.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        // ContextUtil gets the application before the services are registered, so registered
        // services find a context once they run.
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
    }

    @Test
    public void clipboardAndCameraScanAnswerThroughTheFacade() throws Exception {
        ClipboardParams clip = new ClipboardParams();
        clip.text = "YT1234567890";
        assertTrue(HxToolSdk.getInstance().setClipboard(clip));
        assertEquals("YT1234567890", HxToolSdk.getInstance().getClipboard());
        assertTrue(HxToolSdk.getInstance().clearClipboard());
        // After clearing, the facade returns an empty string rather than null, which the equality
        // check depends on.
        assertEquals("", HxToolSdk.getInstance().getClipboard());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ScanParams params = new ScanParams();
        // The type value is passed through unchanged; the test only needs the scan screen to open
        // and decode.
        params.type = 2;
        HxToolSdk.getInstance().scan(page, params, callBack);
        // The intent that scan() started is reused to build ScanActivity, so the screen receives
        // exactly the extras the service set.
        Intent started = shadowOf(page).getNextStartedActivity();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        ScanView camera = scan.findViewById(R.id.preview_view);

        // The frame goes straight to ScanView's decoder as if it were a 640x480 camera preview, so
        // no camera is needed.
        camera.decodeFrame(frameShowing("SF1234567890"), 640, 480);
        ShadowLooper.idleMainLooper();

        // Exactly one answer, the QR text, proves the code was decoded and delivered once before
        // the screen finished.
        assertEquals(Arrays.asList("SF1234567890"), answers);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void signatureAnswersOnlyAfterAStroke() throws Exception {
        // The screen finds its callback through the id in PARAM_LISTENER_ID, so the entry must be
        // in signatureCallBacks before the activity starts.
        ToolService.signatureCallBacks.put("sign-1", callBack);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class)
                .putExtra(SignatureActivity.PARAM_LISTENER_ID, "sign-1");
        // visible() attaches the window, so the signature pad is laid out before touch events
        // reach it.
        SignatureActivity page = Robolectric.buildActivity(SignatureActivity.class, intent).setup().visible().get();

        page.findViewById(R.id.ok).performClick();
        // Pressing OK on an empty pad must not answer, either with a result or with an error.
        assertTrue(answers.isEmpty());

        View pad = page.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        // One stroke goes down at (10,10), moves to (60,40) 10 ms later and lifts 20 ms after the
        // start, which is enough for the pad to count as signed.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        page.findViewById(R.id.ok).performClick();

        assertEquals(1, answers.size());
        // The answer is a file path; the file must hold bytes, and the path is printed if it does
        // not.
        assertTrue(answers.get(0), new File(answers.get(0)).length() > 0);
        assertTrue(page.isFinishing());
    }

    /** A grey preview frame (NV21, 640x480) showing a QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        // The 300x300 QR matrix is placed at x offset 170 and y offset 90, which centres it:
        // (640-300)/2 = 170 and (480-300)/2 = 90.
        int w = 640, h = 480;
        // NV21 holds w*h luma bytes followed by half as many chroma bytes: 640*480 = 307200 plus
        // 153600, 460800 in all.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Only luma bytes are written, at row y+90 and column x+170, setting each dark
                    // module to 0 on the 255 background.
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
