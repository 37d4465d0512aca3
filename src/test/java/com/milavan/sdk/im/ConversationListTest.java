/*
 * Opens the message center by its link and feeds it conversations as data sync updates on the IM
 * conversation topic. It then checks the list's order, the unread badge, click routing and
 * removal. push hands each JSON row to the sync dispatcher and idles the main looper, so the
 * posted list changes are applied before the next step. Layout is forced by hand because the list
 * is never drawn, and routes are installed only before the click that needs them.
 */
package com.milavan.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.im.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The message center (guoguo://im/dingdong_conversation) lists the conversations the IM channel
 * pushes, and a customer's conversation opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationListTest {

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{}");

    /**
     * Every pushed row uses method 1; the removal at the end differs only in its data, which
     * carries status 1.
     */
    private static void push(String conversation) {
        DataRowDO row = new DataRowDO();
        row.data = conversation;
        row.method = 1;
        UpdateInfoDO update = new UpdateInfoDO();
        update.topic = "guoguo_im_conversation";
        update.childList.add(row);
        CDSS.dispatchUpdate(update);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a child view, so the list must have been measured and laid out first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.session_title)).getText().toString();
    }

    @Test
    public void pushedConversationsAreListedPinnedAndLatestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        IMIniter.initIMEngine(app, SDKEnv.DAILY, "1");
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_conversation")).setPackage(app.getPackageName());
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ConversationActivity center = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertFalse(center.isFinishing());

        push("{\"conversationId\":\"11\",\"bizType\":\"private\",\"title\":\"Ann\",\"link\":\"guoguo://chat?receiverId=9\",\"summary\":\"ok\",\"showTime\":1000,\"unreadCount\":2}");
        push("{\"conversationId\":\"12\",\"bizType\":\"private\",\"title\":\"Bob\",\"summary\":\"hi\",\"showTime\":2000}");
        push("{\"conversationId\":\"13\",\"bizType\":\"pubaccount\",\"title\":\"Depot\",\"summary\":\"news\",\"showTime\":500,\"top\":true}");
        RecyclerView list = center.findViewById(R.id.session_list);
        // Nothing draws the list under Robolectric, so it is measured and laid out to 1080 by 1920
        // by hand to create a child for each conversation.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        // Depot is pinned with top true, so it leads despite the oldest showTime of 500; Bob at
        // 2000 then comes before Ann at 1000.
        assertEquals("Depot", title(list, 0));
        assertEquals("Bob", title(list, 1));
        assertEquals("Ann", title(list, 2));
        // Ann's unreadCount of 2 shows as her badge text.
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.session_unread)).getText().toString().equals("2"));

        // a customer's conversation opens its chat
        URLMaps.init();
        Phoenix.apply(URLMaps.targetMap());
        list.getChildAt(2).performClick();
        Intent chat = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("9", chat.getData().getQueryParameter("receiverId"));
        // openSource matches Ann's bizType, and her conversationId travels as an extra.
        assertEquals("private", chat.getData().getQueryParameter("openSource"));
        assertEquals("11", chat.getStringExtra("conversationId"));

        // status 1 removes a conversation
        push("{\"conversationId\":\"12\",\"status\":1}");
        // Layout runs again so the adapter's removal is reflected before the count.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
