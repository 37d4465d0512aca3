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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.WebPageOnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

/**
 * Sound to print on a 360x640dp window: the orders that the gateway finds for the spoken words are listed, and
 * each row's print button can be scrolled to, lies whole on screen, and asks the gateway for that row's print;
 * once the prints are done, the record cover lies on screen and opens the list of the printed records.
 * Typed codes go in a field that the keyboard entry shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SoundToPrintListTest {

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.extend.copilot.invoke".equals(api)
            ? "{\"data\":{\"extInfo\":{\"gotCode\":\"2864\"},\"orderCardDTOList\":[" + order(1) + "," + order(2) + "," + order(3) + "]}}"
            : "{}");

    private static String order(int n) {
        return "{\"orderId\":\"P" + n + "\",\"waybillNo\":\"WB" + n + "\",\"senderName\":\"Li\",\"senderAddress\":\"Road " + n
                + "\",\"senderCityName\":\"Hangzhou\",\"receiverName\":\"Wang\",\"receiverCityName\":\"Shanghai\",\"printStatus\":0"
                + ",\"timeStamp\":1700000000000}";
    }

    /** At 160 dpi each row's paired words (waybill/status, names/cities, code/time) read whole and apart within the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyRowsPrintButtonIsReachedOnScreenAndPrints() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundToPrintActivity.class).putExtra("sentenceText", "尾号1234");
        SoundToPrintActivity screen = Robolectric.buildActivity(SoundToPrintActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.order_to_print_list);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        for (int row = 0; row < 3; row++) {
            list.scrollToPosition(row);
            idle();
            View card = list.getLayoutManager().findViewByPosition(row);
            View print = card.findViewById(R.id.item_print_status);
            int right = screen.getWindow().getDecorView().getWidth();
            assertApart(card, R.id.item_order_id, R.id.item_print_status, right);
            assertApart(card, R.id.item_sender_name, R.id.item_sender_city, right);
            assertApart(card, R.id.item_receiver_name, R.id.item_receiver_city, right);
            assertApart(card, R.id.item_gotcode, R.id.item_print_time, right);
            Rect shown = new Rect();
            assertTrue("row " + row + " print button whole on screen", print.isShown() && print.getHeight() > 0
                    && print.getGlobalVisibleRect(shown) && shown.height() == print.getHeight() && shown.width() == print.getWidth()
                    && shown.bottom <= screen.getWindow().getDecorView().getHeight());
            print.performClick();
            for (int i = 0; i < 500 && printRequests() <= row; i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals("print requests after row " + row, row + 1, printRequests());
        }
        RecyclerView records = screen.findViewById(R.id.order_record_list);
        for (int i = 0; i < 100 && records.getAdapter().getItemCount() < 3; i++) {
            idle();
        }
        View cover = screen.findViewById(R.id.record_cover_layout);
        Rect shown = new Rect();
        assertTrue("record cover on screen", cover.isShown() && cover.getWidth() > 0 && cover.getGlobalVisibleRect(shown));
        cover.performClick();
        idle();
        assertTrue("record list shown", records.isShown() && records.getWidth() > 0 && records.getHeight() > 0 && records.getGlobalVisibleRect(shown));
        assertEquals(3, records.getAdapter().getItemCount());
    }

    /** At 160 dpi the code field (with its hint, its row's width) shows after the keyboard entry, and confirm only with a code. */
    @Test
    public void keyboardEntryShowsTheCodeFieldAndConfirmComesWithACode() throws Exception {
        SoundToPrintActivity screen = Robolectric.buildActivity(SoundToPrintActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.gotcode_edit_text);
        View sure = screen.findViewById(R.id.input_sure);
        assertFalse(code.isShown());
        WebPageOnScreen.fingerTap(screen.findViewById(R.id.edit_text_entry));
        assertTrue(code.isShown() && code.getHint().length() > 0 && !sure.isShown());
        assertEquals(((View) code.getParent()).getWidth(), code.getWidth());
        code.onCreateInputConnection(new EditorInfo()).commitText("1234", 1);
        idle();
        WebPageOnScreen.fingerTap(sure);
        for (int i = 0; i < 500 && !rider.apis.contains("mtop.milavan.extend.copilot.invoke"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("1234", ((TextView) screen.findViewById(R.id.keyword_text_view)).getText().toString());
        assertTrue(rider.apis.contains("mtop.milavan.extend.copilot.invoke"));
    }

    /** The first word's text ends at least 4 px before the second's begins, both on one line, the second inside the window. */
    private static void assertApart(View card, int firstId, int secondId, int windowRight) {
        TextView first = card.findViewById(firstId), second = card.findViewById(secondId);
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        float firstEnd = at[0] + first.getTotalPaddingLeft() + first.getLayout().getLineRight(0);
        second.getLocationOnScreen(at);
        float secondStart = at[0] + second.getTotalPaddingLeft() + second.getLayout().getLineLeft(0);
        float secondEnd = at[0] + second.getTotalPaddingLeft() + second.getLayout().getLineRight(0);
        String words = first.getText() + "|" + second.getText();
        assertTrue(words + " on one line each", first.getLineCount() == 1 && second.getLineCount() == 1 && second.getText().length() > 0);
        assertTrue(words + " apart: " + firstEnd + " -> " + secondStart, secondStart - firstEnd >= 4);
        assertTrue(words + " inside the window: " + secondEnd, secondEnd <= windowRight && secondEnd <= at[0] + second.getWidth());
    }

    private long printRequests() {
        return rider.apis.stream().filter("mtop.milavan.smsx.getprintcontent"::equals).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
