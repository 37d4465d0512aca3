/*
 * Tests RecommendOrderListActivity_ with a GrabOrderListResult built in memory and passed as an
 * intent extra, so no network reply is involved. Before each screen is built the Application is
 * given an address, because the screen's services need one. The first test checks that only groups
 * with orders become cards and that the 60-second countdown closes the screen. It advances the
 * main looper clock to do so. The second test checks that a group with a null platformId still
 * shows its shop name and that its grab opens a dialog.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.GrabOrderListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The recommended-order cards: one card per group that has orders, and the page closes when its minute is up. */
@RunWith(RobolectricTestRunner.class)
public class RecommendOrderListActivityTest {

    @Test
    public void showsGroupsWithOrdersAndClosesAfterCountdown() {
        // The rider API needs an address before the screen's services are made; this test calls none.
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        // Group A has one order and B none, so only A should become a card.
        GrabOrderListResult result = new GrabOrderListResult();
        result.groupList = new ArrayList<>();
        result.groupList.add(group("A", 1));
        result.groupList.add(group("B", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendOrderListActivity_.class)
                .putExtra("recommend_order_list_result", result);
        RecommendOrderListActivity activity = Robolectric.buildActivity(RecommendOrderListActivity_.class, intent).setup().get();

        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        // One card: the empty group B is left out.
        assertEquals(1, cards.getAdapter().getItemCount());
        // The countdown starts at 60 seconds.
        assertEquals("60s", ((TextView) activity.findViewById(R.id.countDownView)).getText().toString());

        // Advancing the looper clock drives the countdown. At 59 seconds the screen is still open,
        // and one more second alone is not relied on: 2 more seconds give 61 in total.
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /** A group that came without a platform id shows its card like any other platform's, and its grab asks to start work. */
    @Test
    public void aGroupWithoutPlatformIdShowsItsCardAndItsGrabAsks() {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        GrabOrderListResult result = new GrabOrderListResult();
        result.groupList = new ArrayList<>();
        GrabOrderGroup group = group("A", 1);
        // Null, unlike the "26" the helper sets, to check the card is built without a platform id.
        group.platformId = null;
        group.orderList.get(0).shopName = "Tea";
        result.groupList.add(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendOrderListActivity_.class)
                .putExtra("recommend_order_list_result", result);
        RecommendOrderListActivity activity = Robolectric.buildActivity(RecommendOrderListActivity_.class, intent).setup().get();
        // Lets the RecyclerView lay out, so findViewByPosition(0) returns a view, not null.
        shadowOf(Looper.getMainLooper()).idle();

        View card = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0);
        assertEquals("Tea", ((TextView) card.findViewById(R.id.dwd_shop_name_view)).getText().toString());
        card.findViewById(R.id.dwd_grab_order_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grab asks first, so a showing dialog is expected, not a request.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A group with the given id, platform "26" and the given number of empty orders; zero gives an
     * empty list, not null.
     */
    private static GrabOrderGroup group(String orderId, int orders) {
        GrabOrderGroup group = new GrabOrderGroup();
        group.orderId = orderId;
        group.platformId = "26";
        group.orderList = new ArrayList<>();
        for (int i = 0; i < orders; i++) {
            group.orderList.add(new GrabOrderItem());
        }
        return group;
    }
}
