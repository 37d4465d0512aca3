/*
 * Starts the launcher screen under Robolectric with a signed-in rider whose stub answers the
 * dispatched-list API with one page of two cards, D1 and D2, and answers "{}" to every other API.
 * The first test turns the new list switch on, then walks from the pool fragment to its deliver
 * fragment and on to the waiting child fragment. It checks the cards and taps one to open the
 * detail page, and it resets the switch in finally. The second test taps the drafts icon. Both
 * tests run the main looper's queued work through idle before they look at any view.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.offline.activity.DraftsActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.delivering.DeliverFragment;
import com.weldaro.rider.activity.fragment.delivering.WaitSendFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The delivery pool's waiting list (new list switch on) shows what the gateway's dispatched list answers, and a tapped
 * card opens the order's detail page; its drafts icon opens the drafts screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeliveryPoolListTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        // The target is null because a static field belongs to no instance.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /**
     * Each card carries this one waybill number.
     */
    private static final String AT = "\"waybillNoList\":[\"W0001\"]";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> {
        // The ternary makes only the dispatched list return cards, so any card on screen came from
        // this answer.
        return "mtop.milavan.dwd.card.listdispatched".equals(api)
                ? "{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"orderId\":\"D1\",\"orderIds\":[\"D1\"]," + AT + "},{\"orderId\":\"D2\",\"orderIds\":[\"D2\"]," + AT + "}]}"
                : "{}";
    });
    /**
     * Fields initialise in declaration order, so rider must stay declared above this line or this
     * read throws.
     */
    private final List<String> apis = rider.apis;

    @Test
    public void waitingListShowsDispatchedOrders() throws Exception {
        // The switch is static and read when the pool builds its list, so it must be set before
        // the activity starts; the cast to DeliverFragment below depends on it.
        Switcher.NEWPAI_LIST = true;
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            // Three seconds of looper time let the start-up and the list request's posted work
            // finish before the fragments are searched.
            idle(3000);
            PaiOrderPoolFragment pool = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaiOrderPoolFragment) {
                    pool = (PaiOrderPoolFragment) f;
                }
            }
            assertNotNull(pool);
            assertTrue(pool.isResumed());
            DeliverFragment deliver = (DeliverFragment) pool.cangPeiListListFragment;
            // The message prints every API asked, so a failure shows what was requested instead.
            assertTrue(String.valueOf(apis), apis.contains("mtop.milavan.dwd.card.listdispatched"));

            WaitSendFragment waiting = null;
            for (Fragment f : deliver.getChildFragmentManager().getFragments()) {
                if (f instanceof WaitSendFragment) {
                    waiting = (WaitSendFragment) f;
                }
            }
            List<ICard> cards = waiting.getAllCards();
            assertEquals(String.valueOf(cards), 2, cards.size());
            assertEquals("D1", cards.get(0).getId());
            assertEquals("D2", cards.get(1).getId());

            // The order cards are drawn, both on screen; a tap on one opens its detail page.
            RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) waiting.getView()).getChildAt(0)).getChildAt(0);
            assertTrue("cards on screen " + list.getChildCount(), list.getChildCount() >= 2);
            // Child 0 is the top card, D1.
            list.getChildAt(0).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(HxWeexV2ContainerActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("cangpei-detail", detail.getStringExtra("pageName"));
            // Building the detail screen from the intent checks that it starts with these extras.
            Robolectric.buildActivity(HxWeexV2ContainerActivity.class, detail).setup();
            View pager = deliver.getView().findViewById(R.id.viewPager);
            // The window is 360x640dp at xhdpi, 720x1280 px, so more than 100 px means the pager
            // got real room.
            assertTrue("pager height " + pager.getHeight(), pager.getHeight() > 100);
        } finally {
            // Resetting the static keeps the new list from leaking into later tests in the same
            // JVM.
            Switcher.NEWPAI_LIST = false;
        }
    }

    @Test
    public void draftsIconOpensDrafts() {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        View drafts = main.findViewById(R.id.dwd_iv_task);
        assertTrue(drafts.isShown());
        drafts.performClick();
        // The intent is read from the application's shadow, not the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DraftsActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(DraftsActivity.class, open).setup();
    }

    private static void idle(long ms) {
        // idleFor runs tasks due within ms and moves the clock on; idle then runs whatever is
        // already due at the new time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
