/*
 * Defines a cached, remotely loaded group of sfType 10 orders, giving the OrderGroup base three
 * loaders: a full undoneList load, a syncUndone diff load and a queryMultiTask check loader. Cards
 * are kept only when they are DwdOrderItemDTO of type 10 that ListUtil reports as the rider's own.
 * save writes the group to a file named by group id and environment, and restore reads that same
 * file back. When the constructor's sync flag is set, save also mirrors the Taking cards into
 * CNReminder.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.bean.sub.DwdOrderItemDTO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OrderCache;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.strategy.CheckStrategy;
import com.milavan.component.strategy.GroupRemoteStrategy;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.sdk.base.config.MilavanConfig;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakingOrderGroup extends OrderGroup {

    /**
     * Set once in the constructor; it decides whether save also pushes orders to the reminder.
     */
    boolean syncReminder = false;

    public TakingOrderGroup(String id, boolean sync) {
        this.id = id;
        syncReminder = sync;
    }

    @Override
    protected IGroupLoadStrategy customLoader() {
        Map<String, String> params = new HashMap<>();
        params.put("sfType", "10");
        params.put("appVersion", "1");
        params.put("opType", "collect");
        params.put("orderFilterSet", "ALL");
        params.put("sortType", "graspDate");

        return new GroupRemoteStrategy(this, "mtop.milavan.dwd.order.undoneList", params);
    }

    @Override
    protected GroupRemoteStrategy customDiffLoader() {
        // The diff request carries only sfType, without the filter and sort parameters of the full
        // load.
        Map<String, String> params = new HashMap<>();
        params.put("sfType", "10");

        return new GroupRemoteStrategy(this, "mtop.milavan.dwd.order.syncUndone", params);
    }

    @Override
    protected ICheckStrategy customCheckLoader() {
        return new CheckStrategy("mtop.milavan.dwd.order.queryMultiTask", 80, 9);
    }

    @Override
    protected boolean isMyCard(ICard card) {
        return card != null && card instanceof DwdOrderItemDTO && ((DwdOrderItemDTO)card).getSfType() == 10 &&
                ListUtil.isRiderSelf(((DwdOrderItemDTO)card));
    }

    private String getFileName() {
        // The name depends on both the group id and the environment, so each pair keeps its own
        // cache. For example, id "taking" gives "offline_orders_1_taking_" followed by the env
        // value.
        return "offline_orders_" + "1" + "_" + getId() + "_" + MilavanConfig.getInstance().getEnv();
    }

    @Override
    protected void save() {
        // The cache is written before the reminder sync runs, so the orders are already saved even
        // if the sync fails.
        OrderCache.saveOrders(DwdRiderApplication.getInstance().getApplicationContext(), getFileName(),this);

        if (syncReminder) {
            sync2Reminder();
        }
    }

    private void sync2Reminder() {
        // Any exception is logged under the OrderGroup tag and swallowed, so the reminder sync
        // never makes save throw.
        try {
            if (cards == null) {
                return;
            }

            CNOrder order;
            List<CNOrder> orders = new ArrayList<>();
            for (ICard c : cards) {
                // Cards that are not Taking are skipped, so the reminder receives only Taking
                // orders.
                if (!(c instanceof Taking)) {
                    continue;
                }
                Taking t = (Taking)c;

                order = new CNOrder();
                order.setStatus(t.statusDesc());
                order.setTimeAssign(t.graspTime());
                order.setName(t.name());
                order.setSenderAddr(t.mainAddress());
                order.setTag(t.getSecondCatName());
                order.setTaskOrderId(t.getId());
                order.setPhone(t.originPhone());
                OrderUtil.PhoneItem tmp = OrderUtil.getTinyphone(t.getId());
                // Prefers the phone that OrderUtil has cached for this order id when it is
                // non-empty; otherwise falls back to the card's own tinyPhone.
                order.setTinyPhone(tmp!=null && !TextUtils.isEmpty(tmp.phone) ? tmp.phone : t.tinyPhone());
                order.setTimeStart(t.getExpectPeroidStart());
                order.setTimeEnd(t.getTimeEnd());
                order.setTimeDone(t.getDonePeroidEnd());
                orders.add(order);
            }
            // The whole list goes out in one call, and it is an empty list when no card is a
            // Taking.
            CNReminder.getInstance(Toolkit.getApplication()).updateOrders(orders);
        }
        catch (Exception ex) {
            Log.e("OrderGroup", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void restore() {
        OrderCache.loadOrders(DwdRiderApplication.getInstance().getApplicationContext(), getFileName(), this, Taking.class);

        // Status 100 is set only when the file yielded items and a previous load time was
        // recorded; otherwise the base's status is left unchanged.
        if (subItems().size() > 0 && getLastLoadTime() > 0) {
            setStatus(100);
        }
    }
}
