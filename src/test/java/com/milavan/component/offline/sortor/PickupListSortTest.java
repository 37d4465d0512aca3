/*
 * Checks the DISTANCE sorter and a SameCollection lookup on cards built from sender coordinates.
 * The first test sorts two cards against a rider position in the params and checks their order and
 * computed distances. The second test flips the static ListUtil.doneBottom around sorts with no
 * position, to see whether a collected card moves below an open one. The third test stores a value
 * for a card with a house-number prefix and reads it back.
 */
package com.milavan.component.offline.sortor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.OrderCustomVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pickup list's sorts: nearest sender first, and collected orders go to the bottom only while
 * the rider's preference keeps them there.
 */
public class PickupListSortTest {

    private static Taking order(String id, String lat, String lng) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        OrderCustomVO sender = new OrderCustomVO();
        sender.setLatitude(lat);
        sender.setLongitude(lng);
        t.setSender(sender);
        return t;
    }

    @Test
    public void nearestSenderComesFirst() {
        Taking far = order("far", "30.05", "120.0");
        // Worked numbers: 0.01° of longitude at latitude 30 is about 1113 m × cos 30° ≈ 964 m, and
        // 0.05° of latitude is about 5566 m.
        Taking near = order("near", "30.0", "120.01");
        List<ICard> cards = new ArrayList<>();
        cards.add(far);
        cards.add(near);
        Map<String, String> params = new HashMap<>();
        params.put("lat", "30.0");
        params.put("lng", "120.0");

        // The sort rearranges the given list, and also stores each card's distance for distance()
        // to read.
        SortType.getSortor(SortType.DISTANCE).doSort(cards, params);

        assertSame(near, cards.get(0));
        assertEquals(964, near.distance(), 5);
        assertEquals(5566, far.distance(), 10);
    }

    @Test
    public void collectedOrdersMoveDownOnlyWhenKeptAtBottom() {
        Taking collected = order("collected", "30.0", "120.0");
        // A set donePeroidEnd marks this card as collected; both cards have the same position, so
        // only that flag can change their order.
        collected.setDonePeroidEnd(1000L);
        Taking open = order("open", "30.0", "120.0");
        try {
            ListUtil.doneBottom = false;
            // With doneBottom false, the collected card keeps its first place.
            assertSame(collected, first(collected, open));
            ListUtil.doneBottom = true;
            assertSame(open, first(collected, open));
        } finally {
            // Puts the static back to true whatever the outcome, so other tests see the value the
            // second check set.
            ListUtil.doneBottom = true;
        }
    }

    @Test
    public void buildingGroupAnswersForItsCard() {
        Taking card = order("card", "30.0", "120.0");
        card.getSender().setHouseNoPrefix("3#");
        SameCollection collection = new SameCollection(true, true);
        collection.putItem(card, 7L);

        // The stored 7 must come back and not the default -1.
        assertEquals(7L, collection.getLong(card, -1L));
    }

    /** Sorts the two cards, in this order, with no rider position, and returns the first. */
    private static ICard first(ICard a, ICard b) {
        List<ICard> cards = new ArrayList<>();
        cards.add(a);
        cards.add(b);
        // Empty params mean no rider position, so the order follows from the flag and the input
        // order alone.
        return SortType.getSortor(SortType.DISTANCE).doSort(cards, new HashMap<String, String>()).get(0);
    }
}
