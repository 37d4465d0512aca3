/*
 * Robolectric tests that check the delivery route URIs resolve to the SDK's screens, that the
 * guide leads to the map, and that the map, its menu and a group's order sheet show their controls
 * inside a 360x640 window. Canned gateway replies give the map one group with two orders. Tests
 * share JVM-wide state: the API URL system property, the SDK's persisted "map_guide" preference,
 * the static order list read by scan mode and Robolectric's latest dialog and popup. Config and
 * router set-up must happen before an activity is built, and tests that set "map_guide" put it
 * back to false at the end.
 */
package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.HttpEngine;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The delivery route keys' native pages (cp://deliveryorderlist, cp://deliverymap) open the SDK's screens; on a
 * 360x640dp window the guide's last page has a worded button that opens the map, and the map shows its filter and
 * refresh images and a "More" menu whose entries carry words; a tapped group opens its order list, whose rows show
 * the server's orders with worded actions; the group card's "Finish all" is whole under a map with room, and a finger on it asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class DeliveryScreensRouteTest {

    /**
     * Replies are chosen by method-name suffix: grouporder.get returns one group, G1, with two
     * open orders, where O1 has a phone and a distance of 850 and O2 has neither.
     * activity.urls.get returns an empty URL list, and any other method gets "{}". Tests that want
     * these replies point the API URL at the address read from HttpEngine.BASE_URL_PROPERTY.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> method.endsWith("map.grouporder.get")
            ? "{\"undo_num\":2,\"complete_num\":0,\"group_num_list\":{\"doc_order_group\":[{\"group_id\":\"G1\","
                    + "\"group_name\":\"North gate\",\"un_complete_count\":2,\"no_phone_count\":1,\"latitude\":\"30.1\","
                    + "\"longitude\":\"120.1\",\"un_complete_list\":{\"doc_daily_dispatch_item\":[{\"orderId\":\"O1\",\"mailNo\":\"YT1\","
                    + "\"receiverName\":\"Lin\",\"receiverAddress\":\"8 Elm Road\",\"receiverPhone\":\"13800000000\",\"distance\":850,"
                    + "\"status\":0},{\"orderId\":\"O2\",\"mailNo\":\"YT2\",\"receiverName\":\"Wu\",\"receiverAddress\":\"9 Oak Road\","
                    + "\"status\":0}]},\"complete_list\":{}}]}}"
            : method.endsWith("activity.urls.get") ? "{\"url_list\":{\"string\":[]}}" : "{}");

    /** The screens' gateway calls go to a closed loopback port, not out of the machine. */
    @Before
    public void localGateway() {
        System.setProperty(CNApis.API_URL_PROPERTY, "http://127.0.0.1:9/router/rest");
    }

    @After
    public void clearGateway() {
        // System properties live for the whole JVM, so without this the URL a test set would carry
        // into later tests.
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    /**
     * Resolves a VIEW intent for the URI, limited to the app's own package, to the handling
     * activity's class name. It returns null when nothing matches, so an unmapped route fails the
     * assertEquals instead of throwing.
     */
    private String screenFor(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void deliveryPagesResolveToTheirScreens() {
        assertEquals(DeliveryOrderListActivity.class.getName(), screenFor("cp://deliveryorderlist"));
        assertEquals(DeliveryMapActivity.class.getName(), screenFor("cp://deliverymap"));
    }

    @Test
    public void firstMapVisitShowsTheGuideInstead() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        // Only create() is run, because the check is just whether onCreate finishes the map and
        // starts the guide.
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).create().get();

        // This relies on "map_guide" not being true, which is why every test that sets it puts
        // false back afterwards.
        assertTrue(map.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listScreenOpensOnTheAllTab() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        DeliveryOrderListActivity list = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup().get();

        // Only the first tab's subscript is visible, and the test takes that as the All tab being
        // selected.
        View tabs = list.findViewById(R.id.proxy);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.subscript_0).getVisibility());
        assertTrue(tabs.findViewById(R.id.subscript_1).getVisibility() != View.VISIBLE);
    }

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Only TextView and ImageView are handled: a TextView must have text and an ImageView a
        // drawable, and any other view type throws a ClassCastException at the cast.
        boolean shows = view instanceof TextView ? ((TextView) view).length() > 0 : ((ImageView) view).getDrawable() != null;
        // The bounds use the qualifier's 360x640 dp as pixels, which holds at Robolectric's
        // default mdpi density, where 1dp is 1px. For example, a 100px-wide view at x=270 ends at
        // 370 and fails.
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1], shows
                && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= 360
                && at[1] >= 0 && at[1] + view.getHeight() <= 640);
    }

    @Test
    public void guideEndsInAButtonThatOpensTheMapWithItsControls() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        URLMaps.init(); // as RouterPresenter does at start-up
        // The route map is applied before the guide is built, so the intent from its last button
        // can resolve to the map.
        Phoenix.apply(URLMaps.targetMap());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView pages = guide.findViewById(R.id.recyclerView);
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        // Idling the main looper lets the scroll and layout run, so the last page is attached
        // before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to the end, the last attached child holds the final page.
        View done = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.btn);
        assertOnScreen(done);
        done.performClick();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        // The intent is resolved through the package manager because it may name a route URI
        // rather than a class.
        assertEquals(DeliveryMapActivity.class.getName(), guide.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        // The map is built from the guide's own intent, so it opens the way a user would reach it.
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class, next).setup().get();
        for (int id : new int[] {R.id.only_message, R.id.only_uncomplete, R.id.refresh, R.id.more_btn}) {
            assertOnScreen(map.findViewById(id));
        }
        map.findViewById(R.id.more_btn).performClick();
        // The popup is shown on the main looper, so it only exists after idling.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int id : new int[] {R.id.menu_recentActivity, R.id.menu_scan, R.id.menu_feedback}) {
            assertOnScreen(menu.getContentView().findViewById(id));
        }
        menu.getContentView().findViewById(R.id.menu_scan).performClick();
        // The scan entry hands off by route URI, so the test checks the intent's data string.
        assertEquals("cp://scanmode", shadowOf(map).getNextStartedActivity().getDataString());
        PreferencesUtils.putBoolean("map_guide", false); // the SDK's preferences outlive a test
    }

    /** Waits for the map's group cards from the gateway. */
    private static RecyclerView groupsOf(DeliveryMapActivity map) throws Exception {
        RecyclerView groups = map.findViewById(R.id.viewpager);
        // The gateway answers off the main thread. Each pass sleeps 10 ms of real time and then
        // advances the looper 50 ms, for at most 2000 passes (about 20 s of sleeping). If no card
        // arrives, this still returns, and the caller's lookups then find null.
        for (int i = 0; i < 2000 && groups.findViewById(R.id.top_block) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return groups;
    }

    /** Waits for the map's groups from the gateway and taps the group card; returns its order list sheet. */
    private static DialogFragment openGroupSheet(DeliveryMapActivity map) throws Exception {
        RecyclerView groups = groupsOf(map);
        // The group name is checked on screen first, because a tap only makes sense if the block
        // is visible.
        assertOnScreen(groups.findViewById(R.id.groupName)); // inside the group's tappable block
        groups.findViewById(R.id.top_block).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order list sheet is looked up by its fragment tag, so this returns null if the tap
        // opened no sheet.
        return (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("deliveryOrderListFragment");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // words measured as drawn
    public void tappedGroupListsItsOrdersWithWordedActions() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        // Setting this to true lets the map open directly instead of redirecting to the guide.
        PreferencesUtils.putBoolean("map_guide", true);
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).setup().get();
        DialogFragment sheet = openGroupSheet(map);
        RecyclerView rows = sheet.getView().findViewById(R.id.recyclerView);
        // Child 0 is the group header row, and children 1 and 2 are O1 (Lin) and O2 (Wu) in the
        // gateway's order.
        View lin = rows.getChildAt(1), wu = rows.getChildAt(2);
        // The distance of 850 from the reply shows as "850m" after the address.
        assertEquals("Lin 8 Elm Road 850m", ((TextView) lin.findViewById(R.id.receiver_name)).getText() + " "
                + ((TextView) lin.findViewById(R.id.receiver_address)).getText() + " " + ((TextView) lin.findViewById(R.id.distance)).getText());
        assertOnScreen(lin.findViewById(R.id.action_send_message));
        assertOnScreen(lin.findViewById(R.id.action_make_phone_call));
        // Wu has no receiverPhone, so his row offers add_phone instead of call and message.
        assertOnScreen(wu.findViewById(R.id.add_phone));
        // address and distance, message and call, message all and finish all read apart
        DeliveryListShowsGroupsTest.assertWordsApart(lin);
        DeliveryListShowsGroupsTest.assertWordsApart(rows.getChildAt(0));
        wu.findViewById(R.id.add_phone).performClick();
        // The add-phone tap must open a new dialog that is showing and is not the sheet's own.
        assertTrue(ShadowDialog.getLatestDialog() != sheet.getDialog() && ShadowDialog.getLatestDialog().isShowing());
        lin.findViewById(R.id.order_cell).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), map.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Tapping Lin's row passes O1's mailNo, YT1, to the detail screen.
        assertEquals("YT1", next.getStringExtra("mail_number"));
        // Reset so that later tests which expect the guide still see it.
        PreferencesUtils.putBoolean("map_guide", false);
    }

    @Test
    public void groupCardsFinishAllIsWholeUnderTheMapAndAsksFirst() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        PreferencesUtils.putBoolean("map_guide", true);
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).setup().get();
        View finishAll = groupsOf(map).findViewById(R.id.finishAllOrders);
        assertOnScreen(finishAll);
        // At least 320px is half of the 640px window, so the card must fit under a map that keeps
        // that height.
        assertTrue("the map is " + map.findViewById(R.id.map_fragment).getHeight() + " px high", map.findViewById(R.id.map_fragment).getHeight() >= 320);
        int[] at = new int[2];
        finishAll.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + finishAll.getWidth() / 2f, y = at[1] + finishAll.getHeight() / 2f;
        // A real down/up pair goes through the window's hit testing, so an overlapping view that
        // takes the touch would make the confirm dialog fail to appear, which performClick would
        // not catch.
        finishAll.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        finishAll.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must raise a confirmation dialog rather than finish the orders at once.
        assertTrue("a finger on Finish all asks to confirm", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PreferencesUtils.putBoolean("map_guide", false);
    }

    @Test
    public void refreshedMapHandsScanModeEachOrderOnce() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        PreferencesUtils.putBoolean("map_guide", true);
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).setup().get();
        groupsOf(map);
        // Refresh reloads the groups from the gateway, and the loop below waits for its loading
        // dialog to close.
        map.findViewById(R.id.refresh).performClick();
        for (int i = 0; i < 2000 && ShadowDialog.getLatestDialog().isShowing(); i++) { // the reload's loading dialog
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        map.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_scan).performClick();
        // The gateway's one group holds two orders, so a reload that appended instead of replacing
        // would leave four.
        assertEquals(2, DeliveryOrderListActivity.sOrders.size()); // O1 and O2, not twice each
        PreferencesUtils.putBoolean("map_guide", false);
    }

    @Test
    @Config(application = DwdRiderApplication.class)
    public void rowCallAndMessagesReachTheReceiverThroughTheApp() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // The app's own start-up runs here, so the call and message handling under test is the
        // app's rather than the bare SDK's.
        app.delayInit(); // the app's start-up, where it sets up the courier SDK
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        PreferencesUtils.putBoolean("map_guide", true);
        RecyclerView rows = openGroupSheet(Robolectric.buildActivity(DeliveryMapActivity.class).setup().get())
                .getView().findViewById(R.id.recyclerView);
        rows.getChildAt(1).findViewById(R.id.action_make_phone_call).performClick();
        // Lin's receiverPhone from the reply becomes a tel: URI.
        assertEquals("tel:13800000000", shadowOf(app).getNextStartedActivity().getDataString());
        rows.getChildAt(1).findViewById(R.id.action_send_message).performClick();
        assertEquals("smsto:13800000000", shadowOf(app).getNextStartedActivity().getDataString());
        rows.getChildAt(0).findViewById(R.id.mass_message).performClick(); // Wu has no phone
        // The group message goes only to 13800000000, the one number in G1.
        assertEquals("smsto:13800000000", shadowOf(app).getNextStartedActivity().getDataString());
        PreferencesUtils.putBoolean("map_guide", false);
    }
}
