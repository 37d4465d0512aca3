/*
 * Keeps pinned ("set top") orders in two groups behind one shared instance: Taking orders in one
 * group, every other order in the second. init hands in the groups and clears the ready flag. The
 * next setTop, isSetTop or getSetTopItem call runs _checkInit, which restores both groups once.
 * setTop changes the order's flag, adds the order to or removes it from the matching group, then
 * saves that group. Lookups check the Taking group first and then the other group.
 */
package com.milavan.component.offline;

import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

public final class CardManager {

    static CardManager instance = new CardManager();

    public static final String TAG = "CardManager";

    /**
     * volatile so that the unlocked first test in _checkInit sees a true written by another thread
     * inside the lock.
     */
    private volatile boolean isInit = false;
    private OrderGroup setTops = null;
    private OrderGroup setTopsDeliver = null;

    CardManager() {

    }

    public static CardManager getInstance() {
        return instance;
    }

    /**
     * Swaps in both groups and resets isInit, so the next lookup restores the new groups; nothing
     * is restored or saved here. Either argument may be null, and later calls then treat that
     * group as absent.
     */
    public void init(OrderGroup group, OrderGroup group2) {
        setTops = group;
        setTopsDeliver = group2;
        isInit = false;
    }

    /**
     * Double-checked lock: the outer test skips the lock once the groups are ready, and the inner
     * test stops a thread that waited on the lock from restoring the groups a second time.
     */
    private void _checkInit() {
        if (!isInit) {
            synchronized (this) {
                if (isInit) {
                    return;
                }

                if (setTops != null) {
                    setTops.restore();
                }

                if (setTopsDeliver != null) {
                    setTopsDeliver.restore();
                }

                isInit = true;
            }
        }
    }

    public void setTop(IOrder order, boolean isSet) {
        _checkInit();
        if (order == null) {
            return;
        }

        // The order's own flag changes even when no group exists for it.
        order.setTop(isSet);
        // Taking orders go to setTops, everything else to setTopsDeliver
        OrderGroup o = order instanceof Taking ? setTops : setTopsDeliver;
        if (o == null) {
            return;
        }

        // Pinning stamps the order with server time and clears its new mark after addItem, because
        // addItem marks every added order new; unpinning removes the order by its id.
        if (isSet) {
            order.setLocalOperTime(CounterDownUtil.getInstance().getServerTime());
            o.addItem(order);
            order.setNew(false);
        } else {
            o.remove(order);
        }

        _save(o);
    }

    private void _save(OrderGroup group) {
        if (group != null) {
            group.save();
        }
    }

    /**
     * dataType is not read. The lookup goes through getSetTopItem, so only pinned orders are
     * affected.
     */
    public void setOrderNew(int dataType, String orderId, boolean isNew) {
        IOrder card = getSetTopItem(orderId);
        if (card != null) {
            card.setNew(isNew);
        }
    }

    public boolean isSetTop(String orderId) {
        _checkInit();

        if (setTops != null && setTops.has(orderId)) {
            return true;
        }

        if (setTopsDeliver != null && setTopsDeliver.has(orderId)) {
            return true;
        }

        return false;
    }

    public IOrder getSetTopItem(String orderId) {
        _checkInit();
        if (setTops != null && setTops.has(orderId)) {
            return setTops.getOrder(orderId);
        }

        if (setTopsDeliver != null && setTopsDeliver.has(orderId)) {
            return setTopsDeliver.getOrder(orderId);
        }

        return null;
    }

    /**
     * Only a group that already holds the card's id and accepts the card as its own is updated and
     * saved. oldCard is not read; the group looks up its stored item by id instead.
     */
    public void update(IOrder oldCard, ICard card) {
        if (setTops != null && card != null && setTops.has(card.getId())) {
            if (setTops.isMyCard(card)) {
                setTops.updateAndSave(card);
            }
        }

        if (setTopsDeliver != null && card != null && setTopsDeliver.has(card.getId())) {
            if (setTopsDeliver.isMyCard(card)) {
                setTopsDeliver.updateAndSave(card);
            }
        }
    }
}
