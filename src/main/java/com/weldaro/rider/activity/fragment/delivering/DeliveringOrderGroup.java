/*
 * Keeps the rider's delivering cards as an order group that loads them from one remote list
 * endpoint, writes them to a per-group offline file and restores them from it. When the group is
 * built with syncReminder set, each save also converts the Taking cards into reminder orders and
 * hands them to the reminder. Once a list adapter is attached, the adapter's AOI data drives the
 * card list, click handling and AOI lookup in place of the group's own state.
 */
package com.weldaro.rider.activity.fragment.delivering;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OrderCache;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.sdk.base.config.MilavanConfig;
import com.weldaro.rider.activity.fragment.strategy.GroupRemoteSendStrategy;
import com.weldaro.rider.adapter.CPProcessingGroupOrderListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.List;

public class DeliveringOrderGroup extends OrderGroup {
    /**
     * Fixed at construction; when true, save() follows the file write with sync2Reminder().
     */
    boolean syncReminder = false;

    public DeliveringOrderGroup(String id, boolean syncReminder) {
        super();
        this.id = id;
        this.syncReminder = syncReminder;
    }

    @Override
    protected IGroupLoadStrategy customLoader() {
        // Full loads and diff loads use the same remote endpoint and version, and no check
        // strategy is supplied.
        return new GroupRemoteSendStrategy("mtop.milavan.dwd.card.listdispatched", "1.0");
    }

    @Override
    protected ICheckStrategy customCheckLoader() {
        return null;
    }

    @Override
    protected IGroupLoadStrategy customDiffLoader() {
        return new GroupRemoteSendStrategy("mtop.milavan.dwd.card.listdispatched", "1.0");
    }

    @Override
    protected boolean isMyCard(ICard item) {
        // Only CangPeiOrderItem cards that are not invalid belong to this group; invalid ones and
        // any other card type are rejected.
        return item instanceof CangPeiOrderItem && !((CangPeiOrderItem) item).isInvalid();
    }

    private String getFileName() {
        // The cache file is keyed by group id and current config environment, so groups with
        // different ids or environments write separate files; id 7 gives offline_orders_1_7_
        // followed by the environment.
        return "offline_orders_1_" + getId() + "_" + MilavanConfig.getInstance().getEnv();
    }

    @Override
    protected void save() {
        // The file is written first, and the reminder sync runs after it only when syncReminder
        // was set.
        OrderCache.saveOrders(getContext(), getFileName(), this);
        if (syncReminder) {
            sync2Reminder();
        }
    }

    private void sync2Reminder() {
        try {
            // With a null card list the reminder is left untouched, while an empty card list still
            // sends an empty order list.
            if (cards == null) {
                return;
            }
            List<CNOrder> list = new ArrayList<>();
            for (ICard item : cards) {
                // Cards that are not Taking are skipped and never reach the reminder.
                if (item instanceof Taking) {
                    CNOrder order = new CNOrder();
                    order.setStatus(((Taking) item).statusDesc());
                    order.setTimeAssign(((Taking) item).graspTime());
                    order.setName(((Taking) item).name());
                    order.setSenderAddr(((Taking) item).mainAddress());
                    order.setTag(((Taking) item).getSecondCatName());
                    order.setTaskOrderId(((Taking) item).getId());
                    order.setPhone(((Taking) item).originPhone());

                    // The number looked up by card id is used when it has a non-empty phone;
                    // otherwise the card's own tinyPhone() is used.
                    OrderUtil.PhoneItem tiny = OrderUtil.getTinyphone(((Taking) item).getId());
                    if (tiny != null && !TextUtils.isEmpty(tiny.phone)) {
                        order.setTinyPhone(tiny.phone);
                    } else {
                        order.setTinyPhone(((Taking) item).tinyPhone());
                    }

                    order.setTimeStart(((Taking) item).getExpectPeroidStart());
                    order.setTimeEnd(((Taking) item).getTimeEnd());
                    order.setTimeDone(((Taking) item).getDonePeroidEnd());
                    list.add(order);
                }
            }
            // The whole list is handed over in one call after the loop.
            CNReminder.getInstance(Toolkit.getApplication()).updateOrders(list);
        } catch (Exception e) {
            Log.e("OrderGroup", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void restore() {
        OrderCache.loadOrders(DwdRiderApplication.getInstance().getApplicationContext(), getFileName(), this, CangPeiOrderItem.class);

        // subItems() may rebuild the list from an attached adapter rather than reflect the file
        // alone; status 100 is set only when that list is non-empty and a positive last load time
        // was restored.
        if (subItems().size() > 0 && getLastLoadTime() > 0) {
            setStatus(100);
        }
    }

    /**
     * When set, this adapter's AOI data replaces the group's own state for subItems, item clicks
     * and AOI lookup.
     */
    CPProcessingGroupOrderListAdapter deliverListAdapter;

    private List<Aoi> aoiList;

    public void setDeliverListAdapter(CPProcessingGroupOrderListAdapter adapter) {
        deliverListAdapter = adapter;
    }

    @Override
    public List<ICard> subItems() {
        // Without an adapter, or when the adapter has no AOI data, the stored cards are returned
        // unchanged.
        if (deliverListAdapter == null) {
            return cards;
        }
        List<Aoi> datas = deliverListAdapter.getDataList();
        if (datas == null || datas.isEmpty()) {
            return cards;
        }
        // Rebuild the card list from the orders of every AOI shown by the adapter
        List<ICard> orders = new ArrayList<>();
        for (Aoi aoi : datas) {
            if (aoi.orderList != null) {
                orders.addAll(aoi.orderList);
            }
        }

        // Each call with adapter data replaces the group's cards through setSubItems, so the
        // result follows the adapter's current list; AOIs with a null order list add nothing.
        setSubItems(orders);
        return cards;
    }

    @Override
    public ItemClickListener itemClickListener() {
        if (deliverListAdapter != null) {
            return deliverListAdapter.getItemClickListener();
        } else {
            return super.itemClickListener();
        }
    }

    @Override
    public Aoi findAoiByOrder(CangPeiOrderItem order) {
        List<Aoi> aois = null;
        // Adapter data is preferred, and aoiList is used only when no adapter is attached.
        if (deliverListAdapter != null) {
            aois = deliverListAdapter.getDataList();
        } else {
            aois = aoiList;
        }

        if (aois == null || order == null) {
            return null;
        }

        for (Aoi aoi : aois) {
            // The first AOI whose non-empty siteId equals the order's aoiId is returned; an AOI
            // with an empty siteId never matches, and null is returned when none does.
            if (!TextUtils.isEmpty(aoi.siteId) && aoi.siteId.equals(order.aoiId)) {
                return aoi;
            }
        }

        return null;
    }

    private Context getContext() {
        return DwdRiderApplication.getInstance().getApplicationContext();
    }

}
