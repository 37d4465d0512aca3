package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.foundation.base.ICard;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.roughike.bottombar.BottomBar;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.taking.WaitTakeFragment;
import com.weldaro.rider.activity.order.OrderMapActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The pickup pool's waiting list shows what the gateway's undone list answers: the area group
 * headers first, then the orders near their time-out, drawn under the sort tags, with the header's map
 * entry and an order's abnormal-tag button on screen (a tapped order: OrderListRowsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickupPoolListTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    private static final String AT = "\"sender\":{\"latitude\":\"30.1\",\"longitude\":\"120.1\"}";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> {
        return "mtop.milavan.dwd.order.undoneList".equals(api)
                ? "{\"hasNext\":0,\"aoiTaskInfoData\":[{\"aoiId\":\"A1\",\"aoiName\":\"Park\",\"totalNum\":2}],"
                + "\"nearTimeOutData\":[{\"taskOrderId\":\"T1\"," + AT + "},{\"taskOrderId\":\"T2\"," + AT
                + ",\"abnormalTagInfoList\":[{\"abnormalTagKey\":\"feedbackUrgeCollect\"}]}]}"
                : "{}";
    });
    private final List<String> apis = rider.apis;

    @Test
    public void waitingListShowsAreaGroupsThenOrders() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        tabs.selectTabWithId(R.id.tab_lan);
        idle(3000);
        ShouOrderPoolFragment pool = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShouOrderPoolFragment) {
                pool = (ShouOrderPoolFragment) f;
            }
        }
        assertNotNull(pool);
        WaitTakeFragment waiting = (WaitTakeFragment) pool.fragments[0];
        assertTrue(String.valueOf(apis), apis.contains("mtop.milavan.dwd.order.undoneList"));

        List<ICard> cards = waiting.getAllCards();
        assertEquals(String.valueOf(cards), 3, cards.size());
        assertTrue(cards.get(0) instanceof TakingHeader);
        assertEquals("Park(2)", ((TakingHeader) cards.get(0)).groupName());
        assertTrue(cards.get(1) instanceof Taking);
        assertEquals("T1", cards.get(1).getId());
        assertEquals("T2", cards.get(2).getId());

        // On screen: the sort tags over the list, then the header row and both order rows.
        assertEquals(View.VISIBLE, pool.getView().findViewById(R.id.subTabs).getVisibility());
        pool.getView().findViewById(R.id.slide_menu).performClick(); // closes the first-run menu
        idle(100);
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) waiting.getView()).getChildAt(0)).getChildAt(0);
        assertEquals(3, list.getChildCount());
        assertEquals("Park(2)", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        View pager = pool.getView().findViewById(R.id.viewPager);
        assertTrue("pager height " + pager.getHeight(), pager.getHeight() > 100);

        // The header's map entry opens the order map; T2's abnormal tag asks for its feedback options.
        tap(list.getChildAt(0).findViewById(R.id.image_map_navi_container));
        assertEquals(OrderMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TextView feedback = list.getChildAt(2).findViewById(R.id.operate_btn);
        assertEquals("催揽反馈", feedback.getText().toString());
        tap(feedback);
        assertTrue(String.valueOf(apis), apis.contains("mtop.milavan.smsx.practice.urgeCollect.getFeedbackOptions"));
    }

    /** A closed main screen leaves no push listener of its waiting list behind. */
    @Test
    public void closedWaitingListStopsListeningForPushes() throws Exception {
        ActivityController<LauncherActivity_> main = Robolectric.buildActivity(LauncherActivity_.class).setup();
        idle(3000);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        ((BottomBar) main.get().findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_lan);
        idle(3000);
        Field field = ACCSPushManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ACCSPushManager.getInstance());
        assertTrue(String.valueOf(listeners), waitingListListens(listeners));
        main.pause().stop().destroy();
        idle(1000);
        assertFalse(String.valueOf(listeners), waitingListListens(listeners));
    }

    private static boolean waitingListListens(List<?> listeners) {
        for (Object listener : listeners) {
            if (listener.getClass().getEnclosingClass() == WaitTakeFragment.class) {
                return true;
            }
        }
        return false;
    }

    /** Taps a control that a rider sees: shown inside the window, with a word. */
    private static void tap(View view) {
        Rect seen = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(((TextView) view).length() > 0);
        view.performClick();
        idle(1000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
