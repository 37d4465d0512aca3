package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.milavan.component.base.IGroup;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.roughike.bottombar.BottomBar;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.taking.WaitTakeFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The pickup pool shows the server's answer; with the offline list switched on, once the offline
 * kit has loaded the rider's orders, the kit's groups with their orders sorted by end time; switched
 * off again, the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupKitListTest {

    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    private static final String AT = "\"sfType\":10,\"sender\":{\"latitude\":\"30.1\",\"longitude\":\"120.1\"}";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.dwd.order.undoneList".equals(api)
            ? "{\"hasNext\":0,\"aoiTaskInfoData\":[{\"aoiId\":\"A1\",\"aoiName\":\"Park\",\"totalNum\":2}],"
            + "\"nearTimeOutData\":[{\"taskOrderId\":\"T1\"," + AT + ",\"aoiId\":\"A1\",\"aoiName\":\"Park\",\"expectPeroidEnd\":9000},"
            + "{\"taskOrderId\":\"T2\"," + AT + ",\"aoiId\":\"A1\",\"aoiName\":\"Park\",\"expectPeroidEnd\":5000},"
            + "{\"taskOrderId\":\"T3\"," + AT + "}]}"
            : "{}");

    @Test
    public void kitGroupsTheOrdersAndTheSwitchGoesBothWays() throws Exception {
        WaitTakeFragment waiting = waitingList();
        // Offline list off (the default): the server's group header, then its orders.
        waitFor(() -> isServerList(waiting.getAllCards()));

        // On, as the preference page sets it: the next load starts the kit, whose load shows the
        // kit's groups with their orders.
        CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 1, null);
        waiting.refresh();
        waitFor(() -> OfflineManager.getInstance().canUse(1) && isKitList(waiting.getAllCards()));
        List<ICard> cards = waiting.getAllCards();
        assertEquals("Park(2)", ((TakingHeader) cards.get(0)).groupName());
        List<ICard> park = ((IGroup) cards.get(0)).subItems();
        assertEquals("T2", park.get(0).getId());
        assertEquals("T1", park.get(1).getId());
        assertEquals("-10086", ((IGroup) cards.get(1)).groupId());

        // Off again: the next load asks the server.
        CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 0, null);
        waiting.refresh();
        waitFor(() -> isServerList(waiting.getAllCards()));
    }

    @Test
    public void listComesBackAfterItsViewWasDestroyed() throws Exception {
        CNNetworkState.getInstance().isWifiEnable = true;
        CNNetworkState.getInstance().mWifiLevel = 4;
        WaitTakeFragment waiting = waitingList();
        waitFor(waiting::isResumed);
        // its view goes, as when the pager pages it out, and comes back
        FragmentManager manager = waiting.getFragmentManager();
        manager.beginTransaction().detach(waiting).commitNow();
        manager.beginTransaction().attach(waiting).commitNow();
        assertTrue(waiting.isResumed());
    }

    /** The pickup tab's waiting list, opened from the main screen's bottom bar. */
    private static WaitTakeFragment waitingList() throws InterruptedException {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        ((BottomBar) main.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_lan);
        ShouOrderPoolFragment pool = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShouOrderPoolFragment) {
                pool = (ShouOrderPoolFragment) f;
            }
        }
        assertNotNull(pool);
        return (WaitTakeFragment) pool.fragments[0];
    }

    private static boolean isServerList(List<ICard> cards) {
        return cards != null && cards.size() == 4 && cards.get(0) instanceof IGroup && ((IGroup) cards.get(0)).subItems() == null;
    }

    private static boolean isKitList(List<ICard> cards) {
        return cards != null && cards.size() == 2 && cards.get(0) instanceof IGroup && ((IGroup) cards.get(0)).subItems() != null;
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
