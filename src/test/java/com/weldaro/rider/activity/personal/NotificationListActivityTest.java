/*
 * Each test starts a local HTTP server on a free loopback port and points the rider application at
 * it. It then builds the notification centre with Robolectric and polls with waitFor until the
 * screen has acted on the server's answers. The handler reads the shared categoryList field to
 * answer category requests. It records the query string of every list request in listQueries, and
 * the assertions read that list to see which category each request asked for. A test can replace
 * categoryList before building the screen to change the categories it gets.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.ui.widget.TagListView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notification centre loads the categories from the rider server (a loopback stand-in) as
 * tags, asks for the first category's list (an unread row shows its dot, a read row none), and a
 * tap on another tag checks it and asks for that category's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    /**
     * Created fresh in start() for every test and stopped in stop(), so no test reuses another's
     * port or recorded queries.
     */
    private HttpServer server;
    /**
     * The handler adds to this list on the server's thread while the test thread reads it, hence a
     * concurrent list.
     */
    private final List<String> listQueries = new CopyOnWriteArrayList<>();
    /**
     * Written on the test thread and read by the server's handler thread, hence volatile. By
     * default the first category is "All" (id -1) with unReadCountView "3", which the first test
     * expects to read "All(3)".
     */
    private volatile String categoryList = "[{\"id\":-1,\"name\":\"All\",\"unReadCount\":3,\"unReadCountView\":\"3\"},"
            + "{\"id\":5,\"name\":\"Orders\",\"unReadCount\":0}]";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default;
        // the port chosen is read back in setUrl below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at "/" catches every path, and paths are told apart by substring, so
        // any other request falls through to the empty default answer.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String answer = "{\"status\":\"1\",\"data\":{}}";
            if (path.contains("view-notify-category")) {
                answer = "{\"status\":\"1\",\"data\":{\"categoryList\":" + categoryList + "}}";
            } else if (path.contains("view-notify-list")) {
                // Only list requests are recorded, so listQueries.size() counts how many category
                // lists the screen has asked for.
                listQueries.add(exchange.getRequestURI().getQuery());
                // Row n1 is unread (isRead 0) and row n2 is read (isRead 1); the dot assertions
                // depend on this order.
                answer = "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":\"n1\",\"title\":\"New\",\"isRead\":0},"
                        + "{\"id\":\"n2\",\"title\":\"Seen\",\"isRead\":1}],\"pageSize\":20}}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, and closing the body stream in the try block ends
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        // The SDK config and the rider, city and URL values are all set before any screen is
        // built, because the screen asks the server as soon as it is set up.
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.ONLINE).build());
        app.setRiderId("77");
        app.setCityId("21");
        app.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // ApiClient.clearAdapter() runs after the URL change here and again in stop(), so each
        // test starts and ends with it cleared.
        ApiClient.clearAdapter();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        ApiClient.clearAdapter();
    }

    @Test
    public void categoriesBecomeTagsAndATapLoadsThatCategory() throws Exception {
        NotificationListActivity_ screen = Robolectric.buildActivity(NotificationListActivity_.class).setup().get();
        TagListView tags = screen.findViewById(R.id.dwd_taglist_view);
        // Exactly one list request is expected before any tap, so the first category's list is
        // asked for without user action.
        waitFor(() -> tags.getChildCount() == 2 && listQueries.size() == 1);
        assertEquals("All(3)", ((TextView) tags.getChildAt(0)).getText().toString());
        assertTrue(tags.getChildAt(0).isSelected());
        assertTrue(listQueries.get(0), listQueries.get(0).contains("categoryId=-1"));
        // The rows appear only after the list answer is delivered on the main looper, so this
        // waits a second time.
        waitFor(() -> screen.listView.getChildCount() >= 2);
        View dot = screen.listView.getChildAt(0).findViewById(R.id.dwd_notification_red_point_view);
        // The unread row's dot must really be drawn: visible through its parents, with a size and
        // with a background.
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0 && dot.getBackground() != null);
        assertEquals(View.GONE, screen.listView.getChildAt(1).findViewById(R.id.dwd_notification_red_point_view).getVisibility());

        // The second tag is "Orders" (id 5), so the next list request should carry categoryId=5.
        tags.getChildAt(1).performClick();
        // A count of exactly two shows that the tap caused one new list request.
        waitFor(() -> listQueries.size() == 2);
        assertTrue(listQueries.get(1), listQueries.get(1).contains("categoryId=5"));
        assertTrue(tags.getChildAt(1).isSelected());
    }

    /**
     * Ten categories wrap onto rows under the title bar on a 360x640dp window (words measured as
     * drawn): every tag, the last row's too, lies whole on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manyCategoriesWrapAndEveryTagStaysOnScreen() throws Exception {
        // Nine names plus "All" make ten tags; "Bounty" is index 7 here and gets id 8.
        String[] names = {"Safety", "Activity", "Penalties", "Weather", "Announcements", "Training", "Service", "Bounty", "Insurance"};
        StringBuilder list = new StringBuilder("[{\"id\":-1,\"name\":\"All\",\"unReadCount\":3,\"unReadCountView\":\"3\"}");
        for (int i = 0; i < names.length; i++) {
            // Only "Bounty" gets an unread count, so tag 8 (All at 0, then ids 1 to 9) should read
            // "Bounty(1)".
            list.append(",{\"id\":").append(i + 1).append(",\"name\":\"").append(names[i])
                    .append(names[i].equals("Bounty") ? "\",\"unReadCount\":1,\"unReadCountView\":\"1\"}" : "\",\"unReadCount\":0}");
        }
        // Set before the screen is built, because the category request goes out during setup.
        categoryList = list.append("]").toString();
        NotificationListActivity_ screen = Robolectric.buildActivity(NotificationListActivity_.class).setup().get();
        TagListView tags = screen.findViewById(R.id.dwd_taglist_view);
        waitFor(() -> tags.getChildCount() == 10 && listQueries.size() == 1);
        // A further idle runs layout passes queued after the tags were added, so positions are
        // final before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bounty(1)", ((TextView) tags.getChildAt(8)).getText().toString());
        // The last tag starting lower than the first shows that the ten tags wrapped onto more
        // than one row.
        assertTrue(tags.getChildAt(0).getTop() < tags.getChildAt(9).getTop());
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // getGlobalVisibleRect gives the part left after clipping, so a rect the full size of
            // the tag means nothing of it is cut off.
            assertTrue("tag " + i + " is cut off", tag.isShown() && tag.getGlobalVisibleRect(shown)
                    && shown.width() == tag.getWidth() && shown.height() == tag.getHeight());
        }
    }

    /**
     * The list requests keep the title bar they are handed on screen: the unread count and "mark all read" show. On a
     * 360x640dp window (words measured as drawn) "mark all read" stands at the bar's right, clear of the whole title before and after marking all read
     * (a finger on it asks to mark all); a finger on back leaves.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarKeepsUnreadCountAndMarkAllReadWhileTheListLoads() throws Exception {
        // The extra carries the unread count 3 that the title is expected to show as "(3)".
        Intent open = new Intent(DwdRiderApplication.getInstance(), NotificationListActivity_.class)
                .putExtra("unread_notification_count", 3);
        NotificationListActivity_ screen = Robolectric.buildActivity(NotificationListActivity_.class, open).setup().get();
        // Waiting for the list request makes the title checks run after the list has started
        // loading.
        waitFor(() -> listQueries.size() == 1);
        assertEquals(View.VISIBLE, screen.titleBar.getVisibility());
        assertEquals("通知中心(3)", screen.titleBar.getTitleTextView().getText().toString());
        assertTrue(screen.titleBar.isShown());
        java.util.ArrayList<View> markAll = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects the views whose text matches the given string; the first
        // match is taken as the mark-all word.
        screen.titleBar.findViewsWithText(markAll, screen.getString(R.string.dwd_mark_all_notify_read), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(markAll.get(0).isShown());
        // The word's right edge equal to the bar's width means it sits flush against the bar's
        // right side.
        assertEquals(screen.titleBar.getWidth(), markAll.get(0).getRight());
        assertTitleClearOf(screen.titleBar.getTitleTextView(), markAll.get(0));
        WebPageOnScreen.fingerTap(markAll.get(0));
        // The confirmation dialog is read as the most recently shown dialog, and its message is
        // checked before it is confirmed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dwd_mark_all_message), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the bar's title is expected to become the screen's title field;
        // contentEquals compares it with the shown CharSequence.
        waitFor(() -> screen.title.contentEquals(screen.titleBar.getTitleTextView().getText()));
        // An extra idle lets the changed title be laid out again before its layout is checked a
        // second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertTitleClearOf(screen.titleBar.getTitleTextView(), markAll.get(0));
        WebPageOnScreen.fingerTap(screen.titleBar.getLeftButton());
        assertTrue(screen.isFinishing());
    }

    /** The title ends where the right word begins and shows its whole text. */
    private static void assertTitleClearOf(TextView title, View word) {
        // The message prints both edges, e.g. "250 > 240", when the title runs under the word.
        assertTrue(title.getRight() + " > " + word.getLeft(), title.getRight() <= word.getLeft());
        android.text.Layout text = title.getLayout();
        // No ellipsis on the last line means the text was not cut short with "…".
        assertEquals(0, text.getEllipsisCount(text.getLineCount() - 1));
        // The last line ending at the text's length means every character is laid out.
        assertEquals(title.getText().length(), text.getLineEnd(text.getLineCount() - 1));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 2000 passes of 10 ms, about 20 seconds; each pass idles the main looper so answers
        // posted to it get handled.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so running out of passes fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
