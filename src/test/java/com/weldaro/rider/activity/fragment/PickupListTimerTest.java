/*
 * Opens the main screen in Robolectric, switches the bottom bar to the pickup tab, finds the pool
 * fragment and reads the first card of its waiting list. The stubbed gateway answers the undone
 * list with one order whose window ends 1,802,000 ms after the server time read when the rule is
 * built, and answers every other call with an empty object. Letting time pass then checks that the
 * order's time state changes from in-window to near.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.bean.TimeData;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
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
import java.util.concurrent.TimeUnit;

/** The pickup pool's list timer counts an order's time left down while the list is shown. */
@RunWith(RobolectricTestRunner.class)
public class PickupListTimerTest {

    /**
     * Runs once, before any test in the class, so the flag is set before the first activity is
     * built.
     */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /** The order's window ends 2 s after the last 30 minutes begin. */
    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.dwd.order.undoneList".equals(api)
            ? "{\"hasNext\":0,\"nearTimeOutData\":[{\"taskOrderId\":\"T1\",\"sender\":{},\"expectPeroidEnd\":"
            + (CounterDownUtil.getInstance().getServerTime() + 30 * 60_000L + 2000) + "}]}"
            : "{}");

    @Test
    public void shownOrderEntersItsLastHalfHour() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        tabs.selectTabWithId(R.id.tab_lan);
        // Lets the tab switch create the pool fragment and finish its first list load.
        idle(1000);
        // If several fragments match, the last one wins; if none matches, the assertion fails.
        ShouOrderPoolFragment pool = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShouOrderPoolFragment) {
                pool = (ShouOrderPoolFragment) f;
            }
        }
        assertNotNull(pool);
        // The stub answer has no area groups, so the first card is the order T1.
        Taking order = (Taking) ((WaitTakeFragment) pool.fragments[0]).getAllCards().get(0);
        assertEquals(TimeData.STATE_IN, order.timeDesc().state);

        // Both real time and the looper clock move 3 s, so at most about 1,799,000 ms remain,
        // under 30 minutes.
        Thread.sleep(3000); // the timer ticks each second
        idle(3000);
        assertEquals(TimeData.STATE_NEAR, order.timeDesc().state);
        assertEquals("剩余30分钟", order.timeDesc().text);
    }

    private static void idle(long ms) {
        // Runs the tasks due within the window while moving the clock forward, then any that are
        // due now.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
