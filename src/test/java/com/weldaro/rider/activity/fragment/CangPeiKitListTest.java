package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.component.base.IGroup;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.roughike.bottombar.BottomBar;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.delivering.WaitSendFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The delivery tab under the default (older) list: its processing page lists the dispatched
 * orders the server answered (a tapped card opens its detail page; each sort of the tab's sort
 * panel, opened by 排序, is the page's own sort for it, one request each), and with the offline list
 * switched on, the kit's groups of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CangPeiKitListTest {

    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    private static final String AT = "\"orderCount\":1,\"waybillNoList\":[\"WB000123\"],\"toLat\":30100000,\"toLng\":120100000";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.dwd.card.listdispatched".equals(api)
            ? "{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"orderId\":\"D1\",\"orderIds\":[\"D1\"],\"groupId\":\"G1\",\"aoiName\":\"Tower\",\"orderTimeR\":9000," + AT + "},"
            + "{\"orderId\":\"D2\",\"orderIds\":[\"D2\"],\"groupId\":\"G1\",\"aoiName\":\"Tower\",\"orderTimeR\":5000," + AT + "},"
            + "{\"orderId\":\"D3\",\"orderIds\":[\"D3\"],\"groupId\":\"-10086\"," + AT + "}]}"
            : "{}");

    @Test
    public void processingPageListsTheServersOrdersThenTheKitsGroups() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        PaiOrderPoolFragment pool = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaiOrderPoolFragment) {
                pool = (PaiOrderPoolFragment) f;
            }
        }
        assertNotNull(pool);
        CangPeiListFragment cangPei = (CangPeiListFragment) pool.cangPeiListListFragment;
        assertEquals(4, cangPei.viewPager.getAdapter().getCount());
        waitFor(() -> ids(cangPei.fragments[0].getAllCards()).equals("[D1, D2, D3]"));
        assertTrue("pager height " + cangPei.viewPager.getHeight(), cangPei.viewPager.getHeight() > 100);
        // Several cards are on screen; a tap on one opens its detail page.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) cangPei.fragments[0].getView()).getChildAt(0)).getChildAt(0);
        assertTrue("cards on screen " + list.getChildCount(), list.getChildCount() >= 2);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("cangpei-detail", shadowOf(main).getNextStartedActivity().getStringExtra("pageName"));

        // The tab's sort panel, closed at start, opens with 排序 over the list; each choice in it is the
        // processing page's own sort (Sortor) for it, asked of the server once, and closes the panel;
        // the last one, group sort, is the page's first. A tap on the panel's background closes it.
        assertEquals(View.GONE, cangPei.sortTypeLayout.getVisibility());
        TextView[] sorts = {cangPei.sortType2View, cangPei.sortType3View, cangPei.sortType4View, cangPei.sortType1View};
        String[] sent = {"distance null", "graspDate 0", "graspDate 1", "aoi null"};
        String listApi = "mtop.milavan.dwd.card.listdispatched";
        for (int i = 0; i < sorts.length; i++) {
            cangPei.tvSortView.performClick();
            idle(100);
            Rect shown = new Rect();
            assertTrue("sort " + i + " on screen with a word", sorts[i].length() > 0 && sorts[i].getGlobalVisibleRect(shown)
                    && shown.bottom <= main.getWindow().getDecorView().getHeight());
            int asked = Collections.frequency(rider.apis, listApi);
            sorts[i].performClick();
            idle(500);
            assertEquals(View.GONE, cangPei.sortTypeLayout.getVisibility());
            assertEquals(asked + 1, Collections.frequency(rider.apis, listApi));
            Map<String, String> params = ((WaitSendFragment) cangPei.fragments[0]).getParams();
            assertEquals(sent[i], params.get("sortType") + " " + params.get("direction"));
        }
        cangPei.tvSortView.performClick();
        cangPei.sortTypeLayout.performClick();
        assertEquals(View.GONE, cangPei.sortTypeLayout.getVisibility());

        // Offline list on; the pickup tab registers the rider's offline store, then back here the
        // refresh button loads the kit and the page shows the kit's groups.
        CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 1, null);
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        tabs.selectTabWithId(R.id.tab_lan);
        idle(1000);
        Thread.sleep(500);
        tabs.selectTabWithId(R.id.tab_pai);
        idle(1000);
        cangPei.refresh();
        waitFor(() -> OfflineManager.getInstance().canUse(2) && cangPei.fragments[0].getAllCards().size() == 2
                && cangPei.fragments[0].getAllCards().get(0) instanceof IGroup);
        List<ICard> cards = cangPei.fragments[0].getAllCards();
        assertEquals("G1", ((IGroup) cards.get(0)).groupId());
        assertEquals(2, ((IGroup) cards.get(0)).subItems().size());
        assertEquals("-10086", ((IGroup) cards.get(1)).groupId());
    }

    private static String ids(List<ICard> cards) {
        List<String> ids = new ArrayList<>();
        if (cards != null) {
            for (ICard card : cards) {
                ids.add(card.getId());
            }
        }
        return ids.toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
