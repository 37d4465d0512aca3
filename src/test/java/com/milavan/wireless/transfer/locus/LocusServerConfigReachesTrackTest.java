/*
 * Checks that a config pushed through the CDSS bridge reaches a Locus track started with the
 * "private_cdss" transfer. The test brings up the ACCS client, registers AccsCDSSService for the
 * CDSS service id and installs an AccsChannel. It then starts CDSSContext, and only then starts
 * Locus for the "trail_orderdispatch_up" topic with a report interval of 90. A hand-written CDSS
 * response frame is delivered through ACCSClient, and the saved Locus init params are read back.
 */
package com.milavan.wireless.transfer.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.core.channel.AbstractChannel;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.service.AccsCDSSService;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * With the "private_cdss" transfer, the track follows its config topic through the CDSS bridge
 * (reached by reflection); the intervals the server pushes become the track's, an interval it
 * leaves out the default one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocusServerConfigReachesTrackTest {

    @Test
    public void pushedIntervalsReplaceTheTrackSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same key is used for the ACCS app key, its tag, the AccsChannel and inside the
        // CDSSContext name, so all four pieces meet on one client.
        ACCSClient.init(app, new AccsClientConfig.Builder().setAppKey("60030421").setTag("60030421").build());
        // The CDSS service must be registered under AbstractChannel's service id before data
        // arrives, or deliverData would have no receiver for it.
        ACCSManager.registerSerivce(app, AbstractChannel.getServiceId(), AccsCDSSService.class.getName());
        DoradoBuilder.getInstance().setKeepAliveChannel(new AccsChannel("60030421"));
        CDSSContext.init(app, "cpsdk_android_60030421_v1");

        LocusParams params = new LocusParams();
        params.setTransferType("private_cdss");
        params.setReportinterval(90);
        // Locus starts only after CDSS is up; the 90 given here is the value the push is expected
        // to overwrite.
        Locus.init(app, "trail_orderdispatch_up", params);
        // Ten seconds of main-looper time let any start-up work that Locus posts finish before the
        // push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

        // The frame's child data is itself a JSON string, hence the double escaping. It carries
        // only location_track_interval 30 for the topic, with method 2 and sequence "4".
        String frame = "{\"protocol\":\"cdss\",\"version\":\"2.0\",\"content\":{\"response_type\":2,\"response_content\":{"
                + "\"data\":[{\"topic\":\"trail_orderdispatch_up\",\"sequence\":\"4\",\"childList\":[{\"uuid\":\"c1\","
                + "\"data\":\"{\\\"trail_orderdispatch_up\\\":{\\\"location_track_interval\\\":30}}\",\"method\":2}]}]}}}";
        // deliverData must accept the frame; a false return means the "dorado" service did not
        // take it.
        assertTrue(ACCSClient.getAccsClient().deliverData("dorado", "u1", "d1", frame.getBytes(Charset.forName("UTF-8"))));

        assertEquals(30, LocusConfig.getInitParams(app).getTrackInterval());
        // The push left out the report interval, so the saved value becomes 60, not the 90 given
        // at init.
        assertEquals(60, LocusConfig.getInitParams(app).getReportinterval());
    }
}
