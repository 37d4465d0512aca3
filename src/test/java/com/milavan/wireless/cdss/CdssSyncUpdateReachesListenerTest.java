/*
 * Covers two CDSS paths over the ACCS client. The first follows a topic and checks the single
 * request that asks for its data. It then delivers a reply frame and checks what the topic's
 * listener receives. The second sends through the open channel with no app key and looks for the
 * request on the default client.
 */
package com.milavan.wireless.cdss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.wireless.cdss.core.channel.AbstractChannel;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.AccsForOpenChannel;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.service.AccsCDSSService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AppkeyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** A topic followed through CDSS asks for its data over ACCS, and the rows pushed back reach the topic's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdssSyncUpdateReachesListenerTest {

    @Test
    public void pushedRowsOfAFollowedTopicReachItsUpdateListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACCSClient.init(app, new AccsClientConfig.Builder().setAppKey("60030421").setTag("60030421").build());
        ACCSManager.registerSerivce(app, AbstractChannel.getServiceId(), AccsCDSSService.class.getName());
        DoradoBuilder.getInstance().setKeepAliveChannel(new AccsChannel("60030421"));
        CDSSContext.init(app, "cpsdk_android_60030421_v1");

        final List<UpdateInfoDO> received = new ArrayList<>();
        // The listener is added before initTopics, so it is in place when the reply is delivered.
        CDSS.addDataUpdateListener("delivery_msg_template", new DataUpdateListener() {
            @Override
            public void onUpdate(String name, UpdateInfoDO updateInfoDO) {
                received.add(updateInfoDO);
            }
        });
        CDSS.initTopics("delivery_msg_template");

        List<ACCSManager.AccsRequest> sent = ACCSClient.getAccsClient().getSentRequests();
        // Following one topic sends exactly one request, on service "dorado", whose data id starts
        // with the topic name.
        assertEquals(1, sent.size());
        assertEquals("dorado", sent.get(0).serviceId);
        assertTrue(sent.get(0).dataId.startsWith("delivery_msg_template"));

        // The reply frame carries sequence "7" for the topic and one child row: uuid t1, method 1,
        // with its data as an escaped JSON string.
        String frame = "{\"protocol\":\"cdss\",\"version\":\"2.0\",\"content\":{\"response_type\":1,"
                + "\"response_content\":{\"user_id\":\"u1\",\"data\":[{\"topic\":\"delivery_msg_template\",\"sequence\":\"7\","
                + "\"childList\":[{\"uuid\":\"t1\",\"data\":\"{\\\"text\\\":\\\"on my way\\\"}\",\"sequence\":\"7\",\"method\":1}]}]}}}";
        assertTrue(ACCSClient.getAccsClient().deliverData("dorado", "u1", "d1", frame.getBytes(Charset.forName("UTF-8"))));

        // The count is checked right after delivery with no waiting, so the listener is called
        // during deliverData.
        assertEquals(1, received.size());
        UpdateInfoDO update = received.get(0);
        assertEquals("7", update.sequence);
        assertEquals(1, update.getChildList().size());
        assertNotNull(update.getChildList().get(0).data);
        assertEquals("t1", update.getChildList().get(0).uuid);
    }

    @Test
    public void openChannelSendsThroughTheDefaultClientWhenNoAppKeyIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        CDSSContext.setAppContext(app);
        // With no app key set, the channel is expected to send through the client that is looked
        // up below with an empty AppkeyInfo.
        CDSSContext.appKey = null;

        new AccsForOpenChannel().sendData(new byte[]{1}, "sub", "u1");

        // Looks up the client for an AppkeyInfo of nulls at index 0; its sent list must hold only
        // this request.
        List<ACCSManager.AccsRequest> sent = ACCSClient.getAccsClient(app, new AppkeyInfo(null, null, null), 0).getSentRequests();
        assertEquals(1, sent.size());
        assertEquals("dorado", sent.get(0).serviceId);
    }
}
