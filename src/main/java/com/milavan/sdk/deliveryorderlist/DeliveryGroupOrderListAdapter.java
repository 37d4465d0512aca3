/*
 * Drives a recycler list of delivery orders interleaved with group header rows and divider rows,
 * loading its pages through a DeliveryOrderGroupListDataSource. getNetworkLoader creates that data
 * source, and every other method reads its tab index, label counters, full order copy
 * (mEntireOrders) and group id list, so it must run before them. Binding an order row records its
 * read state and reports message or complaint tags. Finishing orders, merging refreshed SMS fields
 * and local filtering all touch both the visible list and mEntireOrders. The selection methods
 * keep order checks and group header checks in step, matching orders to groups by poiId against
 * groupId.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.DividerWithDescItem;
import com.milavan.sdk.common.base.adapter.IGroupItem;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.NetworkLoader;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.util.DeliveryReadStatusManager;
import com.milavan.sdk.util.OrderTagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds order completion, local and network search, and group-aware multi-selection on top of the
 * base list adapter.
 */
public class DeliveryGroupOrderListAdapter extends ListRecyclerViewAdapter<IOrderItem> implements
        CanFinishOrderAdapter, IUpdateSearchHistoryAdapter {
    private static final String TAG = "DeliveryGroupOrderTabListAdapter";

    /**
     * Replaced on every getNetworkLoader call; holds currentIndex (the active tab), undoLabelNum
     * and completeLabelNum, mEntireOrders (the unfiltered order list) and groupIdList.
     */
    protected DeliveryOrderGroupListDataSource dataSource;

    private Activity mContext;

    /**
     * 订单读取状态：订单被读取
     */
    public static final int STATUS_ORDER_HAS_READ = 1;
    /**
     * 订单读取状态：用户看过用户给的留言
     */
    public static final int STATUS_USER_HAS_READ = 2;

    /**
     * 本地过滤得到的订单
     */
    private List<DeliveryOrder> localFilteredOrders;

    /**
     * Tag keys registered with OrderTagManager in the constructor; uploadTag reports under one of
     * them per bound order.
     */
    private String TAG_MSG = "DELIVERY_USER_MSG_TAG";
    private String TAG_COMPLAIN = "DELIVERY_COMPLAIN_TAG";

    private GroupSelectedListener selectedListener;
    public Tip mTip;

    public DeliveryGroupOrderListAdapter(Activity context) {
        super();
        mContext = context;
        OrderTagManager.getInstance().register(TAG_MSG);
        OrderTagManager.getInstance().register(TAG_COMPLAIN);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        BaseViewHolder viewHolder = new DeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_new);
        ((DeliveryOrderListViewHolder) viewHolder).setEntranceType(1);
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {

        // Assumes the base adapter calls this only for positions holding a DeliveryOrder, since
        // the cast comes before the holder type check.
        DeliveryOrder order = (DeliveryOrder) getList().get(position);
        if (viewHolder instanceof DeliveryOrderListViewHolder) {
            DeliveryOrderListViewHolder holder = (DeliveryOrderListViewHolder) viewHolder;
            // Search results are expected with status 0 orders first; a category title shows on
            // row 0 and on the first row where status turns non-zero. Example: statuses [0, 0, 3,
            // 3] give a to-deliver title on row 0, a completed title on row 2 and none on rows 1
            // and 3; if row 0 is already non-zero it gets the completed title.
            if (isSearchMode()) {
                if (position == 0) {
                    if (((DeliveryOrder) getList().get(0)).getStatus() != 0) {
                        holder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                    } else {
                        holder.showCategory(mContext.getString(R.string.cn_to_delivery_1));
                    }
                } else if (((DeliveryOrder) getList().get(position - 1)).getStatus() == 0
                        && ((DeliveryOrder) getList().get(position)).getStatus() != 0) {
                    holder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                } else {
                    holder.hideCategory();
                }

                holder.relayoutTags();//在 category 变化了之后，需要重新 layouttag

            }
            // The tab index is passed so the row can render for the active tab.
            holder.setData(order, position, dataSource.currentIndex);
            uploadTag(order, position);

            // The bottom divider is hidden only when the next item is a group header or a
            // divider-with-description row; a null next item and the last row both keep it.
            if (position < getList().size() - 1) {
                IOrderItem item = getList().get(position + 1);
                if (item == null || (!(item instanceof IGroupItem) && !(item instanceof DividerWithDescItem))) {
                    holder.showDividerView();
                } else {
                    holder.hideDividerView();
                }
            } else {
                holder.showDividerView();
            }

            // The top divider appears only on the first row of tab 2.
            if (position == 0 && dataSource.currentIndex == 2) {
                holder.showTopDividerView();
            } else {
                holder.hideTopDeviderView();
            }

            // In search mode rows are never selectable, so the check box is hidden after the row
            // data is set.
            if (isSearchMode()) {
                holder.hideCheckView();
            }
        }
    }

    @Override
    protected void onBindDividerDescViewHolder(BaseViewHolder holder) {
        if (holder instanceof DividerDescItemViewHolder) {
            ((DividerDescItemViewHolder) holder).setDesc(mContext.getString(R.string.cn_signed_order));
        }
    }

    @Override
    protected BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return new DividerItemViewHolder(context, parent, R.layout.cn_divider_item);
    }

    @Override
    protected BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return new DividerDescItemViewHolder(context, parent, R.layout.cn_divider_desc_item);
    }

    /**
     * 设置各种已读状态的记录
     *
     * @param order
     */
    private void uploadTag(DeliveryOrder order, int position) {

        // Queues a read record when either flag is still unread. The action is 2 only when the
        // user message is unread and non-empty, otherwise 1; for example an order already read
        // whose empty message counts as unread still records 1.
        if (!order.isOrderRead() || (!order.isUserWordRead())) {
            OrderReadStatus orderReadStatus = new OrderReadStatus();//获取OrderReadStatus对象修改已读状态并存入DB;
            int readAction = STATUS_ORDER_HAS_READ;
            if (!order.isUserWordRead() && !TextUtils.isEmpty(order.getUserWord())) {
                readAction = STATUS_USER_HAS_READ;//有未读留言时返回2,否则只需要返回1
            }

            orderReadStatus.setOrder_id(order.getOrderId());
            orderReadStatus.setRead_action(readAction);
            DeliveryReadStatusManager.getInstance().add(orderReadStatus, position);
        }

        // The message tag takes precedence; the complaint tag is reported only when there is no
        // user message and the receiver label list has at least one label.
        if (!TextUtils.isEmpty(order.getUserWord())) {//用户留言和投诉不同时上报
            OrderTagManager.getInstance().upload(order, TAG_MSG, "Page_CNDDeliverSDK_PackageList", "SMSordershow");
        } else if (order.receiverLabelList != null && order.receiverLabelList.labels != null
                && order.receiverLabelList.labels.size() > 0) {
            OrderTagManager.getInstance().upload(order, TAG_COMPLAIN, "Page_CNDDeliverSDK_PackageList", "customercomplaint");
        }
    }

    /**
     * 获取订单待派件数目
     *
     * @return
     */
    public int getOrdersToDispatchSize() {
        // Kept current locally by finishOrder, which moves labelled orders from this counter to
        // completeLabelNum.
        return dataSource.undoLabelNum;
    }

    @Override
    public void reset(boolean syncRequest) {
        // The empty state text, image and button are configured before the base reset reloads the
        // list.
        showEmptyViews();
        super.reset(syncRequest);
    }

    @Override
    public NetworkLoader getNetworkLoader() {
        // The search mode flag is fixed when the data source is created, so a subclass overriding
        // isSearchMode gets a matching source on the next reset.
        dataSource = new DeliveryOrderGroupListDataSource(isSearchMode());
        return dataSource;
    }

    @Override
    protected BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup parent) {
        GroupItemViewHolder holder = new GroupItemViewHolder(context, parent, R.layout.cn_group_item);
        // Each listener call reports only the number of orders whose check state actually changed,
        // negated on cancel, so the receiver can add it as a delta. Example: selecting a group
        // with three unchecked selectable orders reports 3, cancelling it afterwards reports -3.
        holder.addGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onGroupSelect(String groupId) {
                int count = setGroupSelected(true, groupId);
                if (selectedListener != null) {
                    selectedListener.onGroupSelected(count);
                }
            }

            @Override
            public void onCancelGroupSelect(String groupId) {
                int count = setGroupSelected(false, groupId);
                if (selectedListener != null) {
                    selectedListener.onGroupSelected(-count);
                }

            }
        });
        return holder;
    }

    @Override
    protected void onBindGroupViewHolder(BaseViewHolder holder, int position) {
        // Group positions are expected to hold GroupItemModel instances.
        GroupItemModel model = (GroupItemModel) findItemByPosition(position);
        ((GroupItemViewHolder) holder).setData(model, dataSource.currentIndex);
    }

    /**
     * Does nothing for an empty id. Removes the first visible order with this id, updates the
     * label counters and the data source, then rebuilds mEntireOrders without the id and refreshes
     * the tab result.
     */
    public void finishOrder(String orderId, boolean notifyImmediately) {
        if (!StringUtil.isEmpty(orderId)) {
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder && orderId
                        .equals(((DeliveryOrder) item).getOrderId())) {
                    removeItem(item);
                    String labelType = null;
                    String existLabelFrom = null;
                    if (((DeliveryOrder) item).getOrderLabel() != null) {
                        try {
                            // A label that fails to parse is logged and leaves labelType null, so
                            // it does not count towards the label counters.
                            labelType = JSON.parseObject((((DeliveryOrder) item).getOrderLabel()), OrderLabel.class).getType();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                    if (((DeliveryOrder) item).receiverLabelList != null && ((DeliveryOrder) item).receiverLabelList.labels != null &&
                            ((DeliveryOrder) item).receiverLabelList.labels.size() > 0) {
                        existLabelFrom = ((DeliveryOrder) item).receiverLabelList.labels.get(0);
                    }

                    // Only orders carrying an expire label, a parsed order label type or a
                    // receiver label move between counters. Example: undo 5, complete 2 become
                    // undo 4, complete 3.
                    if (!TextUtils.isEmpty(((DeliveryOrder) item).getExpireLabel()) || !TextUtils.isEmpty(labelType)
                            || !TextUtils.isEmpty(existLabelFrom)) {
                        dataSource.undoLabelNum--;
                        dataSource.completeLabelNum++;
                    }

                    dataSource.finishOrder((DeliveryOrder) item);

                    // Stops at the first match so iteration does not continue over the list that
                    // removeItem just changed.
                    break;
                }
            }

            // finishOrders passes false and notifies once after the whole batch.
            if (notifyImmediately) {
                notifyDataSetChanged();
            }

            //去除mEntireOrders列表中的item对象
            List<DeliveryOrder> remainingOrders = new ArrayList<>();
            if (dataSource.mEntireOrders.getListData() != null) {
                for (IOrderItem item : dataSource.mEntireOrders.getListData()) {
                    if (item != null && item instanceof DeliveryOrder && !orderId
                            .equals(((DeliveryOrder) item).getOrderId())) {
                        remainingOrders.add((DeliveryOrder) item);
                    }
                }
            }
            if (remainingOrders.size() > 0) {
                DeliveryOrder[] remainingArray = new DeliveryOrder[remainingOrders.size()];
                remainingOrders.toArray(remainingArray);
                dataSource.mEntireOrders.setListData(remainingArray);
            } else {
                // An empty remainder is stored as null list data rather than an empty array;
                // filter treats both as no data.
                dataSource.mEntireOrders.setListData(null);
            }

            // A fresh result is filled by the data source from the updated state and installed as
            // the tab content.
            ResultList<IOrderItem> tabResult = new ResultList<>();
            dataSource.refreshTab(tabResult);
            setTabResultList(tabResult);
        }
    }

    @Override
    public void finishOrders(ArrayList<String> orderIds) {
        // Finishes each id without notifying, then refreshes the view once.
        int len = orderIds.size();
        for (int i = 0; i < len; i++) {
            finishOrder(orderIds.get(i), false);
        }
        notifyDataSetChanged();
    }

    public void showEmptyViews() {
        // Records a statistics hit every time the empty state is configured, including on each
        // reset.
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showEmptyView");
        setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
        setEmptyImageRes(R.drawable.cn_delivery_orders_empty);

        setEmptyButton(R.string.cn_delivery_orders_empty_button_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state button asks for confirmation first; only the positive button
                // sends the no-data feedback, and cancel just closes the dialog.
                createDialogBuilder(0,
                        mContext.getString(R.string.cn_delivery_orders_empty_dialog_title),
                        mContext.getString(R.string.cn_delivery_orders_empty_dialog_msg))
                        .setPositiveButton(R.string.cn_delivery_orders_empty_dialog_submit, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateFeedbackToServer();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create(R.layout.cn_custom_dialog_blue)
                        .show();
            }
        });
    }

    public CustomDialog.Builder createDialogBuilder(int titleIcon, String title, String message) {
        return new CustomDialog.Builder(mContext)
                .setTitleIcon(titleIcon)
                .setTitle(title)
                .setMessage(message);
    }

    private void updateFeedbackToServer() {
        // A TreeMap keeps the request parameters ordered by key.
        TreeMap<String, String> maps = new TreeMap<String, String>();
        maps.put("method", "milavan.yima.feedback.save");
        maps.put("feedback_type", "1");
        maps.put("feedback_desc", "派件无数据");//反馈内容

        JsonObjectRequest request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest("milavan_yima_feedback_save_response", maps,
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg msg) {
                                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        });

        // The tag lets pending feedback requests be cancelled as a group through the Volley queue.
        request.setTag("adapt_request");
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Fetches current data for the given order ids and merges a few SMS-related fields into the
     * lists. The empty check also protects getSpecifiedOrderParams, which needs at least one id.
     */
    public void updateOrders(String[] orders) {
        if (orders == null || orders.length == 0) {
            return;
        }
        JsonObjectRequest request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest("milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams
                                (orders),
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {

                                ResultList<DeliveryOrder> resultList = null;
                                // The whole node is parsed first; when it also holds a
                                // doc_daily_dispatch_item array, that array replaces the list
                                // data. Parse errors are only printed, leaving resultList null or
                                // unchanged, which mergeOrders tolerates.
                                if (response != null && response.has("doc_dispatch_item_list")) {
                                    try {
                                        resultList = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(),
                                                new TypeReference<ResultList<DeliveryOrder>>() {
                                                });
                                        if (response.has("doc_dispatch_item_list") && response.getJSONObject
                                                ("doc_dispatch_item_list").has
                                                ("doc_daily_dispatch_item")) {
                                            JSONArray jsonArray = response.getJSONObject("doc_dispatch_item_list")
                                                    .getJSONArray("doc_daily_dispatch_item");
                                            List<DeliveryOrder> temp = JSON.parseArray(jsonArray.toString(),
                                                    DeliveryOrder.class);
                                            DeliveryOrder[] tempArray1 = new DeliveryOrder[temp.size()];
                                            temp.toArray(tempArray1);
                                            resultList.setListData(tempArray1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                mergeOrders(resultList);
                            }

                            // A failed request leaves both lists unchanged.
                            @Override
                            public void onResponseFailed(SimpleMsg msg) {
                            }
                        });

        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getSpecifiedOrderParams(String[] orders) {
        TreeMap<String, String> maps = new TreeMap<String, String>();
        maps.put("method", "milavan.yima.dispatch.list.specified.get");

        // Joins ids with commas and drops the trailing one. Example: {"A", "B"} builds "A,B," and
        // becomes "A,B".
        StringBuilder ordStr = new StringBuilder();
        for (String orderId : orders) {
            ordStr.append(orderId);
            ordStr.append(",");
        }
        ordStr.deleteCharAt(ordStr.length() - 1);

        maps.put("order_ids", ordStr.toString());
        return maps;
    }

    /**
     * Orders with a blank id are skipped; each remaining order patches both lists and the view
     * refreshes once at the end.
     */
    private void mergeOrders(ResultList<DeliveryOrder> responses) {
        if (responses == null || responses.getListData() == null || responses.getListData().length == 0) {
            return;
        }

        for (DeliveryOrder order : responses.getListData()) {
            if (order != null && StringUtil.isNotBlank(order.getOrderId())) {
                modifyCurrentList(order);

                modifyEntireList(order);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only canSendMessage, notificationCount, prompt and lastSmsStatus onto the first
     * visible order with the same id; its other fields stay as loaded.
     */
    private void modifyCurrentList(DeliveryOrder response) {
        if (getList() == null || getList().size() == 0) {
            return;
        }
        for (IOrderItem order : getList()) {
            if (order != null && order instanceof DeliveryOrder &&
                    response.getOrderId().equals(((DeliveryOrder) order).getOrderId())) {
                ((DeliveryOrder) order).setCanSendMessage(response.isCanSendMessage());
                ((DeliveryOrder) order).setNotificationCount(response.getNotificationCount());
                ((DeliveryOrder) order).setPrompt(response.getPrompt());
                ((DeliveryOrder) order).setLastSmsStatus(response.getLastSmsStatus());
                return;
            }
        }
    }

    /**
     * Applies the same patch to mEntireOrders so results from a later filter call show the
     * refreshed values.
     */
    private void modifyEntireList(DeliveryOrder response) {
        if (dataSource.mEntireOrders == null || dataSource.mEntireOrders.getListData() == null || dataSource.mEntireOrders.getListData()
                .length == 0) {
            return;
        }
        for (IOrderItem order : dataSource.mEntireOrders.getListData()) {
            if (order != null && order instanceof DeliveryOrder &&
                    response.getOrderId().equals(((DeliveryOrder) order).getOrderId())) {
                ((DeliveryOrder) order).setCanSendMessage(response.isCanSendMessage());
                ((DeliveryOrder) order).setNotificationCount(response.getNotificationCount());
                ((DeliveryOrder) order).setPrompt(response.getPrompt());
                ((DeliveryOrder) order).setLastSmsStatus(response.getLastSmsStatus());
                return;
            }
        }
    }

    /**
     * 本地过滤，模糊匹配运单号、名字、地址
     *
     * @param content
     */
    public void filter(String content) {
        // Does nothing while there is no full order list to search.
        if (dataSource.mEntireOrders != null && dataSource.mEntireOrders.getListData() != null && dataSource.mEntireOrders
                .getListData().length !=
                0) {
            // An empty query restores the full unfiltered list.
            if (StringUtil.isEmpty(content)) {
                setResultList(dataSource.mEntireOrders);
                notifyCheckStateChanged();
            } else {
                ResultList<IOrderItem> orderResultList = new ResultList<IOrderItem>();
                // The filtered result is marked as the last page.
                orderResultList.setIsEnd(true);
                List<DeliveryOrder> temp = new ArrayList<>();
                for (IOrderItem item : dataSource.mEntireOrders.getListData()) {
                    // Matching is a case-sensitive substring test, see match. Example: "12"
                    // matches mail number "A123".
                    if (item instanceof DeliveryOrder && match((DeliveryOrder) item, content)) {
                        temp.add((DeliveryOrder) item);
                    }
                }
                if (temp.size() > 0) {
                    DeliveryOrder[] temp2 = new DeliveryOrder[temp.size()];
                    temp.toArray(temp2);
                    orderResultList.setListData(temp2);
                } else {
                    setEmptyMsg("搜索无结果");
                    orderResultList.setListData(null);
                }

                // Saved for filterWithLocalAndNetwork; an empty query leaves the previous value in
                // place.
                localFilteredOrders = temp;
                setResultList(orderResultList);
                notifyCheckStateChanged();
            }
        }
    }

    /**
     * 本地过滤+网络搜索
     *
     * @param content
     */
    public void filterWithLocalAndNetwork(String content) {
        // Hands the presenter the latest local matches and this adapter, which implements
        // IUpdateSearchHistoryAdapter.
        DeliverySearchOrderPresenter deliverySearchOrderPresenter = new DeliverySearchOrderPresenter(mContext, content, localFilteredOrders, this);
        deliverySearchOrderPresenter.start();
    }

    /**
     * 刷新选择态
     */
    protected void notifyCheckStateChanged() {
        // A broadcast without extras; receivers are expected to query the adapter's check state
        // themselves.
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    /**
     * Checks mail number, receiver name and address in that order and returns true on the first
     * field containing the text; a null item never matches.
     */
    private boolean match(DeliveryOrder item, String content) {
        if (item != null) {
            if (item.getMailNo() != null && item.getMailNo().contains(content)) {
                return true;
            } else if (item.getReceiverName() != null && item.getReceiverName().contains(content)) {
                return true;
            } else if (item.getReceiverAddress() != null && item.getReceiverAddress().contains(content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks every selectable order and returns how many there are, including ones already
     * checked. A group header is checked only when its selectable count equals toDispatchCount on
     * tab 0, otherwise completeCount. Example: a group with toDispatchCount 3 but two selectable
     * orders keeps its header unchecked.
     */
    public int selectAll() {
        int count = 0;
        if (!isEmpty()) {
            Map<String, Integer> groupAllCount = new HashMap<>();

            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder && ((DeliveryOrder) item).canBeSelected()) {
                    count++;

                    // Counts selectable orders per poiId for the group header comparison below.
                    if (groupAllCount.get(((DeliveryOrder) item).getPoiId()) == null) {
                        groupAllCount.put(((DeliveryOrder) item).getPoiId(), 1);
                    } else {
                        groupAllCount.put(((DeliveryOrder) item).getPoiId(), groupAllCount.get(((DeliveryOrder) item).getPoiId()) + 1);
                    }

                    item.setChecked(true);
                }
            }


            for (IOrderItem item : getList()) {
                // Group items are cast to GroupItemModel to read groupId and the counts.
                if (item != null && item instanceof IGroupItem && groupAllCount.containsKey(((GroupItemModel) item).groupId)) {

                    if (groupAllCount.get(((GroupItemModel) item).groupId) == ((dataSource.currentIndex == 0) ? ((GroupItemModel) item).toDispatchCount : ((GroupItemModel) item).completeCount)) {
                        item.setChecked(true);
                    }
                }
            }

            notifyDataSetChanged();
        }
        return count;
    }

    /**
     * @param groupId 设置组选择标志
     */
    protected int setGroupSelected(boolean checked, String groupId) {
        // Touches only selectable orders whose poiId matches groupId ignoring case, and counts
        // only those whose state changes; the group header itself is left to the caller.
        int count = 0;
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder && ((DeliveryOrder) item).canBeSelected() && ((DeliveryOrder) item)
                    .getPoiId().equalsIgnoreCase(groupId)) {
                if (((DeliveryOrder) item).isChecked() != checked) {
                    count++;
                    item.setChecked(checked);
                }
            }
        }
        notifyDataSetChanged();
        return count;
    }

    public void cancelSelectAll() {
        if (!isEmpty()) {
            // Clears every item, group headers included.
            for (IOrderItem item : getList()) {
                if (item != null) {
                    item.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * canBeSelectedCount counts selectable orders, leaving out those with non-zero status when
     * checkGroupState is true; selectedCount counts every checked order, selectable or not.
     */
    public CheckState getCurrentCheckState(boolean checkGroupState) {
        CheckState state = new CheckState();
        state.selectedGroupSet = new HashSet<>();
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder) {
                if (((DeliveryOrder) item).canBeSelected()) {
                    state.canBeSelectedCount++;
                    if (checkGroupState && ((DeliveryOrder)item).getStatus() != 0) {
                        state.canBeSelectedCount--;
                    }
                }
                if (((DeliveryOrder) item).isChecked()) {
                    state.selectedCount++;
                    state.selectedGroupSet.add(((DeliveryOrder) item).getPoiId());
                }
            }
        }

        // A group stays in the set only if every order with that poiId, selectable or not, is
        // checked. Example: a group with one checked and one unchecked order is removed.
        for (Iterator<String> iterator = state.selectedGroupSet.iterator(); iterator.hasNext(); ) {
            String groupId = iterator.next();
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder && ((DeliveryOrder) item).getPoiId().equalsIgnoreCase
                        (groupId) && !((DeliveryOrder) item).isChecked()) {
                    iterator.remove();
                    break;
                }
            }
        }
        return state;
    }

    /**
     * Sets each group header's check from set membership but does not refresh the view; the caller
     * must notify.
     */
    public void refreshGroupCheckState(CheckState state) {
        if (state == null || state.selectedGroupSet == null) {
            return;
        }
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof GroupItemModel) {
                if (state.selectedGroupSet.contains(((GroupItemModel) item).groupId)) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
    }


    @Override
    public void updateSearchHistoryOrders(ResultList<DeliveryOrder> list) {
        // An empty or missing result sets the no-results message and still installs an empty list.
        if (list.getListData() == null || list.getListData().length < 1) {
            setEmptyMsg("搜索无结果");
        }

        ResultList<IOrderItem> orderResultList = new ResultList<IOrderItem>();
        List<IOrderItem> temp = new ArrayList<>();
        if (list.getListData() != null) {
            for (DeliveryOrder deliveryOrder : list.getListData()) {
                temp.add(deliveryOrder);
            }
        }
        // A zero-length array is installed when there are no results, unlike filter, which
        // installs null.
        IOrderItem[] temp2 = new IOrderItem[temp.size()];
        temp.toArray(temp2);

        orderResultList.setListData(temp2);

        setResultList(orderResultList);
        notifyCheckStateChanged();
    }

    public void setSelectedListener(GroupSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * 列表为空且没有 header 时才算空
     *
     * @return
     */
    @Override
    public boolean isEmpty() {
        // selectAll and cancelSelectAll rely on this, so a list with only header views still
        // counts as non-empty.
        return super.isEmpty() && getHeaderViewCount() < 1;
    }

    /**
     * Returns null when the list is missing or empty, otherwise the ids of checked orders,
     * possibly none.
     */
    public ArrayList<String> getSelectedOrders() {
        if (getList() == null || getList().size() == 0) {
            return null;
        }
        ArrayList<String> selectedList = new ArrayList<>();
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder && ((DeliveryOrder) item).isChecked()) {
                selectedList.add(((DeliveryOrder) item).getOrderId());
            }
        }
        return selectedList;
    }

    /**
     * A subclass returning true gets category titles, hidden check boxes and a search-mode data
     * source.
     */
    protected boolean isSearchMode() {
        return false;
    }

    /**
     * After each load, broadcasts the check state if isNeedNotify allows it and reports the undo
     * label count to CourierSDK.
     */
    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();

        if(isNeedNotify()) {
            notifyCheckStateChanged();
        }

        CourierSDK.instance().notifyOrderNumberChanged(getOrdersToDispatchSize());
        if (queryLockerListener != null) {
            // Joins group ids with commas and calls the listener only when there is at least one
            // id. Example: ["G1", "G2"] gives "G1,G2".
            StringBuilder builder = new StringBuilder();
            int size = dataSource.groupIdList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    builder.append(dataSource.groupIdList.get(i));
                    builder.append(",");
                }

                builder.deleteCharAt(builder.length() - 1);

                queryLockerListener.queryLocker(builder.toString());
            }
        }
    }

    protected boolean isNeedNotify() {
        return true;
    }

    public interface GroupSelectedListener {
        void onGroupSelected(int count);
    }

    /**
     * 快递柜信息查询监听器
     */
    public interface QueryLockerListener {
        void queryLocker(String groupIds);
    }

    /**
     * Optional; when null, onRequestFinished skips building the group id string.
     */
    private QueryLockerListener queryLockerListener;

    public void setQueryLockerListener(QueryLockerListener listener) {
        this.queryLockerListener = listener;
    }

}
