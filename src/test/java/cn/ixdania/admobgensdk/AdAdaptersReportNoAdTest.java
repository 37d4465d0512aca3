/*
 * Runs under Robolectric with a plain Application: each splash adapter's loadAd must accept the
 * request, and once the main looper drains, the shared listener must have seen exactly two
 * failures, both "no ad".
 */
package cn.ixdania.admobgensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash adapters of both ad networks load through the network and report "no ad" to the app's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAdaptersReportNoAdTest {

    @Test
    public void splashAdaptersReportNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADMobGenSDK.instance().initSdk(activity);
        ADMobGenSplashView splash = new ADMobGenSplashView(activity);
        // Failures are collected in call order, so the final assertion checks both the count and
        // that each adapter reported the same message.
        final List<String> failures = new ArrayList<>();
        ADMobGenSplashAdListener listener = new ADMobGenSplashAdListener() {
            @Override public void onADExposure() { }
            @Override public void onADReceiv() { }
            @Override public void onADClick() { }
            @Override public void onAdClose() { }
            // Only failures are recorded; if an adapter received an ad instead, the list would
            // come up short and the assertion would fail.
            @Override public void onADFailed(String error) { failures.add(error); }
        };
        // One configuration serves both adapters; all of its ids are fixed strings.
        IADMobGenConfiguration conf = new IADMobGenConfiguration() {
            @Override public String getAppId() { return "app|rider"; }
            @Override public String getSplashId() { return "splash"; }
            @Override public String getBannerId() { return "banner"; }
            @Override public String getNativeId() { return "native"; }
            @Override public String getRewardVodId() { return "reward"; }
            @Override public int getTurn() { return 0; }
        };

        for (IADMobGenSplashAdController controller : Arrays.<IADMobGenSplashAdController>asList(
                new cn.ixdania.admobgensdk.toutiao.splash.ADMobGenSplashAdControllerImp(),
                new cn.ixdania.admobgensdk.gdt.splash.ADMobGenSplashAdControllerImp())) {
            RelativeLayout container = controller.createSplashContainer(splash);
            // A true result only means the request was accepted; the outcome arrives afterwards
            // through the listener.
            assertTrue(controller.loadAd(splash, container, conf, listener, null));
        }
        // Runs every task queued on the main looper, so callbacks the adapters post there have
        // fired before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("no ad", "no ad"), failures);
    }
}
