/*
 * Drives the delivery order list, search, detail and send-record screens on a 360 by 640 pixel
 * screen, against a gateway rule whose answer depends on the API method name. The group list holds
 * North gate, with Lin's order YT1 whose last message failed, and South gate, with Wu's service
 * order YT2 and one delivered order YT3. The detail answer is read from detailOrder, which a test
 * can swap, and the message-record answer holds one unsent record. Most tests build the list
 * through listWithOrders, wait until Wu's row is drawn, then tap, click or measure rows by their
 * position.
 */
package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.sendrecord.SendRecordActivity;
import com.milavan.sdk.top.HttpEngine;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.WebPageOnScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The delivery list draws the courier's groups with their orders under its search header, both orders on screen, and
 * counts a delivered order under its tab; its finder shows a hint and the scanner's picture, touching the search box opens the search screen, tapping an order its detail;
 * an order's detail draws its header, records and the receiver's footer. The tagged tab draws the "signed" divider above
 * a delivered order with a message; the "More" menu's four entries are on screen with their words, and one opens its page.
 * A message that failed offers a worded resend, in the list and in the order's records, that sends it again.
 * Each order row's words read apart, whole. A finger on a service order's row opens its detail, which shows the service's price, time and state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class DeliveryListShowsGroupsTest {

    /**
     * Builds one group's JSON with one unfinished order and an empty finished list; the order's
     * orderId is O followed by the mail number, its poiId is the group id and its status is 0. For
     * example group("G1", "North gate", "YT1", "Lin") gives orderId OYT1, and the gateway edits
     * this text with replace to add fields.
     */
    private static String group(String id, String name, String mailNo, String receiver) {
        return "{\"groupId\":\"" + id + "\",\"groupName\":\"" + name + "\",\"un_complete_count\":1,\"completeCount\":0,"
                + "\"unCompleteList\":{\"doc_daily_dispatch_item\":[{\"orderId\":\"O" + mailNo + "\",\"mailNo\":\"" + mailNo
                + "\",\"receiverName\":\"" + receiver + "\",\"poiId\":\"" + id + "\",\"status\":0}]},\"completeList\":{}}";
    }

    /**
     * The service fields, shared by the list answer for YT2 and by the detail answer swapped in
     * for it.
     */
    private static final String SERVICE = "\"serviceDetail\":{\"servicePrice\":\"5元\",\"serviceTimeDesc\":\"18:00前上门\",\"serviceStatus\":10,\"serviceDetailDest\":\"待服务\"}";
    /** The order that the courier API answers for a detail. */
    private volatile String detailOrder = "\"orderId\":\"OYT1\",\"mailNo\":\"YT1\",\"receiverName\":\"Lin\",\"receiverAddress\":\"8 Elm Road\",\"status\":0";

    /**
     * Each request is answered by the end of its method name. In the list answer the first order
     * gets lastSmsStatus 3 and failedSmsId 5, the second gets a phone and the service fields, and
     * the second group's finished list gets YT3 with a user note. The status update is answered
     * with null, and any other method gets an empty object.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> method.endsWith("grouporderlist.get")
            ? "{\"un_complete_count\":2,\"daily_group_list\":{\"doc_daily_dispatch_group_item\":["
                    + group("G1", "North gate", "YT1", "Lin").replace("\"status\":0", "\"status\":0,\"lastSmsStatus\":3,\"failedSmsId\":5") + "," + group("G2", "South gate", "YT2", "Wu").replace("\"status\":0", "\"status\":0,\"receiverPhone\":\"13800000000\"," + SERVICE).replace("\"completeList\":{}",
                    "\"completeList\":{\"doc_daily_dispatch_item\":[{\"orderId\":\"OYT3\",\"mailNo\":\"YT3\",\"status\":1,\"userWord\":\"Leave at the door\"}]}") + "]}}"
            : method.endsWith("dispatch.order.get")
            ? "{\"result\":{\"data\":{" + detailOrder + "}}}"
            : method.endsWith("order.status.update")
            ? "null" // the server takes no finish
            : method.endsWith("sms.record.single.query")
            ? "{\"message_record_list\":{\"yima_message_record_dto\":[{\"id\":7,\"status\":3,\"statusDes\":\"Not sent\",\"sms_content\":\"Parcel at the gate\"}]}}"
            : "{}");

    @After
    public void tearDown() {
        // Clears the API URL property that the list tests set, so it does not carry into other
        // tests.
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    /**
     * Collects, depth first and in child order, the text of each visible TextView that has text;
     * the order matters because tests compare positions with indexOf.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void listDrawsGroupsAndItsSearchBoxOpensSearch() throws Exception {
        // Copies HttpEngine's base URL property into CNApis' API URL property before the list is
        // built, so the setting is in place when the screen makes its first request.
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        DeliveryOrderListActivity screen = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        // drawn in the screen's own window, under its select bar: both groups' orders are on screen
        for (int i = 0; i < 2000 && !shown.contains("Wu"); i++) {
            // Each round sleeps 10 ms and runs 50 ms of main-looper time, for up to 2000 rounds,
            // until Wu's name from the second group is drawn.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            shown = texts(list, new ArrayList<>());
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("North gate", "Lin", "South gate", "Wu")));
        // The last child is Wu's row; its bottom inside the list's height means both orders fit on
        // the first screen.
        View wu = list.getChildAt(list.getChildCount() - 1);
        assertTrue("second order ends at " + wu.getBottom() + " of " + list.getHeight(), wu.getBottom() <= list.getHeight());
        // the delivered order counts under the tab that names it
        List<String> tabs = texts((View) list.findViewById(R.id.tab_rl_0).getParent(), new ArrayList<>());
        // The tab texts are read in child order, so the text right after the delivered tab's label
        // is its count: 1, for the single finished order YT3.
        assertEquals(tabs.toString(), "1", tabs.get(tabs.indexOf("已妥投") + 1));
        View refresh = screen.findViewById(R.id.swipeRefreshLayout);
        assertTrue("list height " + refresh.getHeight(), refresh.getHeight() > 100);

        // The finder sits in the list's first child, the header above the groups.
        View finder = list.getChildAt(0).findViewById(R.id.delivery_order_finder);
        View input = finder.findViewById(R.id.finder_input);
        View scanner = finder.findViewById(R.id.finder_scanner);
        OnWindow.assertShown(scanner);
        assertTrue("the scanner has no picture, the field no hint", scanner.getBackground() != null && ((TextView) input).getHint().length() > 0);
        long now = SystemClock.uptimeMillis();
        // A raw down and up pair at (1, 1) inside the search field; the screen it starts is named
        // directly by its component.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliverySearchOrderActivity.class.getName(), next.getComponent().getClassName());

        // a tap on the first group's order opens its detail
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        // Child 3 is Lin's order row in the first group; the resend test later finds that group's
        // failedSmsId 5 in the same child.
        list.getChildAt(3).findViewById(R.id.order_cell).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    /**
     * Shared start for the later tests: it sets the API URL property, builds the list and waits,
     * as the first test does, until Wu's row is drawn. It returns even if the wait runs out, which
     * leaves the failure to the assertions.
     */
    private static DeliveryOrderListActivity listWithOrders() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        DeliveryOrderListActivity screen = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && !texts(list, new ArrayList<>()).contains("Wu"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return screen;
    }

    @Test
    public void taggedTabDrawsTheSignedDivider() throws Exception {
        DeliveryOrderListActivity screen = listWithOrders();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // tab_rl_3 is the tagged tab; after 100 ms of looper time the signed divider's text must
        // come before YT3's note in drawing order.
        list.findViewById(R.id.tab_rl_3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        List<String> shown = texts(list, new ArrayList<>());
        String signed = screen.getString(R.string.cn_signed_order);
        assertTrue(shown.toString(), shown.contains(signed) && shown.indexOf(signed) < shown.indexOf("Leave at the door"));
    }

    @Test
    public void moreMenuEntriesShowAndOpenTheirPages() throws Exception {
        DeliveryOrderListActivity screen = listWithOrders();
        screen.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        int[] at = new int[2];
        // Each entry must have text, a non-zero size and a place fully inside the 360 by 640
        // screen; with no density qualifier Robolectric uses mdpi, so dp and pixels match.
        for (int id : new int[] {R.id.menu_item_notification_record, R.id.menu_item_template_management, R.id.menu_item_bill_list, R.id.menu_feedback}) {
            TextView entry = content.findViewById(id);
            entry.getLocationOnScreen(at);
            assertTrue(entry.getText() + " " + entry.getWidth() + "x" + entry.getHeight() + " at " + at[0] + "," + at[1],
                    entry.length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0 && at[0] >= 0 && at[0] + entry.getWidth() <= 360
                    && at[1] >= 0 && at[1] + entry.getHeight() <= 640);
        }
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        content.findViewById(R.id.menu_item_notification_record).performClick();
        // Choosing an entry must close the menu and start the send-record screen.
        assertFalse(menu.isShowing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRecordActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void detailDrawsTheReceiverUnderTheOrder() throws Exception {
        // The detail is opened by mail number alone; the gateway answers it with detailOrder,
        // which here still holds Lin's order at 8 Elm Road.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeliveryDetailActivity.class).putExtra("mail_number", "YT1");
        DeliveryDetailActivity screen = Robolectric.buildActivity(DeliveryDetailActivity.class, open).setup().get();
        View content = screen.findViewById(android.R.id.content);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2000 && !shown.contains("8 Elm Road"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // The content is measured and laid out at 1080 by 1920 in each round before its texts
            // are read, so rows that arrived since the last round are laid out and counted.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            shown = texts(content, new ArrayList<>());
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Lin", "8 Elm Road")));
        // Three rows in the detail list: the order header, its records and the receiver's footer.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void recreatedDetailKeepsOneOrderPage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeliveryDetailActivity.class).putExtra("mail_number", "YT1");
        org.robolectric.android.controller.ActivityController<DeliveryDetailActivity> detail = Robolectric.buildActivity(DeliveryDetailActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        detail.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the page container holds one child, so the recreated screen adds no
        // second order page beside the restored one.
        assertEquals(1, ((android.view.ViewGroup) detail.get().findViewById(R.id.frameContent)).getChildCount());
    }

    /** Window left and right of the words that each shown text of a row draws, checked to fit inside its view. */
    private static List<int[]> wordSpans(View view, List<int[]> into) {
        // Hidden views and everything under them are skipped, so words in collapsed parts of a row
        // are not compared.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView word = (TextView) view;
            int[] at = new int[2];
            word.getLocationInWindow(at);
            // The ink width is the first line's drawn width rounded up: a text at window x 20 with
            // left padding 8 and a line width of 40.3 gives ink 41 and the span 28 to 69, plus its
            // top and bottom.
            int ink = (int) Math.ceil(word.getLayout().getLineWidth(0));
            assertTrue(word.getText() + " " + ink + " in " + word.getWidth(), ink <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
            into.add(new int[] {at[0] + word.getTotalPaddingLeft(), at[0] + word.getTotalPaddingLeft() + ink, at[1], at[1] + word.getHeight()});
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                wordSpans(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The row's shown words, each whole inside its view, stand 4 px or more apart from any word beside them. */
    static void assertWordsApart(View row) {
        List<int[]> spans = wordSpans(row, new ArrayList<>());
        for (int[] a : spans) {
            for (int[] b : spans) {
                // Two spans pass when they are the same span, do not overlap vertically, or leave
                // a horizontal gap of 4 px or more. For example spans 28 to 69 and 72 to 100 on
                // the same line leave 3 px and fail; starting the second at 73 passes.
                assertTrue(a[0] + "-" + a[1] + " and " + b[0] + "-" + b[1] + " run together", a == b || a[3] <= b[2] || b[3] <= a[2]
                        || b[0] - a[1] >= 4 || a[0] - b[1] >= 4);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // words measured as drawn
    public void aFingerOnAServiceOrderOpensItsDetailWithTheServiceRows() throws Exception {
        DeliveryOrderListActivity screen = listWithOrders();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // each order row's words (name, address, SMS state, resend, price, time, state, SMS and call) and a group's name and count read apart, whole
        for (View row : new View[] {list.getChildAt(3), list.getChildAt(list.getChildCount() - 1), (View) list.findViewById(R.id.tv_order_num).getParent()}) {
            // The rows checked are Lin's order at child 3, Wu's order as the last child, and the
            // group header that holds the order count.
            assertWordsApart(row);
        }
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
        // A finger tap on Wu's order cell must start the detail with YT2 as mail_number.
        WebPageOnScreen.fingerTap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.order_cell));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("YT2", next.getStringExtra("mail_number"));

        // Swapped before the detail is built so its request is answered with Wu's service order;
        // the field is volatile, so the value written here is seen by whichever thread answers the
        // request.
        detailOrder = "\"orderId\":\"OYT2\",\"mailNo\":\"YT2\",\"receiverName\":\"Wu\",\"status\":0," + SERVICE;
        DeliveryDetailActivity detail = Robolectric.buildActivity(DeliveryDetailActivity.class, next).setup().get();
        View content = detail.findViewById(android.R.id.content);
        for (int i = 0; i < 2000 && !texts(content, new ArrayList<>()).contains("待服务"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        List<String> shown = texts(content, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("5元", "18:00前上门", "待服务")));
        OnWindow.assertShown(content.findViewById(R.id.service_value_textview), content.findViewById(R.id.service_time_desc_tv),
                content.findViewById(R.id.service_status_desc_tv));
        // price, time and state read apart, each word whole inside its view
        TextView[] words = {content.findViewById(R.id.service_value_textview), content.findViewById(R.id.service_time_desc_tv),
                content.findViewById(R.id.service_status_desc_tv)};
        for (int i = 0; i < words.length; i++) {
            TextView word = words[i];
            assertTrue(word.getText() + " " + word.getWidth() + "x" + word.getHeight(), word.getLayout().getHeight() <= word.getHeight() - word.getTotalPaddingTop() - word.getTotalPaddingBottom()
                    && word.getLayout().getLineWidth(0) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
            // getLeft and getRight are in the parent's coordinates, and each view after the first
            // must start to the right of the previous view's right edge, not on it.
            assertTrue(word.getText() + " touches the word before it", i == 0 || word.getLeft() > words[i - 1].getRight());
        }
    }

    @Test
    public void finishTheServerRefusesLeavesTheOrderOpen() throws Exception {
        DeliveryOrderListActivity screen = listWithOrders();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A long press on Lin's order offers to finish it, and confirming sends the status update,
        // which the gateway answers with null.
        list.getChildAt(3).findViewById(R.id.order_cell).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.sdk.base.R.id.positiveButton).performClick();
        // Waits up to about 20 seconds for the toast, because the refusal is reported by a toast.
        for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gateway.forms.toString(), gateway.forms.stream().anyMatch(f -> f.contains("order.status.update") && f.contains("order_id=OYT1")));
        // No order_finished broadcast may go out after the refused finish, and the toast must give
        // the network error text.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().noneMatch(sent -> "order_finished".equals(sent.getAction())));
        assertEquals("网络异常,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the resend entry is shown with text and a size, clicks it, and waits up to about
     * 20 seconds for a request form that contains sendrepeat and the given repeat id.
     */
    private void assertResendSends(TextView resend, String repeatId) throws Exception {
        assertTrue(resend.getText() + " " + resend.getWidth() + "x" + resend.getHeight(),
                resend.isShown() && resend.length() > 0 && resend.getWidth() > 0 && resend.getHeight() > 0);
        resend.performClick();
        for (int i = 0; i < 2000 && gateway.forms.stream().noneMatch(f -> f.contains("sendrepeat") && f.contains(repeatId)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gateway.forms.toString(), gateway.forms.stream().anyMatch(f -> f.contains("sendrepeat") && f.contains(repeatId)));
    }

    @Test
    public void failedMessageOffersAWordedResend() throws Exception {
        DeliveryOrderListActivity screen = listWithOrders();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Lin's row offers a resend for the first group's failedSmsId, 5.
        assertResendSends(list.getChildAt(3).findViewById(R.id.resend_tv), "repeat_id=5");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeliveryDetailActivity.class).putExtra("mail_number", "YT1");
        DeliveryDetailActivity detail = Robolectric.buildActivity(DeliveryDetailActivity.class, open).setup().get();
        View content = detail.findViewById(android.R.id.content);
        // The detail's records come from the message-record answer, whose one record, with id 7
        // and status 3, must offer its own resend.
        for (int i = 0; i < 2000 && !texts(content, new ArrayList<>()).contains("Parcel at the gate"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertResendSends(content.findViewById(R.id.mBtResend), "repeat_id=7");
    }
}
