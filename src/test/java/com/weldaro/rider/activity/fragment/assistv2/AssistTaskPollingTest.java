package com.weldaro.rider.activity.fragment.assistv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.WebPageOnScreen;
import com.milavan.wireless.offline.activity.DraftsActivity;
import com.weldaro.rider.activity.common.AiChatActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's assistant asks the gateway for the rider's key tasks at once, keeps what it
 * answers, and keeps asking, at the interval that the answer names; its banner opens the chat with
 * the task list, whose order task lists the gateway's orders under an exit image; on a 360x640dp window
 * at 160 dpi the panel that the banner slides up shows a task card, a question and its answer, the input and send, and a
 * finger dragging its chat list down scrolls the chat back and leaves the panel open.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistTaskPollingTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    private static final String TASKS = "mtop.milavan.extend.copilot.querykeytasklist";

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> {
        return "mtop.milavan.extend.copilot.querykeytasklist".equals(api)
                ? "{\"data\":{\"hitGray\":true,\"loopInterval\":\"5\",\"aggrList\":[{\"keyTaskDomain\":\"COURIER\","
                + "\"keyTaskDomainDesc\":\"Courier\",\"itemList\":[{\"priority\":\"1\",\"keyTaskCode\":\"K1\",\"taskDesc\":\"Sign\","
                + "\"countDownTime\":\"600000\",\"hintWord\":\"Sign soon\"},"
                + "{\"priority\":\"2\",\"keyTaskCode\":\"K2\",\"taskDesc\":\"Pay\",\"directUrl\":\"queryTaskOrder\"}]}]}}"
                : "mtop.milavan.extend.copilot.invoke".equals(api) ? "{\"data\":{\"answerText\":\"At six\"}}"
                : "mtop.milavan.extend.copilot.queryTaskOrder".equals(api)
                ? "{\"data\":{\"deliveryOrderList\":[{\"orderId\":\"D1\",\"waybillNo\":\"YT1234567890\",\"receiverName\":\"Lin\"}]}}"
                : "{}";
    });
    private final List<String> apis = rider.apis;

    @After
    public void stopPolling() throws Exception {
        AssistTaskManager.getInstance().stopPolling();
        Field instance = AssistTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the next test starts with a new manager: the default interval, no tasks
    }

    @Test
    public void assistantPollsKeyTasks() throws Exception {
        Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(1000);
        assertEquals(String.valueOf(apis), 1, Collections.frequency(apis, TASKS));
        assertTrue(AssistTaskManager.getInstance().isHitGray());
        assertEquals("K1,K2", AssistTaskManager.getInstance().getTaskCodes());

        // The first wait is the default 30 s (the answer arrives after it is set); then the answer's 5 s.
        idle(30000);
        assertEquals(String.valueOf(apis), 2, Collections.frequency(apis, TASKS));
        idle(5000);
        assertEquals(String.valueOf(apis), 3, Collections.frequency(apis, TASKS));
    }

    @Test
    public void bannerOpensTheChatWithItsTaskList() {
        ActivityController<LauncherActivity_> main = Robolectric.buildActivity(LauncherActivity_.class).setup();
        idle(1000);
        main.pause().resume(); // the banner joins the next screen that shows after the tasks came
        main.get().getWindow().getDecorView().findViewById(R.id.expanded_banner_text).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class, open).setup().get();
        idle(1000);
        Fragment tasks = chat.getSupportFragmentManager().findFragmentById(R.id.task_fragment_container);
        assertTrue(String.valueOf(tasks), tasks instanceof AssistTaskFragment);
        assertEquals(chat.findViewById(R.id.task_fragment_container), tasks.getView().getParent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void panelShowsTaskCardsAndTheChat() throws Exception {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(1000);
        main.findViewById(R.id.home_collapsed_text).performClick();
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) { // the panel slides up as frames are drawn
            main.getWindow().getDecorView().draw(frame);
            idle(16);
        }
        View panel = main.findViewById(R.id.helper_container);
        TextView input = panel.findViewById(R.id.input);
        input.setText("Hours?");
        View send = panel.findViewById(R.id.input_sure);
        assertTrue("the task card, input or send is not on screen", onScreen(text(panel, "Pay")) && onScreen(input) && onScreen(send));
        send.performClick();
        for (int i = 0; i < 200 && text(panel, "At six") == null; i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertTrue("the question and its answer are not on screen", onScreen(text(panel, "Hours?")) && onScreen(text(panel, "At six")));

        // A finger dragging the chat list down scrolls it back; the panel stays open.
        RecyclerView chat = panel.findViewById(R.id.recyclerView);
        int scrolled = chat.computeVerticalScrollOffset();
        int[] at = new int[2];
        chat.getLocationInWindow(at);
        float x = at[0] + chat.getWidth() / 2f, y = at[1] + chat.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 25 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 100, 0));
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) main.findViewById(R.id.slideLayout)).getPanelState());
        assertTrue(chat.computeVerticalScrollOffset() < scrolled);
    }

    /** On the main screen the collapsed banner row holds its task dot, tip and open word; a finger on the dot opens the panel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void collapsedBannerDotTakesAFinger() {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(1000);
        View row = main.findViewById(R.id.banner_home_collapsed_layout);
        TextView dot = main.findViewById(R.id.home_collapsed_point_indicator);
        OnWindow.assertShown(row, dot, main.findViewById(R.id.home_collapsed_text), main.findViewById(R.id.home_iconUp));
        assertEquals(row, dot.getParent());
        WebPageOnScreen.fingerTap(dot);
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) { // the panel slides up as frames are drawn
            main.getWindow().getDecorView().draw(frame);
            idle(16);
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) main.findViewById(R.id.slideLayout)).getPanelState());
    }

    /** On another screen (drafts) the floating banner's two words read apart, and a finger on the banner beside them opens the chat. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void floatingBannerOnDraftsOpensTheChat() {
        LauncherActivity_ main = Robolectric.buildActivity(LauncherActivity_.class).setup().get();
        idle(1000);
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().visible().get();
        idle(1000);
        View window = drafts.getWindow().getDecorView();
        TextView open = window.findViewById(R.id.home_suspended_action), tuck = window.findViewById(R.id.suspended_delay_action);
        OnWindow.assertShown(open, tuck);
        assertTrue("the words run together", tuck.getLeft() + tuck.getCompoundPaddingLeft() - open.getRight() + open.getCompoundPaddingRight()
                >= open.getPaint().measureText("0"));
        WebPageOnScreen.fingerTap(window.findViewById(R.id.expanded_banner_text));
        assertEquals(AiChatActivity.class.getName(), shadowOf(drafts).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closed chats and a closed main screen leave no listener with the task manager; a chat opened again still lists the tasks. */
    @Test
    public void closedScreensLeaveNoTaskListener() throws Exception {
        ActivityController<LauncherActivity_> main = Robolectric.buildActivity(LauncherActivity_.class).setup();
        idle(1000);
        Field field = AssistTaskManager.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(AssistTaskManager.getInstance());
        int before = listeners.size();
        for (int i = 0; i < 2; i++) {
            ActivityController<AiChatActivity> chat = Robolectric.buildActivity(AiChatActivity.class).setup();
            idle(1000);
            assertTrue(text(chat.get().findViewById(R.id.task_fragment_container), "Pay") != null);
            chat.pause().stop().destroy();
            idle(1000);
            assertEquals(before, listeners.size());
        }
        main.pause().stop().destroy();
        assertEquals(0, listeners.size());
    }

    private static boolean onScreen(View v) {
        idle(0);
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void orderTaskListsItsOrdersAndExits() throws Exception {
        ActivityController<LauncherActivity_> main = Robolectric.buildActivity(LauncherActivity_.class).setup();
        idle(1000);
        main.pause().resume();
        main.get().getWindow().getDecorView().findViewById(R.id.expanded_banner_text).performClick();
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        idle(1000);
        ((View) text(chat.getWindow().getDecorView(), "Pay").getParent()).performClick();
        View sheet = chat.findViewById(R.id.fullscreen_fragment_container);
        for (int i = 0; i < 200 && text(sheet, "Lin") == null; i++) {
            Thread.sleep(10);
            idle(50);
        }
        RecyclerView orders = sheet.findViewById(R.id.recyclerView);
        assertTrue(text(orders, "Lin") != null);
        ImageView exit = sheet.findViewById(R.id.toolbar_exit_button);
        int[] at = new int[2];
        exit.getLocationOnScreen(at);
        assertTrue(exit.getWidth() + "x" + exit.getHeight() + " at " + at[0] + "," + at[1], exit.getDrawable() != null && exit.isShown()
                && exit.getWidth() > 0 && at[0] >= 0 && at[0] + exit.getWidth() <= 360 && at[1] >= 0 && at[1] + exit.getHeight() <= 640);
        exit.performClick();
        idle(1000);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
