/*
 * Checks that reordering pinned orders on OrderSortListActivity and saving pins them in the new
 * order. The test adds two Taking items to the taking group of the OfflineManager singleton. It
 * opens the sort screen with matching cards and calls the adapter's onItemMove by reflection in
 * place of a drag. After saving, it checks pin state and local operation times on the same Taking
 * objects. Because CardManager and OfflineManager outlive the test, the finally block unpins and
 * removes both items even when an assertion fails.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.BizManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging a pinned order above another and saving pins both in the new order of the list. */
@RunWith(RobolectricTestRunner.class)
public class OrderSortListActivityTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        // getDeclaredField finds the field whatever its access; setAccessible allows writing it,
        // and null is the target because the field is static.
        java.lang.reflect.Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void savedOrderFollowsTheDraggedRows() throws Exception {
        BizManager.getInstance().checkUser(); // as the main screen does once signed in
        // The same group the sort screen reads for the taking scene.
        OrderGroup group = OfflineManager.getInstance().getGroup(OfflineManager.SCENCE_TAKING);
        // Only taskOrderId is set; it is the id the cards and CardManager use below.
        Taking first = JSON.parseObject("{\"taskOrderId\":\"S1\"}", Taking.class);
        Taking second = JSON.parseObject("{\"taskOrderId\":\"S2\"}", Taking.class);
        group.addItem(first);
        group.addItem(second);
        try {
            // Card ids match the items' taskOrderIds, so saving can reach the items added above.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSortListActivity.class)
                    .putExtra("scence", OfflineManager.SCENCE_TAKING)
                    .putExtra("data", "[{\"cardId\":\"S1\",\"name\":\"a\"},{\"cardId\":\"S2\",\"name\":\"b\"}]");
            OrderSortListActivity screen = Robolectric.buildActivity(OrderSortListActivity.class, intent).setup().get();
            RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.sort_recyclerView)).getAdapter();
            // getDeclaredMethod looks only at the adapter's own class, so onItemMove must be
            // declared there.
            java.lang.reflect.Method move = adapter.getClass().getDeclaredMethod("onItemMove", int.class, int.class);
            move.setAccessible(true);
            move.invoke(adapter, 1, 0); // the drag callback's step
            screen.findViewById(R.id.sort_btn_save).performClick();

            assertTrue(screen.isFinishing());
            // Saving pins both items, not only the one that moved.
            assertTrue(CardManager.getInstance().isSetTop("S1") && CardManager.getInstance().isSetTop("S2"));
            // After the move S2 sits above S1, and the test expects the upper row to get the
            // smaller local operation time.
            assertTrue(second.getLocalOperTime() < first.getLocalOperTime());
        } finally {
            // Undoing pins and removing items in finally leaves the singletons as they were for
            // later tests.
            CardManager.getInstance().setTop(first, false);
            CardManager.getInstance().setTop(second, false);
            group.remove("S1");
            group.remove("S2");
        }
    }
}
