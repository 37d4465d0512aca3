/*
 * Covers the path from a recommended-order notice to a grab. A SignedInRider rule answers gateway
 * API names and records each called name in apis. The test starts LauncherActivity_, waits out
 * start-up, then pauses and resumes it and posts RECOMMEND_ORDER_NOTIFY on the default EventBus.
 * Because the gateway answer arrives off the main thread, it polls with short real sleeps plus
 * looper idling until RecommendOrderListActivity_ is started. It then builds that list from the
 * same intent, checks that the first card's grab button lies within the window, confirms the grab
 * and polls until the robOrder API is called.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.model.GrabOrderListResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The location upload's recommended-order notice reaches the main screen, which asks the gateway
 * for the recommended orders and opens their list; on a 360x640dp window a card's grab button is on screen and grabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecommendOrderNotifyTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // The field is static, so null is the target; setAccessible allows the write whatever its
        // access.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.dwd.order.querygateway.jipei.recommendOrderList".equals(api)
            ? "{\"riderStatus\":1,\"groupList\":[{\"orderId\":\"R1\",\"platformId\":\"26\",\"orderList\":[{\"id\":\"R1\"}]}]}"
            : "{}");

    @Test
    public void noticeOpensTheRecommendedOrders() throws Exception {
        ActivityController<LauncherActivity_> controller = Robolectric.buildActivity(LauncherActivity_.class).setup();
        // Three seconds of looper time lets start-up work finish before the resume that counts.
        idle(3000);
        // The main screen counts as shown from its first resume after its start-up has finished.
        controller.pause().resume();
        LauncherActivity_ main = controller.get();
        // Checks the flag the notice handling reads, so a missing notice can be told apart from a
        // screen that never counted as shown.
        assertTrue(main.isLauncherOnResume);
        // As the location upload posts it when its answer says recommended orders are there.
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.RECOMMEND_ORDER_NOTIFY));
        Intent opened = null;
        // Up to 500 rounds: each sleeps 10 ms of real time so the background call can finish, then
        // idles the main looper 100 ms. That gives at least 5 s real and 50 s looper time.
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(10);
            idle(100);
            // getNextStartedActivity removes what it returns, so other activities started in
            // between are skipped and the loop keeps looking.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && RecommendOrderListActivity_.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        // On failure the message lists the APIs called, showing whether recommendOrderList was
        // ever asked for.
        assertNotNull(String.valueOf(rider.apis), opened);
        // The parcelable extra is read back, and its first group must carry the order id from the
        // canned reply.
        GrabOrderListResult result = (GrabOrderListResult) opened.getParcelableExtra("recommend_order_list_result");
        assertEquals("R1", result.groupList.get(0).orderId);

        // Built from the intent the main screen started, so the list sees exactly that extra.
        RecommendOrderListActivity list = Robolectric.buildActivity(RecommendOrderListActivity_.class, opened).setup().get();
        idle(500);
        View grab = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.dwd_grab_order_btn);
        Rect shown = new Rect();
        assertTrue("grab button on screen", grab.isShown() && grab.getWidth() > 0 && grab.getHeight() > 0
                && grab.getGlobalVisibleRect(shown) && shown.bottom <= grab.getRootView().getHeight());
        grab.performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Same polling as above, since the grab request also completes off the main thread.
        for (int i = 0; i < 500 && !rider.apis.contains("mtop.dwd.order.operation.gateway.jipei.robOrder"); i++) {
            Thread.sleep(10);
            idle(100);
        }
        assertTrue(String.valueOf(rider.apis), rider.apis.contains("mtop.dwd.order.operation.gateway.jipei.robOrder"));
    }

    /**
     * idleFor advances the clock and runs tasks due in that span; the idle after it runs anything
     * those tasks posted for now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
