/*
 * Loads the courier's grouped order list from a remote method, sending the latest known location
 * when there is one, and turns the response into several lists for the tab adapters. Each group
 * becomes a GroupItemModel header followed by its orders, in the to-deliver list and in the
 * delivered list. All orders are also kept in one flat list, from which the message and service
 * lists are filtered. parseJSONObject2ResultList fills these lists and returns either the current
 * tab's list or, in search mode, a flat list with pending orders first. finishOrder moves one
 * order between the lists in place, and the chest methods write freeChestNumber on each to-deliver
 * group header.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.DividerItem;
import com.milavan.sdk.common.base.adapter.DividerWithDescItem;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.module.GroupModel;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配送工作台数据加载
 */

public class DeliveryOrderGroupListDataSource extends VolleyLoader {

    /**
     * Tab badge counts read from the response. Each is overwritten only when the response carries
     * a positive value, so a zero or missing count keeps the previous number.
     */
    public int undoLabelNum = 0;
    public int completeLabelNum = 0;
    public int setviceLabelNum = 0;
    interface Filtration{
        boolean filter(DeliveryOrder deliveryOrder);
    }

    public String TAG = "DeliveryOrderGroupListDataSource";

    /**
     * Tab chosen in the adapter: 0 to deliver, 1 service, 2 delivered, 3 message. It decides which
     * list refreshTab returns.
     */
    public int currentIndex;
    public ResultList<IOrderItem> mEntireOrders = new ResultList<IOrderItem>();
    /**
     * Every parsed order without group headers or dividers. This is the source for both filters,
     * the search ordering and mEntireOrders.
     */
    private ArrayList<DeliveryOrder> entireOrderList = new ArrayList<>();
    public ArrayList<IOrderItem> haveMessageOrderList = new ArrayList<>();
    /**
     * The to-deliver and delivered lists mix GroupItemModel headers with their orders; the message
     * and service lists mix orders with divider items.
     */
    public ArrayList<IOrderItem> mToDeliveryOrderList = new ArrayList<>();
    public ArrayList<IOrderItem> mCompleteOrderList = new ArrayList<>();
    public ArrayList<IOrderItem> mServiceOrderList = new ArrayList<>();

    /**
     * These hold order counts only. The dispatch and completed sizes subtract group headers, and
     * the message and service sizes are taken before dividers are inserted.
     */
    public int mOrdersToDispatchSize;
    public int mCompletedOrdersSize;
    public int mServiceOrderSize;
    public int mMessageOrderSize;

    /**
     * Ids of groups that currently have a header in the to-deliver list; finishOrder removes an id
     * when its group empties.
     */
    ArrayList<String> groupIdList = new ArrayList<>();

    private Filtration messageFilter = new Filtration() {
        @Override
        public boolean filter(DeliveryOrder deliveryOrder) {
            return isOrderWithTag(deliveryOrder);
        }
    };

    private Filtration serviceFilter = new Filtration() {
        @Override
        public boolean filter(DeliveryOrder order) {
            return isServiceOrder(order);
        }
    };

    private boolean isSearchMode = false;
    /**
     * One result list is reused by every parse and returned each time, so callers share the same
     * object.
     */
    private ResultList<IOrderItem> resultList = new ResultList<>();//用于中转结果数据集

    public DeliveryOrderGroupListDataSource(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
    }

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.grouporderlist.get";
    }

    @Override
    public TreeMap<String, String> getRequestParams(long pageIndex) {
        // With no known location the request carries no parameters.
        TreeMap<String, String> map = new TreeMap<>();
        SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();
        if (latestLocation != null) {
            map.put("longitude", Double.toString(latestLocation.getLongitude()));
            map.put("latitude", Double.toString(latestLocation.getLatitude()));
        }
        return map;
    }

    @Override
    public ResultList parseJSONObject2ResultList(JSONObject json) {

        if (json != null) {
            // optInt yields 0 for a missing key, so a missing count falls under the positive check
            // and leaves the old value.
            if (json.optInt("un_complete_count") > 0) {
                undoLabelNum = json.optInt("un_complete_count");
            }
            if (json.optInt("complete_count") > 0) {
                completeLabelNum = json.optInt("complete_count");
            }
            if (json.optInt("service_count") > 0) {
                setviceLabelNum = json.optInt("service_count");
            }
            if (json.has("daily_group_list")) {
                // The lists are cleared only when the group list key is present. Otherwise the old
                // lists stay, and mEntireOrders is rebuilt from them below.
                clean();

                JSONArray daily_dispatch_group_item = json.optJSONObject("daily_group_list").optJSONArray("doc_daily_dispatch_group_item");
                if (daily_dispatch_group_item != null) {
                    List<GroupModel> groupModel = JSON.parseArray(daily_dispatch_group_item.toString(), GroupModel.class);
                    int size = groupModel.size();

                    int undoGroupSize = 0;
                    int completeGroupSize = 0;
                    for (int i = 0; i < size; i++) {
                        GroupModel groupmodel = groupModel.get(i);
                        com.alibaba.fastjson.JSONObject completeList = groupmodel.completeList;
                        com.alibaba.fastjson.JSONObject unCompleteList = groupmodel.unCompleteList;
                        // Both sides use the same inner key. A missing array leaves that side
                        // null, so the group is left out of that list.
                        com.alibaba.fastjson.JSONArray completeItems = completeList.getJSONArray("doc_daily_dispatch_item");
                        com.alibaba.fastjson.JSONArray unCompleteItems = unCompleteList.getJSONArray("doc_daily_dispatch_item");
                        List<DeliveryOrder> completeOrders = null;
                        if (completeItems != null) {
                            completeOrders = JSON.parseArray(completeItems.toString(), DeliveryOrder.class);
                        }
                        List<DeliveryOrder> unCompleteOrders = null;
                        if (unCompleteItems != null) {
                            unCompleteOrders = JSON.parseArray(unCompleteItems.toString(), DeliveryOrder.class);
                        }
                        GroupItemModel groupItemModel = new GroupItemModel();
                        groupItemModel.completeCount = groupmodel.completeCount;
                        groupItemModel.groupId = groupmodel.groupId;
                        groupItemModel.groupName = groupmodel.groupName;
                        groupItemModel.toDispatchCount = groupmodel.un_complete_count;
                        // A group gets a to-deliver header only when it has an undelivered array,
                        // and a delivered header only when it has a delivered array. One
                        // GroupItemModel object is shared by both lists, and only undelivered
                        // groups enter groupIdList.
                        if (unCompleteOrders != null) {
                            mToDeliveryOrderList.add(groupItemModel);
                            groupIdList.add(groupItemModel.groupId);
                            entireOrderList.addAll(unCompleteOrders);
                            mToDeliveryOrderList.addAll(unCompleteOrders);
                            undoGroupSize++;
                        }
                        if (completeOrders != null) {
                            mCompleteOrderList.add(groupItemModel);
                            completeGroupSize++;
                            entireOrderList.addAll(completeOrders);
                            mCompleteOrderList.addAll(completeOrders);
                        }
                    }

                    // Example: two groups with 3 pending orders each give a list of 8 entries;
                    // minus 2 headers leaves 6 orders.
                    mOrdersToDispatchSize = mToDeliveryOrderList.size() - undoGroupSize;
                    mCompletedOrdersSize = mCompleteOrderList.size() - completeGroupSize;
                    // Filtering must follow the loop, since both filters read the now complete
                    // entireOrderList.
                    filter();
                    if (isSearchMode) {
                        List<DeliveryOrder> searchList = reSortSearchOrderList();
                        resultList.setListData(searchList.toArray(new IOrderItem[searchList.size()]));
                    } else {
                        refreshTab(resultList);
                    }
                }
            }
            // This runs even without a group list, rebuilding from whatever entireOrderList still
            // holds.
            mEntireOrders.setListData(entireOrderList.toArray(new DeliveryOrder[entireOrderList.size()]));
        }
        // Every parse, including one with null json, returns the shared result list marked as
        // ended.
        resultList.setIsEnd(true);
        return resultList;
    }

    public void refreshTab(ResultList<IOrderItem> resultList) {
        // An index outside 0 to 3 leaves the result list's data unchanged.
        switch (currentIndex) {
            case 0:
                resultList.setListData(mToDeliveryOrderList.toArray(new IOrderItem[mToDeliveryOrderList.size()]));
                break;
            case 1:
                resultList.setListData(mServiceOrderList.toArray(new IOrderItem[mServiceOrderList.size()]));
                break;
            case 2:
                resultList.setListData(mCompleteOrderList.toArray(new IOrderItem[mCompleteOrderList.size()]));
                break;
            case 3:
                resultList.setListData(haveMessageOrderList.toArray(new IOrderItem[haveMessageOrderList.size()]));
                break;
        }
    }

    private void filter() {
        filterOrder(messageFilter, haveMessageOrderList, 0);
        filterOrder(serviceFilter, mServiceOrderList, 1);
    }

    /**
     * A stable split: pending orders (status 0) first, then all others, each part keeping response
     * order.
     */
    private List<DeliveryOrder> reSortSearchOrderList(){
        List<DeliveryOrder> waitDeliveryItem = new ArrayList<>();
        List<DeliveryOrder> deliveryedItem = new ArrayList<>();
        List<DeliveryOrder> allSearchItem = new ArrayList<>();
        int size = entireOrderList.size();
        for (int i = 0; i < size; i++) {
            final DeliveryOrder entireOrder = entireOrderList.get(i);
            if (entireOrder.getStatus() == 0){
                waitDeliveryItem.add(entireOrder);
            }else {
                deliveryedItem.add(entireOrder);
            }
        }
        allSearchItem.addAll(waitDeliveryItem);
        allSearchItem.addAll(deliveryedItem);

        return allSearchItem;
    }


    /**
     * 按条件过滤订单，待派送的在前、已派送的在后，并插入对应的分隔项
     */
    private void filterOrder( Filtration filtration, ArrayList<IOrderItem> orderList, int type) {
        // The given list is cleared and rebuilt from entireOrderList on every call.
        orderList.clear();
        ArrayList<DeliveryOrder> tempWaitDeliveryItem = new ArrayList<>();
        ArrayList<DeliveryOrder> tempDeliveryedItem = new ArrayList<>();
        int size = entireOrderList.size();
        int waitDeliveryItemSize = 0;
        int deliveryedItemSize = 0;
        for (int i = 0; i < size; i++) {
            IOrderItem item = entireOrderList.get(i);
            if (item != null) {
                DeliveryOrder order = (DeliveryOrder) item;
                if (filtration.filter(order)) {
                    if (order.getStatus() == 0) {
                        waitDeliveryItemSize++;
                        tempWaitDeliveryItem.add(order);
                    } else {
                        deliveryedItemSize++;
                        tempDeliveryedItem.add(order);
                    }
                }
            }
        }
        orderList.addAll(tempWaitDeliveryItem);
        orderList.addAll(tempDeliveryedItem);
        // Type 0 sets the message count and any other type sets the service count, both before
        // dividers are added.
        if (type == 0) {
            mMessageOrderSize = orderList.size();
        } else {
            mServiceOrderSize = orderList.size();
        }
        // Example: 2 pending and 3 delivered matches give [divider, p1, p2, desc, d1, d2, d3]. The
        // described divider goes at index 3, which is waitDeliveryItemSize + 1, because the first
        // divider moved the pending orders down by one. With no pending matches it goes at index
        // 0.
        if (orderList.size() > 0) {
            if (waitDeliveryItemSize > 0) {
                DividerItem dividerItem = new DividerItem();
                orderList.add(0, dividerItem);
            }
            if (deliveryedItemSize > 0) {
                DividerWithDescItem dividerWithDescItem = new DividerWithDescItem(CourierSDK.instance().getApplicationContext().getString(R.string.cn_signed_order));
                orderList.add(waitDeliveryItemSize == 0 ? 0 : (waitDeliveryItemSize + 1), dividerWithDescItem);
            }
        }
    }

    /**
     * 完成分组之后对groupingItem和分组内的订单的数量需要做变动
     *
     * @param completedOrder
     */
    public void finishOrder(DeliveryOrder completedOrder) {

        //第一步在datasource中移除对应的deliveryItem
        //第二步需要根据订单内容来寻找对应的分组内容，并对其内容做更新
        int totalToDeliverySize = mToDeliveryOrderList.size();
        GroupItemModel matchingGroupItem = null;
        boolean isRemove = true;
        // Headers come before their orders, so the group's header is found before any sibling
        // order stops the loop. isRemove stays true only when no other order in the list shares
        // the completed order's poiId.
        for (int i = 0; i < totalToDeliverySize; i++) {
            IOrderItem iOrderItem = mToDeliveryOrderList.get(i);
            if (iOrderItem instanceof GroupItemModel && ((GroupItemModel) iOrderItem).groupId.equalsIgnoreCase(completedOrder.getPoiId())) {
                matchingGroupItem = (GroupItemModel) iOrderItem;
            }

            if (iOrderItem instanceof DeliveryOrder && ((DeliveryOrder) iOrderItem).getPoiId().equalsIgnoreCase(completedOrder.getPoiId()) && !completedOrder.getOrderId().equalsIgnoreCase(((DeliveryOrder) iOrderItem).getOrderId())) {
                isRemove = false;
                break;
            }

        }
        // Updates the header's counts. The same object may also sit in the delivered list, so its
        // counts change there too.
        if (matchingGroupItem != null) {
            matchingGroupItem.completeCount++;
            matchingGroupItem.toDispatchCount--;
        }
        // When the completed order was the last one in its group, the group header and its id are
        // dropped as well.
        if (isRemove) {
            if (matchingGroupItem != null) {
                mToDeliveryOrderList.remove(matchingGroupItem);
                groupIdList.remove(matchingGroupItem.groupId);
            }
        }
        mToDeliveryOrderList.remove(completedOrder);

        completedOrder.setStatus(1);
        // The dispatch count stops at 0 instead of going negative.
        if (mOrdersToDispatchSize >= 1) {
            mOrdersToDispatchSize--;
        }
        mCompletedOrdersSize++;

        //完成时需要处理已派送列表(complete)
        boolean isMatch = true;
        int totalCompleteListSize = mCompleteOrderList.size();
        int matchIndex = -1;//找到匹配索引
        // Looks for the group's header in the delivered list; the order is inserted just after it,
        // so the newest completed order leads its group.
        for (int j = 0; j < totalCompleteListSize; j++) {
            IOrderItem iThisOrderItem = mCompleteOrderList.get(j);
            if (iThisOrderItem instanceof GroupItemModel && ((GroupItemModel) iThisOrderItem).groupId.equalsIgnoreCase((completedOrder.getPoiId()))) {
                isMatch = false;
                matchIndex = j + 1;
                break;
            }
        }
        // With no delivered header for this group, the header and the order are added at the top
        // of the list.
        if (isMatch) {// need to add new
            mCompleteOrderList.add(0, matchingGroupItem);//插入首行
            mCompleteOrderList.add(1, completedOrder);//插入第二行
        } else {
            mCompleteOrderList.add(matchIndex, completedOrder);
        }

        // Filtering runs again because the order's status changed, which moves it past the
        // dividers in the message and service lists.
        filter();
    }

    /**
     * 配送包含留言的订单
     *
     * @param deliveryOrder
     * @return
     */
    private boolean isOrderWithTag(DeliveryOrder deliveryOrder) {
        // && binds tighter than ||, so an order matches when its user word is not blank, or when
        // it has a label list whose first label is non-empty.
        return StringUtil.isNotBlank(deliveryOrder.getUserWord())|| deliveryOrder.receiverLabelList != null && deliveryOrder.receiverLabelList.labels != null
                && deliveryOrder.receiverLabelList.labels.size() > 0 && !TextUtils.isEmpty(deliveryOrder.receiverLabelList.labels.get(0));
    }

    /**
     * 配送服务单
     *
     * @param deliveryOrder
     * @return
     */
    private boolean isServiceOrder(DeliveryOrder deliveryOrder) {
        return deliveryOrder.getServiceDetail() != null;
    }

    public void mergeLocker(List<DeliveryLockerGroup> result) {
        // Each to-deliver group header takes totalCells from the first locker group whose id
        // matches, ignoring case, or 0 when none matches. The headers are shared with the
        // delivered list, so headers there change as well.
        int totalLocker = result.size();
        for (IOrderItem iOrderItem : mToDeliveryOrderList) {
            if (iOrderItem instanceof GroupItemModel) {
                boolean hasLocker = false;
                for (int i = 0; i < totalLocker; i++) {
                    DeliveryLockerGroup deliveryLockerGroup = result.get(i);
                    if (!((GroupItemModel) iOrderItem).groupId.equalsIgnoreCase(deliveryLockerGroup.groupId)) {
                        continue;
                    }
                    ((GroupItemModel) iOrderItem).freeChestNumber = (deliveryLockerGroup.totalCells);
                    hasLocker = true;
                    break;
                }
                if (!hasLocker) {
                    ((GroupItemModel) iOrderItem).freeChestNumber = (0);
                }
            }
        }
    }

    public void showDefaultChest() {
        // Only headers in the to-deliver list are set, but delivered-list headers for the same
        // groups are the same objects and change too.
        for (IOrderItem iOrderItem : mToDeliveryOrderList) {
            if (iOrderItem instanceof GroupItemModel) {
                ((GroupItemModel) iOrderItem).freeChestNumber = -1;
            }
        }
    }

    public void hideChest() {
        for (IOrderItem iOrderItem : mToDeliveryOrderList) {
            if (iOrderItem instanceof GroupItemModel) {
                ((GroupItemModel) iOrderItem).freeChestNumber = -2;
            }
        }
    }

    /**
     * Counts, badge numbers and currentIndex are left as they are; only the lists and their result
     * wrappers are emptied.
     */
    public void clean() {
        resultList.setListData(null);
        mEntireOrders.setListData(null);
        entireOrderList.clear();
        mToDeliveryOrderList.clear();
        mCompleteOrderList.clear();
        haveMessageOrderList.clear();
        mServiceOrderList.clear();
        groupIdList.clear();
    }
}
