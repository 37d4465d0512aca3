package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The delivery tab on a 360x640dp window: its page buttons are on screen and switch the pager's page, and each
 * delivered page (signed by others, signed) draws the cards that the gateway answered; a screen box of the panel that
 * 筛选 opens shows its word and, with the confirm button, filters the processing page's list by it in one request.
 * A finger on any page's row opens the order's detail; a processing row's operate and phone buttons show words and act,
 * also on a main screen opened after an earlier one closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeliveryTabPagesTest {

    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /** Set, the count request's answer cannot be read, so the request fails. */
    private volatile boolean countFails;

    /** Set, the abnormal page's rows come without order ids. */
    private volatile boolean abnormalWithoutIds;

    /** Set, the abnormal page's rows come with an order id. */
    private volatile boolean abnormalWithIds;

    /** Set, the cards are cold-chain orders, whose phone button first shows their notice. */
    private volatile boolean coldChain;

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> api.equals("mtop.milavan.smsx.practice.manual.intercept")
            ? "{\"waybills\":[{\"success\":\"true\"}]}"
            : (abnormalWithoutIds || abnormalWithIds) && api.endsWith("listAbormalV2")
            ? "{\"currentPage\":1,\"pageCount\":1,\"list\":[{\"groupId\":\"A1\",\"orderCount\":1,\"waybillNo\":\"WBA1\","
            + (abnormalWithIds ? "\"orderIds\":[\"A1\"]," : "")
            + "\"waybillNoList\":[\"WBA1\"],\"groupType\":198,\"abnormalSopFlow\":\"3\",\"interceptFlag\":\"1\"}]}"
            : countFails && api.endsWith("getOrderCountV2") ? "[" : api.startsWith("mtop.dwd.order.querygateway.cangpei.list")
            || api.equals("mtop.milavan.dwd.card.listdispatched")
            ? "{\"currentPage\":1,\"pageCount\":1,\"list\":[" + card(api, 1) + "," + card(api, 2) + "]}"
            : api.equals("mtop.dwd.order.querygateway.cangpei.getOrderCountV2")
            ? "{\"finishedForOthersCount\":1,\"abnormalCount\":3,\"finishedCount\":12}"
            : "{}");

    private String card(String api, int n) {
        String id = (api.contains("ForOthers") ? "O" : "S") + n;
        return "{" + (coldChain ? "\"coldChain\":1,\"coldChainMsg\":\"Keep it cold\"," : "") + "\"orderId\":\"" + id + "\",\"orderIds\":[\"" + id + "\"],\"groupId\":\"" + id + "\",\"orderCount\":1,"
                + "\"waybillNoList\":[\"WB" + id + "\"],\"toLat\":30100000,\"toLng\":120100000,\"finishTime\":1797301230000}";
    }

    @Test
    public void pageButtonsSwitchPagesAndDeliveredPagesDrawTheirCards() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        CangPeiListFragment cangPei = cangPei(main);
        assertNotNull(cangPei);
        int[] buttons = {R.id.processing_order_layout, R.id.collected_order_layout, R.id.abnormal_order_layout, R.id.finished_order_layout};
        for (int page : new int[]{1, 3, 0}) {
            View button = main.findViewById(buttons[page]);
            Rect shown = new Rect();
            assertTrue("page button " + page + " on screen", button.getWidth() > 0 && button.getHeight() > 0
                    && button.getGlobalVisibleRect(shown) && shown.bottom <= main.getWindow().getDecorView().getHeight());
            button.performClick();
            idle(500);
            assertEquals(page, cangPei.viewPager.getCurrentItem());
            if (page != 0) {
                final CangPeiListFragment list = cangPei;
                waitFor(() -> drawnCards(list, page) == 2);
            }
        }
    }

    @Test
    public void screenBoxFiltersTheProcessingPage() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        View panel = main.findViewById(R.id.dwd_cangpei_screen_type_layout);
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.dwd_cangpei_screen_view).performClick();
        idle(100);
        CheckBox booked = main.findViewById(R.id.dwd_screen_order_type_2);
        View confirm = main.findViewById(R.id.dwd_cangpei_screen_confirm_view);
        assertEquals(main.getString(R.string.dwd_screen_booked), booked.getText().toString());
        Rect shown = new Rect();
        assertTrue("booked box and confirm on screen", booked.getGlobalVisibleRect(new Rect()) && confirm.getGlobalVisibleRect(shown)
                && shown.bottom <= main.getWindow().getDecorView().getHeight());
        booked.performClick();
        int asked = Collections.frequency(rider.apis, "mtop.milavan.dwd.card.listdispatched");
        confirm.performClick();
        idle(500);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(asked + 1, Collections.frequency(rider.apis, "mtop.milavan.dwd.card.listdispatched"));
        assertEquals("[2]", ((WaitSendFragment) cangPei(main).fragments[0]).getParams().get("operateType"));
    }

    @Test
    public void aFingerOnARowOpensItsDetailAndItsButtonsAct() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        CangPeiListFragment cangPei = cangPei(main);
        int[] buttons = {R.id.processing_order_layout, R.id.collected_order_layout, R.id.abnormal_order_layout, R.id.finished_order_layout};
        for (int page = 0; page < 4; page++) {
            main.findViewById(buttons[page]).performClick();
            idle(500);
            final int shown = page;
            Rect seen = new Rect();
            // The pager slides in draw(), which the test window never runs; its computeScroll stands in for it.
            waitFor(() -> {
                cangPei.viewPager.computeScroll();
                return drawnCards(cangPei, shown) >= 2 && rows(cangPei.fragments[shown].getView()).getGlobalVisibleRect(seen) && seen.left == 0;
            });
            View row = rows(cangPei.fragments[page].getView()).getChildAt(0);
            finger(row.findViewById(R.id.dwd_order_list_item_layout));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertNotNull("page " + page + ": a finger on the row opens nothing", detail);
            if (page == 0) {
                assertEquals("cangpei-detail", detail.getStringExtra("pageName"));
                TextView operate = row.findViewById(R.id.dwd_operate_btn);
                View phone = row.findViewById(R.id.dwd_phone_view);
                assertEquals("签收", operate.getText().toString());
                assertEquals(main.getString(R.string.dwd_order_row_call), ((TextView) ((ViewGroup) phone.getParent()).getChildAt(1)).getText().toString());
                finger(operate);
                assertNotNull("the operate button opens the sign page", shadowOf(main).getNextStartedActivity());
                finger(phone);
                assertNotNull("the phone button opens the call page", shadowOf(main).getNextStartedActivity());
            }
        }
    }

    /** After a main screen is closed, a processing row of the next one shows its cold-chain notice on that next screen. */
    @Test
    public void aRowOfTheNextMainScreenShowsItsNoticeThere() throws Exception {
        coldChain = true;
        ActivityController<LauncherActivity_> closed = Robolectric.buildActivity(LauncherActivity_.class).setup();
        idle(3000);
        CangPeiListFragment closedPages = cangPei(closed.get());
        waitFor(() -> drawnCards(closedPages, 0) >= 2);
        closed.get().finish();
        closed.pause().stop().destroy();
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        CangPeiListFragment cangPei = cangPei(main);
        Rect seen = new Rect();
        waitFor(() -> {
            cangPei.viewPager.computeScroll();
            return drawnCards(cangPei, 0) >= 2 && rows(cangPei.fragments[0].getView()).getGlobalVisibleRect(seen) && seen.left == 0;
        });
        finger(rows(cangPei.fragments[0].getView()).getChildAt(0).findViewById(R.id.dwd_phone_view));
        assertTrue("the phone button's notice is not on this screen", main.isAlertShowing());
    }

    /** A finger on 确认拦截 of an abnormal row that has no order ids leaves the page up: there is no order to send. */
    @Test
    public void interceptOnARowWithoutOrderIdsLeavesThePageUp() throws Exception {
        abnormalWithoutIds = true;
        CangPeiListFragment cangPei = abnormalPageShown();
        View row = rows(cangPei.fragments[2].getView()).getChildAt(0);
        assertEquals("确认拦截", ((TextView) row.findViewById(R.id.dwd_intercept_btn)).getText().toString());
        finger(row.findViewById(R.id.dwd_intercept_btn));
        assertTrue(cangPei.fragments[2].isResumed());
    }

    /** A finger on 确认拦截 of an abnormal row sends its waybill, and the server's yes is shown as 确认拦截成功. */
    @Test
    public void interceptOnARowShowsTheServersSuccess() throws Exception {
        abnormalWithIds = true;
        CangPeiListFragment cangPei = abnormalPageShown();
        finger(rows(cangPei.fragments[2].getView()).getChildAt(0).findViewById(R.id.dwd_intercept_btn));
        waitFor(() -> "确认拦截成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * On a 360x640dp mdpi window each tab's count stands just right of its own word, before the next tab's word; the
     * chosen tab's word is selected, in its own colour, with the tab line under it, and a finger on another tab moves
     * all three there. The tool row's words stand apart. 分组失败，点击重试 stands in the tool row only once a count request fails.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void eachCountStandsBesideItsTabAndTheChosenTabStandsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 1, null);
        try {
            LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
            idle(3000);
            View groupingError = main.findViewById(R.id.dwd_cangpei_grouping_error_view);
            assertTrue(rider.apis.contains("mtop.dwd.order.querygateway.cangpei.getOrderCountV2"));
            assertFalse("分组失败 shown though the counts came", groupingError.isShown());
            // The pickup tab registers the rider's offline store (the processing count's source); back here the
            // first 刷新 loads it and the second asks for the counts.
            BottomBar tabs = main.findViewById(R.id.bottomBar);
            for (int tab : new int[]{R.id.tab_lan, R.id.tab_pai}) {
                Thread.sleep(500); // taps closer than 480 ms apart are dropped
                tabs.selectTabWithId(tab);
                idle(1000);
            }
            finger(main.findViewById(R.id.dwd_refresh_button));
            waitFor(() -> OfflineManager.getInstance().canUse(2));
            finger(main.findViewById(R.id.dwd_refresh_button));
            int[] words = {R.id.processing_order_view, R.id.collected_order_view, R.id.abnormal_order_view, R.id.finished_order_view};
            int[] counts = {R.id.processing_num_view, R.id.collected_num_view, R.id.abnormal_num_view, R.id.finished_num_view};
            String[] expected = {"2", "1", "3", "12"};
            Rect[] word = new Rect[5];
            word[4] = new Rect(main.getWindow().getDecorView().getWidth(), 0, 0, 0);
            for (int i = 0; i < 4; i++) {
                word[i] = new Rect();
                assertTrue(main.findViewById(words[i]).getGlobalVisibleRect(word[i]));
            }
            for (int i = 0; i < 4; i++) {
                TextView count = main.findViewById(counts[i]);
                Rect c = new Rect();
                assertEquals(expected[i], count.getText().toString());
                assertTrue("count " + i + " " + c + " beside its word " + word[i], count.getGlobalVisibleRect(c)
                        && c.left >= word[i].right && c.left - word[i].right <= 8 && c.top < word[i].bottom
                        && word[i].top < c.bottom && c.right <= word[i + 1].left);
            }
            TextView processing = main.findViewById(R.id.processing_order_view);
            TextView abnormal = main.findViewById(R.id.abnormal_order_view);
            int chosen = processing.getCurrentTextColor();
            assertTrue(processing.isSelected());
            finger(main.findViewById(R.id.abnormal_order_layout));
            Rect line = new Rect();
            assertTrue(abnormal.isSelected() && !processing.isSelected() && chosen == abnormal.getCurrentTextColor()
                    && chosen != processing.getCurrentTextColor());
            assertTrue(main.findViewById(R.id.dwd_cangpei_tab_line).getGlobalVisibleRect(line));
            assertEquals(word[2].left, line.left);
            ViewGroup tools = (ViewGroup) main.findViewById(R.id.tv_prefer).getParent();
            View last = null;
            for (int i = 0; i < tools.getChildCount(); i++) {
                View tool = tools.getChildAt(i);
                if (tool instanceof TextView && tool.isShown() && ((TextView) tool).length() > 0) {
                    assertTrue(((TextView) tool).getText() + " apart from the word before it", last == null
                            || tool.getLeft() + tool.getPaddingLeft() - last.getRight() + last.getPaddingRight() >= 8);
                    last = tool;
                }
            }
            countFails = true;
            finger(main.findViewById(R.id.dwd_refresh_button));
            assertTrue("分组失败 not shown though the count request failed", groupingError.isShown());
        } finally {
            CNPrefer.getInstance().setItem(CNPrefer.KEY_LIST_OFFLINE, 0, null);
        }
    }

    private static CangPeiListFragment cangPei(LauncherActivity_ main) {
        CangPeiListFragment cangPei = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaiOrderPoolFragment) {
                cangPei = (CangPeiListFragment) ((PaiOrderPoolFragment) f).cangPeiListListFragment;
            }
        }
        return cangPei;
    }

    /** Cards the page's list view holds as children, i.e. laid out and drawn. */
    /** Opens the main screen's abnormal page and waits until its first row stands in view. */
    private static CangPeiListFragment abnormalPageShown() throws InterruptedException {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(3000);
        CangPeiListFragment cangPei = cangPei(main);
        main.findViewById(R.id.abnormal_order_layout).performClick();
        idle(500);
        Rect seen = new Rect();
        waitFor(() -> {
            cangPei.viewPager.computeScroll();
            return drawnCards(cangPei, 2) >= 1 && rows(cangPei.fragments[2].getView()).getGlobalVisibleRect(seen) && seen.left == 0;
        });
        return cangPei;
    }

    private static int drawnCards(CangPeiListFragment cangPei, int page) {
        RecyclerView list = rows(cangPei.fragments[page].getView());
        return list == null ? -1 : list.getChildCount();
    }

    /** The first list inside the view: the processing page's lies deeper than the others'. */
    private static RecyclerView rows(View view) {
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) {
            return view instanceof RecyclerView ? (RecyclerView) view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = rows(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A finger down and up at the view's on-screen centre, sent through the window as a rider's touch is. */
    private static void finger(View view) {
        Rect seen = new Rect();
        assertTrue("not on screen", view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.bottom <= view.getRootView().getHeight() && view.getWidth() > 0 && view.getHeight() > 0);
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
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
