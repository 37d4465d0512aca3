/*
 * Exercises the assistant chat and uniform check screens with a signed-in rider whose gateway
 * answers depend on the API name: a one-item guide list, a settable answer for invoke, and an
 * empty object otherwise. Privacy consent is forced on once, before any test's Application is
 * created. The chat tests first poll until the guide row arrives. They then judge rows by text and
 * visibility through shows() and onScreen(), which idle the main looper before measuring. The
 * answer field belongs to each test instance, so one test can replace it without affecting the
 * others.
 */
package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The assistant chat lists the guide that the gateway answers, and on a 360x640dp window its shortcut
 * row scrolls to "产品建议", which opens the feedback page, and a typed question's send button shows its word and
 * asks the assistant, the question and its answer then showing as rows on the window; the uniform check opens on its camera with
 * the shutter on screen and the caller's title.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatAndUniformScreensTest {

    /** The privacy answer is cached in a static that the Application reads when it is created (then it registers the page router). */
    @BeforeClass
    public static void agreed() throws Exception {
        // The private static is written by reflection, so the Application reads consent as already
        // given.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    /** The assistant's answer to a question. */
    private volatile String answer = "{\"data\":{\"answerText\":\"At six\"}}";

    /**
     * The responder reads answer each time it is called, so reassigning the field before the send
     * changes what invoke returns.
     */
    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.extend.copilot.guide".equals(api)
            ? "{\"data\":{\"guideInfoList\":[{\"guideWord\":\"Where is my order\"}]}}"
            : "mtop.milavan.extend.copilot.invoke".equals(api) ? answer
            : "{}");

    @Test
    public void chatListsTheGuide() throws Exception {
        AiChatActivity screen = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Up to about 20 seconds: the sleep lets the guide reply arrive and the idle runs what it
        // posted. The loop stops as soon as a row exists.
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The recorded API name shows the row came from the guide call.
        assertTrue(rider.apis.contains("mtop.milavan.extend.copilot.guide"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void chatShortcutOpensTheFeedbackPage() {
        AiChatActivity screen = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Searches only inside the shortcut panel; the text match returns the label, whose parent
        // is the tappable shortcut.
        screen.findViewById(R.id.scrollable_Panel).findViewsWithText(found, "产品建议", View.FIND_VIEWS_WITH_TEXT);
        View shortcut = (View) found.get(0).getParent();
        ((HorizontalScrollView) shortcut.getParent().getParent()).scrollTo(shortcut.getLeft(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the shortcut can't be scrolled onto the screen", onScreen(shortcut));
        shortcut.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The data string is also the failure message; it must be the webview route with a url
        // parameter naming the feedback page.
        assertTrue(next.getDataString(), next.getDataString().startsWith("route://dwd/activity/windvane?url=") && next.getDataString().contains("rider-feedback"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void sendAsksTheTypedQuestion() throws Exception {
        AiChatActivity screen = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView input = screen.findViewById(R.id.input);
        input.setText("Hours?");
        TextView send = screen.findViewById(R.id.input_sure);
        // The label is checked after text is typed and before the click.
        assertEquals(screen.getString(R.string.ai_chat_send), send.getText().toString());
        assertTrue("send is not on screen", onScreen(send) && onScreen(input));
        send.performClick();
        // No idle is needed in this loop because shows() idles the main looper on each pass.
        for (int i = 0; i < 2000 && !shows(list, "At six"); i++) {
            Thread.sleep(10);
        }
        assertTrue(rider.apis.toString(), rider.apis.contains("mtop.milavan.extend.copilot.invoke"));
        // Both the question row and the answer row must be drawn, not merely present in the
        // adapter.
        assertTrue("the question and its answer are not on screen", shows(list, "Hours?") && shows(list, "At six"));
    }

    /** An answer without its data ends the thinking row with the failure text. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void anAnswerWithoutDataEndsTheThinking() throws Exception {
        // An empty object has no data field; it is set before the screen is built, so the invoke
        // reply uses it.
        answer = "{}";
        AiChatActivity screen = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) screen.findViewById(R.id.input)).setText("Hours?");
        screen.findViewById(R.id.input_sure).performClick();
        for (int i = 0; i < 2000 && !shows(list, "加载失败了"); i++) {
            Thread.sleep(10);
        }
        assertTrue(rider.apis.toString(), rider.apis.contains("mtop.milavan.extend.copilot.invoke"));
        assertTrue("the failure text is not on screen", shows(list, "加载失败了"));
        // The thinking row must be replaced by the failure text, not left beside it.
        assertFalse("the thinking row stays", shows(list, "玩命思考中"));
    }

    /** A shown view in root with this word is drawn on the window. */
    private static boolean shows(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        // FIND_VIEWS_WITH_TEXT matches a text view whose text contains the word, ignoring case,
        // and only the first match is then checked for visibility.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && onScreen(found.get(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void uniformCheckOpensOnItsShutter() {
        // The title extra should become the title bar's text.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckUniformActivity.class).putExtra("title", "Uniform");
        CheckUniformActivity screen = Robolectric.buildActivity(CheckUniformActivity.class, start).setup().get();
        assertEquals("Uniform", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lly_take).getVisibility());
        // The shutter must have a click handler, not only be visible.
        assertTrue(screen.findViewById(R.id.iv_take_picture).hasOnClickListeners());
        assertTrue("the shutter is not on screen", onScreen(screen.findViewById(R.id.iv_take_picture)));
    }

    private static boolean onScreen(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // On screen means the view and its ancestors are visible, it has been laid out with
        // nonzero size, and part of it falls inside the window. Idling first lets pending layout
        // finish.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }
}
