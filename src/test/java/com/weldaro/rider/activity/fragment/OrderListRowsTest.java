/*
 * Launches the main screen for a signed-in rider whose replies give three pickup orders in two
 * areas and two dispatched delivery orders. The tests then drive the pickup and delivery lists
 * through taps, back presses and page switches. The courier gateway rule answers login with a
 * session and user, and answers the route-table call with ROUTES, built once in a static block.
 * Helpers reach the pickup list through the bottom bar and its RecyclerView through fixed child
 * positions. await polls a condition on real time while idling the main looper. Tests that turn on
 * Switcher.NEWPAI_LIST or offline mode turn it off again in finally, so later tests in the process
 * do not inherit it.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IGroup;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.TagView;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.roughike.bottombar.BottomBar;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.delivering.DeliverFragment;
import com.weldaro.rider.activity.fragment.delivering.WaitSendFragment;
import com.weldaro.rider.activity.fragment.taking.WaitTakeFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The order lists of the main screen keep their rows: a pickup row opens in the main screen's detail
 * panel and the list comes back loaded when the panel closes (at once where the panel has no page); a
 * delivery page whose view is rebuilt loads its rows again, and its filter panel shows its options on the window and
 * filters; the pickup group headers count each order once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderListRowsTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /**
     * Builds one pickup order's JSON: the id goes into taskOrderId and the area into aoiId and
     * aoiName, while sfType and the sender coordinates are the same for every order. order("T3",
     * "Mall") gives an order in area Mall.
     */
    private static String order(String id, String aoi) {
        return "{\"taskOrderId\":\"" + id + "\",\"sfType\":10,\"aoiId\":\"" + aoi + "\",\"aoiName\":\"" + aoi
                + "\",\"sender\":{\"latitude\":\"30.1\",\"longitude\":\"120.1\"}}";
    }

    /**
     * Waybill fragment spliced into each dispatched order, so D1 and D2 each carry one waybill.
     */
    private static final String DISPATCHED = "\"waybillNoList\":[\"W0001\"]";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> {
        switch (api) {
            case "mtop.milavan.dwd.order.undoneList":
                // The undone list returns T1 and T2 in Park and T3 in Mall. The area totals 2 and
                // 1 equal the number of orders each area has in nearTimeOutData, which the header
                // test relies on.
                return "{\"hasNext\":0,\"aoiTaskInfoData\":[{\"aoiId\":\"Park\",\"aoiName\":\"Park\",\"totalNum\":2},"
                        + "{\"aoiId\":\"Mall\",\"aoiName\":\"Mall\",\"totalNum\":1}],"
                        + "\"nearTimeOutData\":[" + order("T1", "Park") + "," + order("T2", "Park") + "," + order("T3", "Mall") + "]}";
            case "mtop.milavan.dwd.card.listdispatched":
                // One page (currentPage 1 of pageCount 1) holding two dispatched orders, so the
                // processing page expects exactly two cards.
                return "{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"orderId\":\"D1\",\"orderIds\":[\"D1\"]," + DISPATCHED
                        + "},{\"orderId\":\"D2\",\"orderIds\":[\"D2\"]," + DISPATCHED + "}]}";
            default:
                return "{}";
        }
    });

    /** The server's route table: it declares dynamic_page, the page of the main screen's detail panel. */
    private static final String ROUTES;

    static {
        // route_version_map and content are JSON strings nested inside the answer, not objects.
        // dynamic_page's value is itself a string, and the whole table is serialized into content.
        JSONObject table = new JSONObject();
        table.put("dynamic_page", "{\"handle_name\":\"cp://weex\",\"page_url\":\"https://localhost/order-detail.js\"}");
        JSONObject answer = new JSONObject();
        answer.put("route_version_map", "{\"CP1\":\"1\"}");
        answer.put("content", table.toJSONString());
        ROUTES = answer.toJSONString();
    }

    /** The courier gateway: the courier's login and the route table. */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":"
            + (method.endsWith("enterpriselogin") ? "{\"sessionDO\":{\"session_code\":\"E1\",\"refresh_token\":\"R1\"},"
            + "\"userInfoDO\":{\"cnUserId\":11,\"cpCode\":\"CP1\",\"realName\":\"Li\",\"mobile\":\"13800001111\"}}"
            : method.endsWith("ssopersonal") ? "{\"login_info\":{\"sessionDO\":{\"session_code\":\"E1\",\"refresh_token\":\"R1\"},"
            + "\"userInfoDO\":{\"cnUserId\":11,\"cpCode\":\"CP1\",\"realName\":\"Li\",\"mobile\":\"13800001111\"}}}"
            : method.endsWith("urlroute.getlist") ? ROUTES : "{}") + "}}");

    @Test
    public void pickupRowShowsInThePanelAndTheListComesBackLoaded() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        // Advances the looper clock 3000 ms so posts delayed up to three seconds during start-up
        // run.
        idle(3000);
        // The courier signs in (as the device check does), which loads the server's route table.
        UserInfo courier = new UserInfo();
        courier.setCpCode("CP1");
        courier.setUserId("u7");
        List<String> login = new ArrayList<>();
        // cpCode CP1 matches the key in route_version_map. The listener records "ok" or the error
        // message, so the next lines can wait for either.
        CourierSDK.instance().login(courier, new LoginListener() {
            @Override
            public void onSuccess() {
                login.add("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                login.add(error.message);
            }
        });
        // await returns quietly after about 20 s. If login never answered, get(0) then throws; if
        // it failed, the assert shows the error message.
        await(() -> !login.isEmpty());
        assertEquals("ok", login.get(0));

        WaitTakeFragment waiting = pickupList(main);
        View panel = main.findViewById(R.id.layout_taking_detail);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("ali_mus_fragment_tag") != null);
        List<String> popped = new ArrayList<>();
        // Records the taskOrderId of every ORDER_DETAIL_POP local broadcast; the test expects
        // exactly one, for T1, when the panel closes.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                popped.add(intent.getStringExtra("taskOrderId"));
            }
        }, new IntentFilter(BroadcastAction.ORDER_DETAIL_POP));

        RecyclerView list = rows(waiting);
        // The card's index in getAllCards is used as the RecyclerView child index. This holds only
        // while every card up to T1 is a laid-out child in the same order.
        int t1 = waiting.getAllCards().indexOf(findCard(waiting, "T1"));
        list.getChildAt(t1).performClick();
        idle(1000);
        // No activity is started: the row opens inside the main screen, the panel becomes visible
        // and the list reports that it cannot be seen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(!waiting.canSee());

        // Number of list-API calls so far; closing the panel must add at least one more.
        int loads = count(rider.apis, "mtop.milavan.dwd.order.undoneList");
        // Back is sent to the activity as a key-down event rather than through onBackPressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("[T1]", popped.toString()); // the panel showed order T1
        assertTrue(waiting.canSee());
        // If the count did not grow, the message lists every API call the rider rule recorded.
        assertTrue(String.valueOf(rider.apis), count(rider.apis, "mtop.milavan.dwd.order.undoneList") > loads);
    }

    @Test
    public void pickupRowThatNoPanelPageShowsLeavesTheListLoading() throws Exception {
        // No courier sign-in: the route table is the app's own, with no dynamic_page (a sign-in of an
        // earlier test leaves the server's), so the panel gets no page.
        Phoenix.apply(URLMaps.targetMap());
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        WaitTakeFragment waiting = pickupList(main);
        int loads = count(rider.apis, "mtop.milavan.dwd.order.undoneList");
        rows(waiting).getChildAt(waiting.getAllCards().indexOf(findCard(waiting, "T1"))).performClick();
        idle(1000);
        // With no page for the panel, the panel stays gone, the list stays visible, and a new list
        // load follows the tap.
        assertEquals(View.GONE, main.findViewById(R.id.layout_taking_detail).getVisibility());
        assertTrue(waiting.canSee());
        assertTrue(String.valueOf(rider.apis), count(rider.apis, "mtop.milavan.dwd.order.undoneList") > loads);
    }

    @Test
    public void deliveryPageRebuiltLoadsItsRowsAgain() throws Exception {
        // A static switch, set before the screen is built and turned off in finally so a failing
        // assert cannot leave it on for later tests.
        Switcher.NEWPAI_LIST = true;
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            idle(3000);
            PaiOrderPoolFragment pool = null;
            // The last PaiOrderPoolFragment in the list wins. If none is present, pool stays null
            // and the next line throws NullPointerException.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaiOrderPoolFragment) {
                    pool = (PaiOrderPoolFragment) f;
                }
            }
            DeliverFragment deliver = (DeliverFragment) pool.cangPeiListListFragment;
            WaitSendFragment processing = (WaitSendFragment) deliver.getCurrent();
            // Two cards correspond to the two dispatched orders D1 and D2 in the rider's reply.
            await(() -> processing.getAllCards().size() == 2);
            // A pager keeping one page on each side lets the processing page go while the finished
            // page (the last tab) shows, and builds its view again on the way back.
            ((ViewPager) deliver.getView().findViewById(R.id.viewPager)).setOffscreenPageLimit(1);
            View before = processing.getView();
            // Walking out to page 3 leaves page 0 three pages away, beyond the limit of one, so
            // its view is destroyed. Walking back down to 0 rebuilds it.
            for (int page = 1; page <= 3; page++) {
                deliver.setCurrent(page);
                idle(500);
            }
            for (int page = 2; page >= 0; page--) {
                deliver.setCurrent(page);
                idle(500);
            }
            // A different view object shows the view was rebuilt; the card count must then reach
            // two again.
            assertTrue(processing.getView() != before);
            await(() -> processing.getAllCards().size() == 2);
            // On failure the message prints the cards actually held.
            assertEquals(String.valueOf(processing.getAllCards()), 2, processing.getAllCards().size());
        } finally {
            Switcher.NEWPAI_LIST = false;
        }
    }

    @Test
    public void deliveryFilterPanelShowsItsOptionsAndFilters() throws Exception {
        Switcher.NEWPAI_LIST = true;
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            idle(3000);
            DeliverFragment deliver = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaiOrderPoolFragment) {
                    // The pool's delivery list is cast directly, so anything other than a
                    // DeliverFragment there fails with ClassCastException.
                    deliver = (DeliverFragment) ((PaiOrderPoolFragment) f).cangPeiListListFragment;
                }
            }
            WaitSendFragment processing = (WaitSendFragment) deliver.getCurrent();
            await(() -> processing.getAllCards().size() == 2);
            // Opens the filter panel by the tag text shown in subTabs.
            tapTag(deliver.getView().findViewById(R.id.subTabs), "筛选");
            // The decor view's height is the window's height in pixels, the bottom edge that every
            // option must stay within.
            int window = main.getWindow().getDecorView().getHeight();
            for (int id : new int[] {R.id.dwd_screen_order_type_2, R.id.dwd_screen_send_type_6, R.id.dwd_cangpei_screen_confirm_view}) {
                TextView option = processing.getView().findViewById(id);
                Rect seen = new Rect();
                // Each option must have text, some part on screen, and a visible rect ending no
                // lower than the window's bottom.
                assertTrue(option.length() > 0 && option.getGlobalVisibleRect(seen) && seen.bottom <= window);
            }
            // Chooses one order type, then confirms the filter.
            processing.getView().findViewById(R.id.dwd_screen_order_type_2).performClick();
            processing.getView().findViewById(R.id.dwd_cangpei_screen_confirm_view).performClick();
            idle(500);
            // tapTag throws when no tag has this text, so this line is itself the check.
            tapTag(deliver.getView().findViewById(R.id.subTabs), "已筛选"); // the tag now tells the filter is on
        } finally {
            Switcher.NEWPAI_LIST = false;
        }
    }

    /**
     * Clicks the first child of the tag row whose text equals the word, then idles 500 ms. Every
     * child is cast to TagView, and no match fails the test.
     */
    private static void tapTag(ViewGroup tags, String word) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (word.equals(String.valueOf(((TagView) tags.getChildAt(i)).getText()))) {
                tags.getChildAt(i).performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no tag " + word);
    }

    @Test
    public void pickupGroupHeadersCountEachOrderOnce() throws Exception {
        // the rider's preference "揽件列表离线模式" (myprefer.setByKey): the list groups the orders kept on the device
        CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 1, null);
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            idle(3000);
            WaitTakeFragment waiting = pickupList(main);
            List<String> headers = new ArrayList<>();
            // Only cards that are IGroup act as headers; each groupName carries its order count in
            // parentheses.
            for (ICard card : waiting.getAllCards()) {
                if (card instanceof IGroup) {
                    headers.add(((IGroup) card).groupName());
                }
            }
            // Natural sort puts Mall before Park, so header order on screen does not matter.
            // Park(2) means T1 and T2 are counted once each.
            headers.sort(null);
            assertEquals("[Mall(1), Park(2)]", headers.toString());
        } finally {
            OfflineManager.getInstance().setOpen(false);
        }
    }

    /**
     * Switches to the pickup tab, closes the first-run menu, and returns the first page of the
     * pickup pool.
     */
    private static WaitTakeFragment pickupList(LauncherActivity_ main) throws InterruptedException {
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        Thread.sleep(500); // taps closer than 480 ms apart are dropped
        tabs.selectTabWithId(R.id.tab_lan);
        idle(3000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShouOrderPoolFragment) {
                ShouOrderPoolFragment pool = (ShouOrderPoolFragment) f;
                pool.getView().findViewById(R.id.slide_menu).performClick(); // closes the first-run menu
                idle(100);
                // The pickup list is page 0 of the pool; the cast fails if another type sits
                // there.
                return (WaitTakeFragment) pool.fragments[0];
            }
        }
        // Reached when no ShouOrderPoolFragment is in the manager after the tab switch.
        throw new AssertionError("no pickup tab");
    }

    /**
     * The row list is the first child of the first child of the fragment's root, so a change in
     * that layout breaks these casts.
     */
    private static RecyclerView rows(WaitTakeFragment list) {
        return (RecyclerView) ((ViewGroup) ((ViewGroup) list.getView()).getChildAt(0)).getChildAt(0);
    }

    /**
     * Linear search by card id; a miss fails with the full card list in the message.
     */
    private static ICard findCard(WaitTakeFragment list, String id) {
        for (ICard card : list.getAllCards()) {
            if (id.equals(card.getId())) {
                return card;
            }
        }
        throw new AssertionError(id + " not in " + list.getAllCards());
    }

    /**
     * Counts exact matches of one API name in the recorded call list.
     */
    private static int count(List<String> apis, String api) {
        int n = 0;
        for (String a : apis) {
            if (a.equals(api)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Polls up to 2000 times, sleeping 10 ms of real time and idling the looper between checks,
     * about 20 s in all. It returns quietly on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances the looper clock by ms, running tasks due in that window, then runs anything those
     * tasks posted for now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
