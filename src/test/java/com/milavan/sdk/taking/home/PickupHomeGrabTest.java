/*
 * Runs the pickup HomeActivity against a gateway whose lambda answers each API method by name. It
 * offers one group G7 of two tasks, accepts the apply, reports the courier online with face auth
 * off, and gives two uncompleted orders and no completed ones; anything else gets "{}". setUp
 * points the API URL at the gateway, clears the account service and marks the guide shown, while
 * firstRow polls a RecyclerView until a row holding a given view appears. One test feeds ACCS
 * pushes saying orders were taken and checks the group shrinks, then leaves the list. The other
 * taps the grab button, then checks the applytask form, the switched tab with its underline, and
 * that tapping an order starts a page with that order's id.
 */
package com.milavan.sdk.taking.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.guide.GuideActivity;
import com.milavan.sdk.taking.neworders.widget.UnderlineRadioButton;
import com.milavan.sdk.taking.takelist.TakingOrderAdapter;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.taobao.accs.ACCSClient;
import com.weldaro.rider.WebPageOnScreen;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pickup home lists the groups the API offers and grabs one through the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickupHomeGrabTest {

    /**
     * One hour in milliseconds, 3,600,000. The 1000L literal makes the product a long.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> {
        switch (method) {
            case "milavan.guoguo.graborder.getavailabletasklist":
                // The window is computed when the response is made, so it always starts an hour
                // after the request. Task 1 ends at start + 2 * HOUR, while task 2 carries no
                // times.
                long start = System.currentTimeMillis() + HOUR;
                return "{\"has_next\":false,\"task_group_list\":{\"task_group_dispatch_record_dto\":[{\"task_group_id\":\"G7\",\"group_size\":2,"
                        + "\"task_list\":{\"task_dto\":[{\"task_id\":1,\"order_id\":\"O1\",\"sender_address\":\"西溪路 8 号\",\"carryout_start_time\":" + start
                        + ",\"carryout_end_time\":" + (start + 2 * HOUR) + "},{\"task_id\":2,\"order_id\":\"O2\",\"sender_address\":\"西溪路 8 号\"}]}}]}}";
            case "milavan.guoguo.graborder.applytask":
                return "{\"is_success\":true}";
            case "milavan.guoguo.courier.online.query":
                return "{\"online\":true}";
            case "milavan.member.wireless.courier.faceauth.status":
                return "{\"result\":{\"data\":{\"isFaceAuthEnabled\":false}}}";
            case "milavan.guoguo.graborder.queryuncompletedorders":
                return "{\"result\":{\"data\":{\"uncompleted_task_group_list\":{\"task_group_dto\":["
                        + "{\"task_list\":{\"task_dto\":[{\"order_id\":\"M1\",\"status_code\":4}]}},"
                        + "{\"task_list\":{\"task_dto\":[{\"order_id\":\"M2\",\"status_code\":4}]}}]}}}}";
            case "milavan.guoguo.graborder.querycompletedorders":
                return "{\"result\":{\"data\":{\"completed_task_group_list\":{}}}}";
            default:
                return "{}";
        }
    });
    /**
     * Aliases the gateway's record of request forms, used for failure messages and for finding the
     * applytask request.
     */
    private final List<String> forms = gateway.forms;

    @Before
    public void setUp() {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        CourierSDK.instance().setAccountService(null);
        CourierSDK.instance().preferences().edit().putBoolean(GuideActivity.HAS_SHOWN_GUIDE, true).commit();
    }

    @After
    public void tearDown() {
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    private View firstRow(RecyclerView list) throws InterruptedException {
        // Grab-list rows are found by their order-taking layout.
        return firstRow(list, R.id.orderTakingLayout);
    }

    private View firstRow(RecyclerView list, int id) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus 20 ms of main-looper time, each forcing a layout
        // so new rows attach. Returns the first child holding the id; otherwise fails and lists
        // the requests sent.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c).findViewById(id) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no order row; requests: " + forms);
    }

    private static void push(String json) throws Exception {
        // Delivers the JSON as ACCS data for the yima service to user U1 under data id d1, and
        // asserts the client accepted it. Idling afterwards runs the listeners' posted work.
        assertTrue(ACCSClient.getAccsClient(ACCSPushManager.ACCS_KEY_DEBUG).deliverData(ACCSPushManager.ACCS_SERVICE_KEY_YIMA,
                "U1", "d1", json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes through ACCS that other couriers took orders: a part leaves the group smaller, the whole group leaves the list. */
    @Test
    public void takenPushRemovesTheGroup() throws Exception {
        Field instance = ACCSPushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static singleton so the initialize call below does not find a manager left
        // from an earlier test.
        instance.set(null, null);
        ACCSPushManager.initialize(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUserId("U1");
        // The logged-in user id U1 is the same user the pushes are addressed to.
        ACCSPushManager.login(new Session(), user);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        firstRow(list);

        // one of its two orders taken: the group stays with the other
        push("{\"message_type\":15,\"task_group_id\":\"G7\",\"task_id_list\":[1]}");
        // With task 1 taken, the button reads 抢 with no count. The untouched two-order group reads
        // 抢2单 in the other test.
        assertEquals("抢", ((TextView) firstRow(list).findViewById(R.id.orderTakingButton)).getText().toString());
        // Both of G7's task ids taken removes the whole group, leaving the adapter's list empty.
        push("{\"message_type\":15,\"task_group_id\":\"G7\",\"task_id_list\":[1,2]}");
        assertTrue(((TakingOrderAdapter) list.getAdapter()).getList().isEmpty());
        screen.pause().stop().destroy(); // the grab list leaves the push listeners
    }

    /** On a 360x640dp mdpi window a finger grabs the group; the courier's orders then show under their tabs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void listsTheOfferedGroupAndGrabsIt() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        RecyclerView list = home.findViewById(R.id.recyclerView);

        View row = firstRow(list);
        // The 2 in 抢2单 is the group's group_size.
        assertEquals("抢2单", ((TextView) row.findViewById(R.id.orderTakingButton)).getText().toString());
        assertEquals("西溪路 8 号", ((TextView) row.findViewById(R.id.orderSenderAddress)).getText().toString());

        // The tap goes through a finger touch on the order-taking layout rather than a
        // performClick.
        WebPageOnScreen.fingerTap(row.findViewById(R.id.orderTakingLayout));
        // Waits up to 2000 rounds of 10 ms for the home to check the order-list tab, which follows
        // a successful grab.
        for (int i = 0; i < 2000 && !((RadioButton) home.findViewById(R.id.cn_order_list_radio)).isChecked(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String grab = null;
        for (String form : forms) {
            // Keeps the last applytask form sent, which must name group G7 and its size 2.
            if (form.contains("method=milavan.guoguo.graborder.applytask")) {
                grab = form;
            }
        }
        assertTrue(forms.toString(), grab != null && grab.contains("task_group=G7") && grab.contains("group_task_size=2"));
        // a grabbed group of several orders leaves the list and the home shows the courier's orders
        assertTrue(((RadioButton) home.findViewById(R.id.cn_order_list_radio)).isChecked());
        assertTrue(((TakingOrderAdapter) list.getAdapter()).getList().isEmpty());
        // the courier's two orders are drawn, and a tapped one opens its detail page
        RecyclerView mine = home.findViewById(android.R.id.list);
        // Rows of the courier's list are found by their left status text; the two are the
        // uncompleted orders M1 and M2.
        View order = firstRow(mine, R.id.left_status_text);
        assertEquals(2, mine.getChildCount());
        // the chosen tab's bar (drawn over the tab's bottom 8 px) stands under its word's text
        UnderlineRadioButton chosen = home.findViewById(R.id.tab_uncompleted);
        // The word's bottom is its baseline plus the font's descent.
        int textBottom = chosen.getBaseline() + chosen.getPaint().getFontMetricsInt().descent;
        // The (2) in 待完成(2) counts the two uncompleted orders.
        assertTrue(chosen.isChecked() && "待完成(2)".equals(chosen.getText().toString()));
        // The bar covers the tab's bottom 8 px, so its top at height - 8 must lie at or below the
        // word's bottom.
        assertTrue("bar top " + (chosen.getHeight() - 8) + " over the word's bottom " + textBottom, chosen.getHeight() - 8 >= textBottom);
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        // The first row is order M1, so the started page's data URI must carry order_id=M1.
        order.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("M1", page.getData().getQueryParameter("order_id"));
        screen.pause().stop().destroy();
    }
}
