package com.milavan.component.offline.sortor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.OrderCustomVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The pickup list's distance sort puts the sender nearest to the rider first. */
public class DistanceSortTest {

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
        Taking near = order("near", "30.0", "120.01");
        List<ICard> cards = new ArrayList<>();
        cards.add(far);
        cards.add(near);
        Map<String, String> params = new HashMap<>();
        params.put("lat", "30.0");
        params.put("lng", "120.0");

        SortType.getSortor(SortType.DISTANCE).doSort(cards, params);

        assertSame(near, cards.get(0));
        assertEquals(964, near.distance(), 5);
        assertEquals(5566, far.distance(), 10);
    }
}
