/*
 * Drives the omnipotent scan view, using a laser component set to the broadcast strategy, and
 * checks how a scanner broadcast reaches the page's callback. Each test first initializes the SDK
 * and picks the broadcast laser type. It then attaches the view to a shown activity window and
 * advances the main looper one second before any scan arrives. One test expects the trimmed
 * barcode; the other expects nothing once the callback is cleared.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.milavan.wireless.sdk.laser.view.LaserView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmnipotentLaserBroadcastScanTest {

    @Test
    public void scannerBroadcastReachesTheScanCallbackThroughTheLaserComponent() {
        Application app = RuntimeEnvironment.getApplication();
        OmnipotentScanSDK.getInstance().init(app, "appKey", "1.0.0", "rider-7", "utdid");
        // Selects the broadcast strategy for the laser component; the strategy name carried by the
        // result is checked below.
        LaserSettingManager.getInstance(app).setSettingLaserType(LaserView.STRATEGY_BROADCAST);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OmnipotentScanView scanView = new OmnipotentScanView(activity);
        final List<OmnipotentScanResult> results = new ArrayList<>();
        scanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(OmnipotentScanResult result) {
                results.add(result);
            }

            @Override
            public void onScanStartFail(String reason) {
            }

            @Override
            public void onScanStartSuccess(String extraData) {
            }
        });
        // The view is switched to laser only before it is attached, and the component name
        // asserted at the end is "laser".
        scanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        activity.setContentView(scanView);
        // The host tells the window it is shown (Robolectric's window starts hidden).
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The laser view drops results within its interval of the last one (time 0 at first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The barcode is sent with a leading and a trailing space, and the expected result has
        // neither, so the spaces are trimmed on the way to the callback.
        app.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", " YT1234567890 "));
        // Broadcast delivery and the callback run through the main looper, so nothing is recorded
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("YT1234567890", results.get(0).getBarcodeResult().getBarcode());
        // The result names the register strategy that produced it, which ties it to the broadcast
        // path rather than another laser path.
        assertEquals("BroadcastRegisterImpl", results.get(0).getBarcodeResult().getRegisterStrategyName());
        assertEquals("laser", scanView.getScanComponent().getComponentName());
    }

    @Test
    public void clearedScanCallbackGetsNoMoreResults() {
        Application app = RuntimeEnvironment.getApplication();
        OmnipotentScanSDK.getInstance().init(app, "appKey", "1.0.0", "rider-7", "utdid");
        LaserSettingManager.getInstance(app).setSettingLaserType(LaserView.STRATEGY_BROADCAST);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OmnipotentScanView scanView = new OmnipotentScanView(activity);
        final List<OmnipotentScanResult> results = new ArrayList<>();
        scanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(OmnipotentScanResult result) {
                results.add(result);
            }

            @Override
            public void onScanStartFail(String reason) {
            }

            @Override
            public void onScanStartSuccess(String extraData) {
            }
        });
        // The setup matches the first test, so the cleared callback is the only difference from
        // that case.
        scanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        activity.setContentView(scanView);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page leaves and clears its callback.
        scanView.setScanCallback(null);

        // This barcode has no spaces; the test only counts results, so trimming plays no part
        // here.
        app.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "YT1234567890"));
        shadowOf(Looper.getMainLooper()).idle();

        // The list is reachable only through the callback cleared before the broadcast, so a count
        // of zero means no result reached the page.
        assertEquals(0, results.size());
    }
}
