/*
 * Drives the chat screen against a gateway whose replies are chosen per method and can be held
 * back or made to fail. The tests then read the recorded request forms and the laid-out message
 * list. Most tests open the chat through openChat, which waits for the message load, and then poll
 * with await until the expected method appears in the forms. The convert latch lets two tests move
 * the screen through stop or destroy while the account answer is still pending. The failFirstSend
 * flag and the send counter make only the first send fail, so the retry path can be followed.
 */
package com.milavan.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.im.ui.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat page (guoguo://im/dingdong_message) finds the receiver's session through the gateway,
 * lists its messages and sends what the courier types; a failed message is sent again on a tap,
 * messages the IM channel pushes for the session appear, and a sent one can be revoked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageScreenSendsThroughGatewayTest {

    /**
     * Counts sends only while failFirstSend is set, because the lambda's && stops before
     * getAndIncrement otherwise.
     */
    private final AtomicInteger sends = new AtomicInteger();
    /**
     * The gateway's answer function blocks on the latch while the test thread goes on, so it runs
     * on another thread; volatile makes the test's writes visible there.
     */
    private volatile boolean failFirstSend;
    /** While set, the gateway holds its answer to the account convert call until it counts down. */
    private volatile CountDownLatch convertHeld;

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> {
        if (method.endsWith("im.account.convert")) {
            try {
                // Waits at most 10 seconds and then answers anyway, so a test that never releases
                // the latch cannot hang the gateway.
                if (convertHeld != null) {
                    convertHeld.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still answers.
                Thread.currentThread().interrupt();
            }
            // The session_id 5, receiver 9 and mobile 13800001111 here feed the sess_id,
            // receiver_id and receiver_mobile that the send assert checks.
            return "{\"result\":{\"data\":{\"session_id\":5,\"receiver_id\":\"9\",\"receiverNick\":\"Ann\",\"type\":\"im\",\"mobile\":\"13800001111\"}}}";
        }
        if (method.endsWith("im.msg.load")) {
            // Returns one loaded message, id 7 in session 5, whose content is itself JSON holding
            // the text Where is it?.
            return "{\"result\":{\"data\":{\"end\":true,\"message_list\":[{\"msg_id\":7,\"session_id\":5,\"sender_id\":9,"
                    + "\"user_id\":1,\"msg_type\":\"text\",\"msg_content\":\"{\\\"text\\\":\\\"Where is it?\\\"}\",\"gmt_create\":1000}]}}}";
        }
        // With failFirstSend set, the first send moves sends from 0 to 1 and gets BUSY. The second
        // send reads 1, falls through and succeeds with msg_id 8.
        if (method.endsWith("im.send") && failFirstSend && sends.getAndIncrement() == 0) {
            return "{\"result\":{\"data\":null,\"status_code\":\"BUSY\",\"status_message\":\"try later\"}}";
        }
        if (method.endsWith("im.msg.cancel")) {
            return "{\"result\":{\"data\":{\"cancel_result\":true}}}";
        }
        if (method.endsWith("im.send")) {
            return "{\"result\":{\"data\":{\"msg_id\":8,\"client_unique_key\":\"k8\",\"session_id\":5}}}";
        }
        return "{}";
    });

    /**
     * The link carries mobile ENC1, receiver 9 and openSource private. The method returns only
     * after the message load has been recorded.
     */
    private MessageActivity openChat() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IMIniter.initIMEngine(app, SDKEnv.DAILY, "1");
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("guoguo://im/dingdong_message?mobile=ENC1&receiverId=9&openSource=private")).setPackage(app.getPackageName());
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        await("milavan.guoguo.im.msg.load");
        return chat;
    }

    /**
     * First polls up to 1200 rounds of 10 ms for the method's form. It then always idles ten more
     * rounds of 20 ms so the reply to that request reaches the screen.
     */
    private void await(String method) throws InterruptedException {
        for (int i = 0; i < 1200 && form(method) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String form(String method) {
        return form(method, 0);
    }

    /**
     * Returns the matching form after passing over skip earlier matches, or null when there are
     * too few. With skip 1, the first match turns skip to 0 and is skipped; the second finds 0 > 0
     * false and is returned.
     */
    private String form(String method, int skip) {
        for (String form : gateway.forms) {
            if (form.contains("method=" + method) && skip-- > 0) {
                continue;
            }
            if (form.contains("method=" + method)) {
                return form;
            }
        }
        return null;
    }

    /**
     * Measures and lays the list out on every call, since a row added after the last layout has no
     * child view yet.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(R.id.message_content)).getText().toString();
    }

    /**
     * Calls row only for its layout.
     */
    private static String status(RecyclerView list, int position) {
        row(list, position);
        return ((TextView) list.getChildAt(position).findViewById(R.id.message_status)).getText().toString();
    }

    @Test
    public void chatListsTheSessionAndSendsTheTypedMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message")).setPackage(app.getPackageName());
        assertEquals(MessageActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        MessageActivity chat = openChat();
        assertFalse(chat.isFinishing());
        // The account convert call is made with the receiver from the link.
        assertTrue(form("milavan.guoguo.im.account.convert").contains("receiver_id=9"));
        // The title comes from receiverNick in the convert reply.
        assertEquals("Ann", chat.getTitle().toString());
        RecyclerView list = chat.findViewById(R.id.message_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Where is it?", row(list, 0));

        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("At the gate");
        chat.findViewById(R.id.chat_send).performClick();
        await("milavan.guoguo.im.send");

        String sent = form("milavan.guoguo.im.send");
        // sess_id and receiver_mobile come from the convert reply, not from the link's ENC1.
        // send_strategy is 1 here, against 2 in the SMS chat test.
        assertTrue(sent, sent.contains("sess_id=5") && sent.contains("receiver_id=9") && sent.contains("At the gate")
                && sent.contains("send_strategy=1") && sent.contains("receiver_mobile=13800001111"));
        // The input is cleared after sending, and the message is appended after the loaded one at
        // position 1.
        assertEquals("", input.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("At the gate", row(list, 1));
        assertEquals(app.getString(R.string.im_message_unread),
                ((TextView) list.getChildAt(1).findViewById(R.id.message_status)).getText().toString());
    }

    /** Opens the chat by its link while the gateway holds the account answer, which answers on release. */
    private ActivityController<MessageActivity> openChatWithHeldAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        IMIniter.initIMEngine(app, SDKEnv.DAILY, "1");
        // The latch is set before the screen is built, so the convert call made during setup
        // blocks.
        convertHeld = new CountDownLatch(1);
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("guoguo://im/dingdong_message?mobile=ENC1&receiverId=9&openSource=private")).setPackage(app.getPackageName());
        return Robolectric.buildActivity(MessageActivity.class, open).setup();
    }

    /**
     * Lets the held convert call answer, then idles 100 rounds so any callbacks it posts can run.
     */
    private void releaseConvert() throws InterruptedException {
        convertHeld.countDown();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chatAnsweredWhileAwayShowsOnReturn() throws Exception {
        ActivityController<MessageActivity> chat = openChatWithHeldAnswer();
        // The screen is stopped and its state saved while convert is still pending.
        chat.pause().stop().saveInstanceState(new android.os.Bundle());
        releaseConvert();
        // Coming back must still fill the list from the message load that follows the late answer.
        chat.restart().start().resume();
        await("milavan.guoguo.im.msg.load");
        assertFalse(chat.get().isFinishing());
        assertEquals("Where is it?", row(chat.get().findViewById(R.id.message_list), 0));
    }

    @Test
    public void chatLeftBeforeTheAnswerDoesNothingMore() throws Exception {
        ActivityController<MessageActivity> chat = openChatWithHeldAnswer();
        chat.pause().stop().destroy();
        releaseConvert();
        // After destroy, the late answer must neither show a toast nor mark the session read.
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(null, form("milavan.guoguo.im.session.read"));
    }

    @Test
    public void conversationIdWithoutALinkOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMIniter.initIMEngine(app, SDKEnv.DAILY, "1");
        // An explicit intent with only a conversationId extra and no link data.
        Intent open = new Intent(app, MessageActivity.class).putExtra("conversationId", "5");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        await("milavan.guoguo.im.msg.load");
        assertFalse(chat.isFinishing());
        assertEquals("Where is it?", row(chat.findViewById(R.id.message_list), 0));
    }

    @Test
    public void failedMessageShowsResendAndATapSendsItAgainAsRetry() throws Exception {
        failFirstSend = true;
        MessageActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("At the gate");
        chat.findViewById(R.id.chat_send).performClick();
        await("milavan.guoguo.im.send");
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Lays the list out so that the failed message's child exists.
        row(list, 1);
        TextView status = list.getChildAt(1).findViewById(R.id.message_status);
        // The BUSY reply to the first send leaves the message showing the resend label.
        assertEquals(chat.getString(R.string.im_message_resend), status.getText().toString());
        assertTrue(form("milavan.guoguo.im.send").contains("retry=false"));

        // Tapping the failed row sends it again; the loop waits for the second im.send form.
        list.getChildAt(1).performClick();
        for (int i = 0; i < 1200 && form("milavan.guoguo.im.send", 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(form("milavan.guoguo.im.send", 1).contains("retry=true"));
        String unread = chat.getString(R.string.im_message_unread);
        // The status can change after the send form appears, so the label itself is polled for up
        // to 3000 rounds.
        for (int i = 0; i < 3000 && !unread.equals(status(list, 1)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(unread, status(list, 1));
    }

    @Test
    public void pushedMessagesOfThisSessionAppearInTheChat() throws Exception {
        MessageActivity chat = openChat();
        UpdateInfoDO update = new UpdateInfoDO();
        update.topic = "guoguo_im_message";
        // Session 5 is the open chat; session 6 belongs to another chat and must not show.
        update.childList.add(pushed(20, 5, "Thanks"));
        update.childList.add(pushed(21, 6, "Other chat"));
        CDSS.dispatchUpdate(update);
        await("milavan.guoguo.im.msg.read");

        RecyclerView list = chat.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Thanks", row(list, 1));
        // The second msg.read form marks message 20 read.
        assertTrue(form("milavan.guoguo.im.msg.read", 1).contains("msg_ids=20"));
    }

    @Test
    public void pushedMessageOlderThanTheShownOnesAppearsAtTheTop() throws Exception {
        MessageActivity chat = openChat();
        UpdateInfoDO update = new UpdateInfoDO();
        update.topic = "guoguo_im_message";
        DataRowDO earlier = pushed(6, 5, "Earlier");
        // gmtCreate 500 is earlier than the loaded message's 1000, so this message sorts before
        // it.
        earlier.data = earlier.data.replace("\"gmtCreate\":5000", "\"gmtCreate\":500");
        update.childList.add(earlier);
        CDSS.dispatchUpdate(update);
        await("milavan.guoguo.im.msg.read");

        RecyclerView list = chat.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Earlier", row(list, 0));
        assertEquals("Where is it?", row(list, 1));
    }

    private static DataRowDO pushed(long msgId, long sessionId, String text) {
        DataRowDO row = new DataRowDO();
        row.method = 1;
        // Pushed rows use camelCase keys where the gateway replies use snake_case. gmtCreate 5000
        // places them after the loaded message at 1000.
        row.data = "{\"msgId\":" + msgId + ",\"senderId\":9,\"sessionId\":" + sessionId + ",\"userId\":1,\"gmtCreate\":5000,"
                + "\"msgType\":\"text\",\"msgContent\":\"{\\\"text\\\":\\\"" + text + "\\\"}\"}";
        return row;
    }

    @Test
    public void sentMessageIsRevokedFromItsMenu() throws Exception {
        MessageActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Wrong door");
        chat.findViewById(R.id.chat_send).performClick();
        await("milavan.guoguo.im.send");
        RecyclerView list = chat.findViewById(R.id.message_list);
        row(list, 1);

        // A long press opens a dialog listing the message's actions, and revoke must be the first
        // item.
        list.getChildAt(1).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(chat.getString(R.string.im_message_revoke), ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        shadowOf(items).performItemClick(0);
        await("milavan.guoguo.im.msg.cancel");

        // msg_id 8 is the id that the send reply gave the message.
        assertTrue(form("milavan.guoguo.im.msg.cancel").contains("msg_id=8"));
        // The row's text is replaced by the revoked string.
        assertEquals(chat.getString(R.string.im_message_revoked), row(list, 1));
    }
}
