/*
 * Checks that one chat-history record carrying an order card comes back through getHistoryInfo as
 * two cards, the second an answer card of content type 12 that keeps the answer text and the
 * card's receiver. The rule answers only the history-query API, with that single record, and every
 * other API with an empty object. The callback copies its result into a local list, and idling the
 * main looper lets anything queued there run before the asserts read it.
 */
package com.weldaro.rider.activity.fragment.assistv2.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavan.component.base.IResultCallback;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.SignedInRider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The assistant's chat history, as the gateway answers it, becomes question and answer cards. */
@RunWith(RobolectricTestRunner.class)
public class AIChatConversationTest {

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "mtop.milavan.extend.copilot.historyquery".equals(api)
            ? "{\"data\":{\"exCopilotRecordDTOS\":[{\"id\":\"1\",\"sentenceText\":\"Where is YT1?\",\"answer\":\"Found\","
            + "\"orderCardDTOList\":[{\"orderId\":\"D1\",\"bizType\":\"DELIVERY\",\"receiverName\":\"Lin\"}]}]}}"
            : "{}");

    @Test
    public void remoteRecordWithOrderCardsKeepsItsCards() {
        // Final so the anonymous callback can fill it; the callback clears it first, so a repeated
        // success leaves only the latest result.
        final List<ICard> cards = new ArrayList<>();
        new AIChatConversation(RuntimeEnvironment.getApplication()).getHistoryInfo(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> result, boolean hasMore) {
                cards.clear();
                cards.addAll(result);
            }

            @Override
            public void onFail(String error, String msg) {
            }
        });
        // Runs whatever is queued on the main looper, so a success posted there has reached the
        // list before the size check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, cards.size());
        AIChat answer = (AIChat) cards.get(1);
        assertEquals(12, answer.getContentType());
        assertEquals("Found", answer.getContent().getAnswerText());
        assertEquals("Lin", answer.getContent().getOrderCardDTOList().get(0).getReceiverName());
    }
}
