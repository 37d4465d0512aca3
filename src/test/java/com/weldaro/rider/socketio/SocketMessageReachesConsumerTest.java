package com.weldaro.rider.socketio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.Socket;

/** A "message" on the rider socket reaches the consumer of its topic and is acked with the consumer's reply. */
@RunWith(RobolectricTestRunner.class)
public class SocketMessageReachesConsumerTest {

    @After
    public void tearDown() {
        SocketIoClient.getInstance().stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void newMessageTopicPostsEventAndAcks() throws Exception {
        SocketIoClient.getInstance().start();
        Field field = SocketIoClient.class.getDeclaredField("socket");
        field.setAccessible(true);
        Socket socket = null;
        for (long end = System.currentTimeMillis() + 20000; socket == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            socket = (Socket) field.get(SocketIoClient.getInstance());
        }
        assertNotNull("the client opened no socket", socket);

        final List<Object> acks = new ArrayList<>();
        socket.listeners(SocketIoClient.EVENT_MESSAGE).get(0).call(
                "{\"msgId\":\"m1\",\"topic\":\"newMessageArrive\",\"data\":\"{\\\"msgId\\\":42}\"}", (Ack) args -> acks.add(args[0]));

        LauncherEvent event = EventBus.getDefault().getStickyEvent(LauncherEvent.class);
        assertEquals(EventEnum.RECEIVE_NEW_MESSAGE, event.type);
        assertEquals(42L, event.message);
        JSONObject reply = JSONObject.parseObject((String) acks.get(0));
        assertEquals("m1", reply.getString("msgId"));
        assertEquals("msg.ack", reply.getJSONObject("meta").getString("type"));
    }
}
