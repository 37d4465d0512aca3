package com.milavan.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM engine that sign-in starts loads a chat's messages and sends one through the courier gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMChatThroughGatewayTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> {
        if (method.endsWith("im.msg.load")) {
            return "{\"result\":{\"data\":{\"end\":true,\"message_list\":[{\"msg_id\":7,\"session_id\":5,\"sender_id\":9,"
                    + "\"user_id\":1,\"msg_type\":\"text\",\"msg_content\":\"{\\\"text\\\":\\\"Where is it?\\\"}\"}]}}}";
        }
        if (method.endsWith("im.send")) {
            return "{\"result\":{\"data\":{\"msg_id\":8,\"client_unique_key\":\"k8\",\"session_id\":5}}}";
        }
        return "{}";
    });

    private final List<Object> results = new CopyOnWriteArrayList<>();

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String form(String method) {
        for (String form : gateway.forms) {
            if (form.contains("method=" + method)) {
                return form;
            }
        }
        return null;
    }

    @Test
    public void chatLoadsAndSendsThroughTheGateway() throws Exception {
        IMIniter.initIMEngine(RuntimeEnvironment.getApplication(), SDKEnv.DAILY, "1");
        assertTrue(IMServiceEngine.isInitSuccess());
        MessageService messages = IMServiceEngine.getInstance().getMessageService();

        messages.load(5, 0, 10, new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> list) {
                results.addAll(list);
            }

            @Override
            public void onError(String code, String msg) {
                results.add(code);
            }
        });
        await(1);
        Message loaded = (Message) results.get(0);
        assertEquals(7, loaded.getMsgId());
        assertEquals("Where is it?", loaded.getMessageContent(TextMessageContent.class).getText());
        assertEquals(9L, (long) loaded.getAuthor().getUserId());

        Contact sender = new Contact();
        sender.setUserId(9L);
        Message reply = messages.create(new TextMessageCreator(sender, 5, "At the gate"));
        messages.send(reply, new SendRPCListener() {
            @Override
            public void onSuccess(Message message) {
                results.add(message);
            }

            @Override
            public void onError(String code, String msg) {
                results.add(code);
            }
        });
        await(2);

        assertEquals(MessageStatus.SEND_SUCCESS, reply.getStatus());
        assertEquals(8, reply.getMsgId());
        String sent = form("milavan.guoguo.im.send");
        assertTrue(sent, sent.contains("receiver_id=9") && sent.contains("sender_id=1") && sent.contains("At the gate"));
    }
}
