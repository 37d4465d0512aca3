/*
 * Shows the delivery orders of one map marker's order group in a RecyclerView with three tabs:
 * undelivered, delivered, and orders that carry a user message or receiver labels. Tab switches
 * arrive through tabChangeListener, which is registered on mapDeliveryListTabChangeManager; each
 * switch rebuilds deliveryOrders from orderGroup and refreshes the list. On the undelivered tab,
 * when unCompleteCount is positive, a MapDeliveryTagViewHolder header row comes before the orders.
 * Finishing orders moves them from unCompleteList to completeList in this adapter's group and in
 * the presenter's group at the same marker position, then notifies the activity's order-change
 * listeners. Binding an order row queues a read-status entry and uploads tag statistics.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.GaoDeMapPresenter;
import com.milavan.sdk.deliverymap.MapContract;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.util.OrderTagManager;
import com.milavan.sdk.util.ReadStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapDeliveryOrderListTabAdapter extends BaseRecyclerViewAdapter {
    private DeliveryMapActivity mContext;
    public OrderGroup orderGroup;
    public MapMarkerIndexPair mapMarkerIndexPair;
    /**
     * Marker position copied from the pair in loadData; finishOrder passes it to the map
     * listeners.
     */
    private int orderIndex;
    /**
     * Rows currently displayed. It holds the same DeliveryOrder objects as the group lists, so a
     * status change made through either one shows in both.
     */
    private List<DeliveryOrder> deliveryOrders = new ArrayList<>();
    /**
     * Read-action codes written into OrderReadStatus by uploadTag.
     */
    public static final int STATUS_ORDER_HAS_READ = 1;
    public static final int STATUS_USER_HAS_READ = 2;
    public MapDeliveryListTabChangeManager mapDeliveryListTabChangeManager = new MapDeliveryListTabChangeManager();
    /**
     * Selected tab: 0 undelivered, 1 delivered, 2 messages. It starts at 0, which matches the
     * undelivered list that loadData fills. It decides whether the header shows and which empty
     * text is used.
     */
    private int currentIndex;
    /**
     * These three keys are registered with OrderTagManager in the constructor and are passed to
     * upload in uploadTag.
     */
    private String TAG_MSG = "MSG_TAG";
    private String TAG_ORANGE = "ORANGE_TAG";
    private String TAG_COMPLAIN = "COMPLAIN_TAG";

    public MapDeliveryOrderListTabAdapter(MapMarkerIndexPair mapMarkerIndexPair,
                                          DeliveryMapActivity mContext) {
        this.mContext = mContext;
        // Fills deliveryOrders with the undelivered orders before any tab event arrives, so the
        // first screen agrees with currentIndex 0.
        loadData(mapMarkerIndexPair);
        mapDeliveryListTabChangeManager.setTabChangeListener(tabChangeListener);
        OrderTagManager.getInstance().register(TAG_MSG);
        OrderTagManager.getInstance().register(TAG_ORANGE);
        OrderTagManager.getInstance().register(TAG_COMPLAIN);
    }

    public void loadData(MapMarkerIndexPair mapMarkerIndexPair) {
        this.orderGroup = mapMarkerIndexPair.orderGroup;
        this.mapMarkerIndexPair = mapMarkerIndexPair;
        this.orderIndex = mapMarkerIndexPair.position;
        // If the group or its undelivered list is missing, deliveryOrders keeps its previous
        // contents rather than being cleared.
        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            deliveryOrders.clear();
            this.deliveryOrders.addAll(orderGroup.unCompleteList.orderList);
        }
    }

    /**
     * Maps tab indices 1..3 to currentIndex 0..2. The guard ignores a reselect of the tab already
     * shown, so the statistics hit and reload happen once per real change. For example, tabIndex 2
     * while currentIndex is 0 loads the delivered orders and sets currentIndex to 1. Any other
     * tabIndex value does nothing.
     */
    public MapDeliveryListTabChangeManager.TabChangeListener tabChangeListener = new MapDeliveryListTabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int tabIndex) {
            if (tabIndex == 1 && currentIndex != 0) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "fordeliver");
                showToDeliveryOrders();
                currentIndex = 0;
            } else if (tabIndex == 2 && currentIndex != 1) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "havedeliver");
                showCompleteOrders();
                currentIndex = 1;
            } else if (tabIndex == 3 && currentIndex != 2) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "SMSorder");
                showMessagePackageOrders();
                currentIndex = 2;
            }
        }
    };

    /**
     * With no group, this passes an empty list, which leads to the single empty-view row.
     */
    private void showMessagePackageOrders() {
        List<DeliveryOrder> datas = new ArrayList<>();
        if (orderGroup != null) {
            datas.addAll(filterMessagePackage(orderGroup));
        }
        setTabResultList(datas);
    }

    private void showCompleteOrders() {
        List<DeliveryOrder> datas = new ArrayList<>();
        if (orderGroup != null && orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            datas.addAll(orderGroup.completeList.orderList);
        }
        setTabResultList(datas);
    }

    private void showToDeliveryOrders() {
        List<DeliveryOrder> datas = new ArrayList<>();
        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            datas.addAll(orderGroup.unCompleteList.orderList);
        }
        setTabResultList(datas);
    }


    /**
     * A null argument leaves the list empty; notifyDataSetChanged then makes the adapter report
     * the empty row.
     */
    private void setTabResultList(List<DeliveryOrder> datas) {
        this.deliveryOrders.clear();
        if (datas != null) {
            this.deliveryOrders.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * An order is kept when its user word is non-blank or it has at least one receiver label.
     * Undelivered matches come first, then delivered matches, each in list order.
     */
    private List<DeliveryOrder> filterMessagePackage(OrderGroup orderGroup) {
        List<DeliveryOrder> result = new ArrayList<>();
        if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            for (DeliveryOrder deliveryOrder : orderGroup.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(deliveryOrder.getUserWord()) || (deliveryOrder.receiverLabelList != null &&
                        deliveryOrder.receiverLabelList.labels != null && deliveryOrder.receiverLabelList.labels.size() > 0)) {
                    result.add(deliveryOrder);
                }
            }
        }

        if (orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            for (DeliveryOrder deliveryOrder : orderGroup.completeList.orderList) {
                if (StringUtil.isNotBlank(deliveryOrder.getUserWord()) || (deliveryOrder.receiverLabelList != null &&
                        deliveryOrder.receiverLabelList.labels != null && deliveryOrder.receiverLabelList.labels.size() > 0)) {
                    result.add(deliveryOrder);
                }
            }
        }
        return result;
    }

    /**
     * A header's type is 0x10000000 OR its position. Only position 0 can be a header, because at
     * most one header exists, so the type equals 0x10000000 exactly.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0x10000000: header, 4096: empty view
        if (viewType == 0x10000000) {
            return createHeaderViewHolder(parent);
        } else if (viewType == 4096) {
            return createEmptyViewHolder(parent);
        }
        return createItemViewHolder(parent);

    }

    private BaseViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(parent.getContext(), parent);
    }

    private BaseViewHolder createItemViewHolder(ViewGroup parent) {
        // Each order row gets the activity and the marker pair, so row actions can refer to this
        // marker.
        return new MapDeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_map, mapMarkerIndexPair);
    }

    private BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new MapDeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_map_delivery_tag, parent, false), this, mContext);
    }

    /**
     * Header binding reads orderGroup.noPhoneCount; a header exists only when orderGroup is
     * non-null. Order rows subtract the header count: with a header, adapter position 3 binds
     * deliveryOrders index 2.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            MapDeliveryTagViewHolder tagViewHolder = (MapDeliveryTagViewHolder) holder;
            tagViewHolder.setTagCount(orderGroup.noPhoneCount);
        } else {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 16:
                    position -= getHeaderViewCount();
                    DeliveryOrder deliveryOrder = deliveryOrders.get(position);
                    ((MapDeliveryOrderListViewHolder) holder).setData(deliveryOrder, position);
                    // Runs on every bind of an order row, including rebinds after scrolling.
                    uploadTag(deliveryOrder, mapMarkerIndexPair.position);
                    break;
                // The empty text follows the selected tab; if currentIndex is outside 0..2, the
                // holder's existing text is left.
                case 4096:
                    if (currentIndex == 0) {
                        ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_uncomplete_list_empty));
                    }
                    if (currentIndex == 1) {
                        ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_complete_list_empty));
                    }
                    if (currentIndex == 2) {
                        ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_user_message_list_empty));
                    }
                    break;
            }
        }
    }

    /**
     * A read-status entry is queued when either the order or its user word is unread. The action
     * is 2 only if the user word is unread and non-empty. For example, an order that is read, with
     * an unread but empty word, gets action 1. For tag uploads, a message takes precedence over
     * receiver labels (only one of them is sent), while the orange tag is sent independently.
     */
    private void uploadTag(DeliveryOrder deliveryOrder, int position) {
        if (!deliveryOrder.isOrderRead() || !deliveryOrder.isUserWordRead()) {
            OrderReadStatus orderReadStatus = new OrderReadStatus();
            int action = STATUS_ORDER_HAS_READ;
            if (!deliveryOrder.isUserWordRead() && !TextUtils.isEmpty(deliveryOrder.getUserWord())) {
                action = STATUS_USER_HAS_READ;
            }
            orderReadStatus.setOrder_id(deliveryOrder.getOrderId());
            orderReadStatus.setRead_action(action);
            ReadStatusManager.getInstance().add(orderReadStatus, position);
        }

        if (!TextUtils.isEmpty(deliveryOrder.getUserWord())) {
            OrderTagManager.getInstance().upload(deliveryOrder, TAG_MSG, "Page_CNDDeliverSDK_List", "leavemessage");
        } else if (deliveryOrder.receiverLabelList != null && deliveryOrder.receiverLabelList.labels != null
                && deliveryOrder.receiverLabelList.labels.size() > 0) {
            OrderTagManager.getInstance().upload(deliveryOrder, TAG_COMPLAIN, "Page_CNDDeliverSDK_List", "customercomplaint");
        }

        if (deliveryOrder.isOrangeLabel()) {
            OrderTagManager.getInstance().upload(deliveryOrder, TAG_ORANGE, "Page_CNDDeliverSDK_List", "CHND");
        }
    }

    /**
     * Count = header (0 or 1) + order count, or + 1 for the empty row. For example, the
     * undelivered tab with 3 orders gives 4, and an empty delivered tab gives 1.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (hasHeaderViewHolder()) {
            count += getHeaderViewCount();
        }
        if (isEmpty()) {
            count += 1;
        } else {
            count += deliveryOrders.size();
        }
        return count;
    }


    /**
     * With orders present, a position past the list end cannot be mapped and throws. The empty
     * type is used only when the list has no orders.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            viewType = getViewTypeForHeader(position);
        } else {
            if (hasHeaderViewHolder()) {
                position -= getHeaderViewCount();
            }
            if (position < deliveryOrders.size()) {
                viewType = 16;
            } else if (isEmpty()) {
                viewType = 4096;
            } else {
                throw new RuntimeException("unknown item view type for position:" + position);
            }
        }
        return viewType;
    }

    private int getViewTypeForHeader(int position) {
        return 0x10000000 | position;
    }

    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > (position);
    }


    private boolean isEmpty() {
        return deliveryOrders.size() < 1;
    }

    /**
     * Uses the group's unCompleteCount field, not the size of deliveryOrders, so the header can
     * appear over an empty row if the count and the list disagree.
     */
    private int getHeaderViewCount() {
        return orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0 ? 1 : 0;
    }

    private boolean hasHeaderViewHolder() {
        return orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0;
    }

    /**
     * Does nothing for a blank id. It finds the first undelivered order with that id, sets status
     * 1, moves it to completeList and adjusts both counters. It then checks index i of the
     * presenter group's undelivered list and applies the same move there if the id matches. The
     * loop breaks right after removing the order, so iteration never continues over the shortened
     * list. An id that is not found only refreshes the list.
     */
    public void finishOrder(String orderID) {
        if (!StringUtil.isBlank(orderID)) {
            OrderGroup orderGroup = ((GaoDeMapPresenter) mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
            List<DeliveryOrder> mapOrderList = orderGroup.unCompleteList.orderList;
            List<DeliveryOrder> adapterOrderList = this.orderGroup.unCompleteList.orderList;
            for (int i = 0, size = adapterOrderList.size(); i < size; i++) {
                DeliveryOrder deliveryOrder = adapterOrderList.get(i);
                if (orderID.equals(deliveryOrder.getOrderId())) {
                    deliveryOrder.setStatus(1);
                    adapterOrderList.remove(deliveryOrder);
                    this.deliveryOrders.remove(deliveryOrder);
                    // completeList and its orderList are created on first use, so the add below
                    // always has a list.
                    if (this.orderGroup.completeList == null) {
                        MapWrapList completeList = new MapWrapList();
                        completeList.orderList = new ArrayList<>();
                        this.orderGroup.completeList = completeList;
                    }
                    if (this.orderGroup.completeList.orderList == null) {
                        this.orderGroup.completeList.orderList = new ArrayList<>();
                    }
                    this.orderGroup.completeList.orderList.add(deliveryOrder);

                    this.orderGroup.unCompleteCount--;
                    this.orderGroup.completeCount++;

                    // Reads the presenter list at the same index i that matched in the adapter
                    // list; the id check guards the move.
                    DeliveryOrder mapOrder = mapOrderList.get(i);
                    if (orderID.equals(mapOrder.getOrderId())) {
                        mapOrder.setStatus(1);
                        if (orderGroup.completeList.orderList == null) {
                            orderGroup.completeList.orderList = new ArrayList<>();
                        }
                        orderGroup.completeList.orderList.add(mapOrder);
                        orderGroup.unCompleteList.orderList.remove(mapOrder);
                        orderGroup.unCompleteCount--;
                        orderGroup.completeCount++;
                    }
                    // Listeners receive (marker position, undelivered orders remaining in this
                    // group).
                    notifyMapDataSetChanged(orderIndex, this.orderGroup.unCompleteCount);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Every listener in the activity's list gets its own Pair holding the same position and count.
     */
    private void notifyMapDataSetChanged(final int position, int orderCount) {
        List<MapContract.OrderChangeListener> listener = mContext.getOrderChangeListenerList();
        for (MapContract.OrderChangeListener listener1 : listener) {
            final Pair<Integer, Integer> pair = new Pair<>(position, orderCount);
            listener1.onOrderComplete(pair);
        }
    }


    /**
     * Sends the whole undelivered list to the server. The local state changes only after a
     * successful response, through toAllFinish.
     */
    public void finishOrders() {
        confirmToFinishOrder(this.orderGroup.unCompleteList.orderList);
    }

    /**
     * completeCount is increased by unCompleteCount before that counter is zeroed; the order is
     * reversed, the total would be lost. Each order is set to status 1 and appended to
     * completeList. Then the same move runs on the presenter's group at this marker, listeners are
     * told 0 remain, and the tab counts are refreshed.
     */
    private void toAllFinish() {
        List<DeliveryOrder> adapterOrderList = this.orderGroup.unCompleteList.orderList;
        this.orderGroup.completeCount += this.orderGroup.unCompleteCount;

        if (this.orderGroup.completeList == null) {
            MapWrapList completeList = new MapWrapList();
            completeList.orderList = new ArrayList<>();
            this.orderGroup.completeList = completeList;
        }
        if (this.orderGroup.completeList.orderList == null) {
            this.orderGroup.completeList.orderList = new ArrayList<>();
        }
        for (DeliveryOrder order : adapterOrderList) {
            order.setStatus(1);
            this.orderGroup.completeList.orderList.add(order);
        }
        this.orderGroup.unCompleteList.orderList.clear();
        this.orderGroup.unCompleteCount = 0;
        this.deliveryOrders.clear();
        // The presenter's group for this marker is looked up by the marker position; its counters
        // are updated separately from this.orderGroup's.
        OrderGroup orderGroup = ((GaoDeMapPresenter) mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
        orderGroup.completeCount += orderGroup.unCompleteCount;
        orderGroup.unCompleteCount = 0;
        if (orderGroup.completeList.orderList == null) {
            orderGroup.completeList.orderList = new ArrayList<>();
        }
        for (DeliveryOrder order : orderGroup.unCompleteList.orderList) {
            order.setStatus(1);
            orderGroup.completeList.orderList.add(order);
        }
        orderGroup.unCompleteList.orderList.clear();
        notifyMapDataSetChanged(mapMarkerIndexPair.position, 0);
        notifyDataSetChanged();
        mapDeliveryListTabChangeManager.setOrderCount(this.orderGroup.unCompleteCount, this.orderGroup.completeCount, this.orderGroup.usrWordCount, this.orderGroup.groupName);
    }

    /**
     * Builds a request with caching off and adds it to the SDK request queue. Success marks every
     * order finished; failure shows a short toast and changes nothing.
     */
    private void confirmToFinishOrder(final List<DeliveryOrder> deliveryOrders) {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_orderlist_status_update_response", getTakeMonetListParams(deliveryOrders), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject result) {
                toAllFinish();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                Toasts.showShort("网络异常,请稍后再试");
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Single-order request parameters; a null order leaves out order_id but keeps method and
     * status.
     */
    private TreeMap<String, String> getTakeMonetParams(DeliveryOrder deliveryOrder) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.order.status.update");
        if (deliveryOrder != null) {
            params.put("order_id", deliveryOrder.getOrderId());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Order ids are joined with commas; for example, ids A and B give "A,B" once the trailing
     * comma is dropped. An empty list sends no order_id_list. TreeMap keeps the keys in sorted
     * order.
     */
    private TreeMap<String, String> getTakeMonetListParams(List<DeliveryOrder> deliveryOrders) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.orderlist.status.update");
        StringBuilder stringBuilder = new StringBuilder();
        for (DeliveryOrder order : deliveryOrders) {
            stringBuilder.append(order.getOrderId());
            stringBuilder.append(",");
        }
        // drop the trailing comma
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (deliveryOrders.size() > 0) {
            params.put("order_id_list", stringBuilder.toString());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Uses only the rows of the current tab. Orders with a blank phone are skipped, and because
     * the map is keyed by order id, a repeated id keeps the last phone. Nothing is sent when the
     * list is empty or no contact contract is set.
     */
    public void sendMassSMS() {
        if (deliveryOrders != null && deliveryOrders.size() > 0) {
            Map<String, String> orders = new HashMap<>();
            for (DeliveryOrder order : deliveryOrders) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    orders.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", orders);
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made by callers alter what is displayed.
     */
    public List<DeliveryOrder> getList() {
        return deliveryOrders;
    }

    /**
     * On the messages tab, the order is appended to the visible rows. In both group lists, the
     * first order with the same id gets the new user word. Each loop runs only when its counter is
     * positive.
     */
    public void updateMessagePackage(DeliveryOrder order) {

        if (currentIndex == 2) {
            deliveryOrders.add(order);
        }

        if (orderGroup.unCompleteCount > 0) {
            for (DeliveryOrder deliveryOrder : orderGroup.unCompleteList.orderList) {
                String orderId = deliveryOrder.getOrderId();
                if (orderId.equals(order.getOrderId())) {
                    deliveryOrder.setUserWord(order.getUserWord());
                    break;
                }
            }
        }

        if (orderGroup.completeCount > 0) {
            for (DeliveryOrder deliveryOrder : orderGroup.completeList.orderList) {
                String orderId = deliveryOrder.getOrderId();
                if (orderId.equals(order.getOrderId())) {
                    deliveryOrder.setUserWord(order.getUserWord());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

}
