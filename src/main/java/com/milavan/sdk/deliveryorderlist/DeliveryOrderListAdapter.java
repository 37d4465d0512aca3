/*
 * Backs a RecyclerView of delivery orders, putting section headers between pending and completed
 * orders and managing selection, local search and order completion. Its data source comes from
 * getNetworkLoader, whose counters and full order array (mEntireOrders) the adapter reads and
 * edits. Filtering swaps the displayed ResultList and leaves mEntireOrders untouched. Finishing an
 * order removes it from the displayed list and from mEntireOrders, and moves it between the data
 * source's pending and completed lists and counts. Server refreshes copy only a few fields onto
 * matching orders. Each change to the check state is reported through an
 * "order_check_state_changed" broadcast sent via the activity.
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
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListDataSource;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements CanFinishOrderAdapter,
		IUpdateSearchHistoryAdapter {

	private static final String TAG = DeliveryOrderListAdapter.class.getSimpleName();

	/**
	 * Holds the adapter's Tip object; nothing in this adapter reads or sets it.
	 */
	public Tip mTip;

	protected Activity mContext;

	/**
	 * Stays null until getNetworkLoader runs, so every method that reads counters or mEntireOrders
	 * needs that call to have happened first.
	 */
	protected DeliveryOrderListDataSource mDeliveryOrderListDataSource;

	/**
	 * Holds the orders matched by the last filter call with a non-empty key; it stays null if that
	 * never happened, and filterWithLocalAndNetwork passes it on as is.
	 */
	private List<DeliveryOrder> localFilteredOrders;
	private OrderRemoveListener orderRemoveListener;

	public DeliveryOrderListAdapter(Activity context) {
		this.mContext = context;
	}

	@Override
	protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
		// The holder is built with the stored activity, not the context argument, and always uses
		// entrance type 1.
		DeliveryOrderListViewHolder itemViewHolder = new DeliveryOrderListViewHolder(mContext, parent,
				R.layout.cn_delivery_order_list_item_new);
		itemViewHolder.setEntranceType(1);
		return itemViewHolder;
	}

	@Override
	protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
		DeliveryOrder item = getList().get(position);

		if (viewHolder instanceof DeliveryOrderListViewHolder) {
			DeliveryOrderListViewHolder itemViewHolder = (DeliveryOrderListViewHolder) viewHolder;
			// The list is expected to be ordered by status. The first row always gets a header,
			// pending or completed depending on its status. A later row gets a header only where
			// its status differs from the row above. For statuses 0,0,1,1, rows 0 and 2 show
			// headers and rows 1 and 3 hide them.
			if (position == 0) {
				DeliveryOrder order = getList().get(0);
				if (order.getStatus() != 0) {
					itemViewHolder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
				} else {
					itemViewHolder.showCategory(mContext.getString(R.string.cn_to_delivery_1));
				}
			} else {
				boolean sameCategory = (getList().get(position - 1).getStatus() == getList().get(position).getStatus());
				if (!sameCategory) {
					itemViewHolder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
				} else {
					itemViewHolder.hideCategory();
				}
			}
			itemViewHolder.setData(item, position);
		}
	}

	public int getOrdersToDispatchSize() {
		return mDeliveryOrderListDataSource.mOrdersToDispatchSize;
	}

	@Override
	public void reset(boolean shouldClearFooter) {
		// Sets up the empty-state message, image and button before the base reset, so an empty
		// result shows the configured empty view.
		showEmptyViews();
		super.reset(shouldClearFooter);
	}

	public void showEmptyViews() {
		CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showEmptyView");

		setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
		setEmptyImageRes(R.drawable.cn_delivery_orders_empty);
		// The empty-state button opens a confirmation dialog; only its positive button sends the
		// feedback request, and cancel just closes it.
		setEmptyButton(R.string.cn_delivery_orders_empty_button_txt, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialogBuilder(0, mContext.getString(R.string.cn_delivery_orders_empty_dialog_title),
						mContext.getString(R.string.cn_delivery_orders_empty_dialog_msg))
						.setPositiveButton(R.string.cn_delivery_orders_empty_dialog_submit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateFeedbackToServer();
							}
						}).setNegativeButton(R.string.cn_cancel, null).create(R.layout.cn_custom_dialog_blue).show();
			}
		});
	}

	private void updateFeedbackToServer() {
		// Request parameters go in a TreeMap, so they are iterated in sorted key order.
		TreeMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("method", "milavan.yima.feedback.save");
		parameter.put("feedback_type", "1");
		parameter.put("feedback_desc", "派件无数据");

		JsonObjectRequest registRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_feedback_save_response", parameter,
				new CPJsonObjectRequest.RequestHandler() {

					@Override
					public void onResponseSuccess(JSONObject response) {
						Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponseFailed(SimpleMsg simpleMsg) {
						Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
					}
				});
		// With a tag, Volley can cancel the request by tag; caching is off so every submission
		// reaches the server.
		registRequest.setTag("adapt_request");
		registRequest.setShouldCache(false);
		CourierSDK.instance().requestQueue().add(registRequest);
	}

	@Override
	public boolean loadNext() {
		return super.loadNext();
	}

	public void filter(String key) {
		// With no full order list there is nothing to search, so the displayed list is left
		// unchanged.
		if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null
				|| mDeliveryOrderListDataSource.mEntireOrders.getListData().length == 0) {
			return;
		}
		// 清除关键词，显示全部。
		if (StringUtil.isEmpty(key)) {
			setResultList(mDeliveryOrderListDataSource.mEntireOrders);
			notifyCheckStateChanged();
			return;
		}
		ResultList<DeliveryOrder> orders = new ResultList<DeliveryOrder>();
		// Marked as ended because a local filter result is complete and has no further pages.
		orders.setIsEnd(true);
		List<DeliveryOrder> filteredOrders = new ArrayList<DeliveryOrder>();
		DeliveryOrder[] entireOrders = mDeliveryOrderListDataSource.mEntireOrders.getListData();
		for (DeliveryOrder order : entireOrders) {
			if (match(order, key)) {
				filteredOrders.add(order);
			}
		}
		if (filteredOrders.size() > 0) {
			DeliveryOrder[] filteredOrderList = new DeliveryOrder[filteredOrders.size()];
			filteredOrders.toArray(filteredOrderList);
			orders.setListData(filteredOrderList);
		} else {
			// 搜索无结果，显示空列表。
			setEmptyMsg("搜索无结果");
			orders.setListData(null);

		}
		localFilteredOrders = filteredOrders;
		setResultList(orders);
		notifyCheckStateChanged();
	}

	public void filterWithLocalAndNetwork(String key) {

		// Hands the last local matches and this adapter, as the update target, to a presenter that
		// can combine them with a network search.
		DeliverySearchOrderPresenter presenter = new DeliverySearchOrderPresenter(mContext, key, localFilteredOrders, this);
		presenter.start();

	}


	/**
	 * 更新本地单子获取网络获取的单子
	 * @param orders
	 */
	@Override
	public void updateSearchHistoryOrders(ResultList<DeliveryOrder> orders) {
		//设置搜索为空的提示
		if(orders.getListData() == null || orders.getListData().length < 1){
			setEmptyMsg("搜索无结果");
		}
		setResultList(orders);
		notifyCheckStateChanged();
	}


	/**
	 * Plain case-sensitive substring test on mail number, then receiver name, then address; the
	 * first field that matches wins. A null order never matches. With key "12", an order whose
	 * mail number holds "9123" matches.
	 */
	private boolean match(DeliveryOrder order, String key) {
		boolean matched = false;
		if (order != null) {
			if (order.getMailNo() != null && order.getMailNo().contains(key)) {
				matched = true;
			} else if (order.getReceiverName() != null && order.getReceiverName().contains(key)) {
				matched = true;
			} else if (order.getReceiverAddress() != null && order.getReceiverAddress().contains(key)) {
				matched = true;
			}
		}
		return matched;
	}

	/**
	 * 全选可选订单
	 * @return 本次选择的订单数量
	 */
	public int selectAll() {
		int selectedCount = 0;
		if (!isEmpty()) {
			// Only orders that report canBeSelected are checked and counted, so the return value
			// can be less than the list size.
			for (DeliveryOrder order : getList()) {
				if (order != null && order.canBeSelected()) {
					order.setChecked(true);
					selectedCount++;
				}
			}
			notifyDataSetChanged();
		}
		return selectedCount;
	}

	/** 全不选所有订单(包含待派件订单和已完成订单) */
	public void cancelSelectAll() {
		if (!isEmpty()) {
			for (DeliveryOrder order : getList()) {
				if (order != null) {
					order.setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 获取列表项全选状态 */
	public CheckState getCurrentCheckState() {
		// The selectable count uses canSendSMS rather than canBeSelected, while selectedCount
		// counts every checked order.
		CheckState state = new CheckState();
		for (DeliveryOrder order : getList()) {
			if (order != null) {
				if (order.canSendSMS()) {
					state.canBeSelectedCount++;
				}
				if (order.isChecked()) {
					state.selectedCount++;
				}
			}
		}
		return state;
	}

	/**
	 * 完成本地同类标签单子的一单
	 *
	 * @param orderId
	 * @param isNotify 但更新的单子较多时，建议先不自动通知更新，在最后一次调用时设置为需要通知。
	 */
	public void finishOrder(String orderId, boolean isNotify) {
		if (StringUtil.isEmpty(orderId)) {
			return;
		}
		// Only the first order with this id is handled; the loop stops right after it.
		for (DeliveryOrder order : getList()) {
			if (order != null && orderId.equals(order.getOrderId())) {
				removeItem(order);
				String orderTagType = null;
				// A label that fails to parse is logged and treated as having no type, so it
				// doesn't block completion.
				if (order.getOrderLabel() != null) {
					try {
						OrderLabel label = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
						orderTagType = label.getType();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
				}

				String roTag = null;
				if (order.receiverLabelList != null && order.receiverLabelList.labels != null
						&& order.receiverLabelList.labels.size() > 0) {
					roTag = order.receiverLabelList.labels.get(0);
				}
				// The order moves one from the pending label count to the completed one if it has
				// an expiry label, a parsed label type or a first receiver label.
				if (!TextUtils.isEmpty(order.getExpireLabel()) || !TextUtils.isEmpty(orderTagType) || !TextUtils.isEmpty(roTag)) { // 转移单子时，未完成标签数更新
					mDeliveryOrderListDataSource.undoLabelNum--;
					mDeliveryOrderListDataSource.completeLabelNum++;
				}
				mDeliveryOrderListDataSource.toDeliveryOrderList.remove(order);

				order.setStatus(1);
				// The pending count is reduced only while at least 1, so it never goes negative;
				// the completed count always rises.
				if (mDeliveryOrderListDataSource.mOrdersToDispatchSize >= 1) {
					mDeliveryOrderListDataSource.mOrdersToDispatchSize--;
				}
				mDeliveryOrderListDataSource.mCompletedOrdersSize++;
				mDeliveryOrderListDataSource.completeOrderList.add(order);
				break;
			}
		}

		if (isNotify) {
			notifyDataSetChanged();
		}

		// The tab data source also gets its tab counts refreshed from the new totals, with 0
		// passed as the last count.
		if (mDeliveryOrderListDataSource instanceof DeliveryOrderTabListDataSource) {
			DeliveryOrderTabListDataSource deliveryOrderTabListDataSource = (DeliveryOrderTabListDataSource) mDeliveryOrderListDataSource;
			deliveryOrderTabListDataSource.tabChangeManager.setOrderCount(mDeliveryOrderListDataSource.mOrdersToDispatchSize,
					mDeliveryOrderListDataSource.mServiceOrderSize, mDeliveryOrderListDataSource.mCompletedOrdersSize, 0);
		}

		if (mDeliveryOrderListDataSource.mEntireOrders.getListData() == null) {
			return;
		}
		// mEntireOrders is rebuilt without the finished id, so clearing a search no longer shows
		// it. If no orders remain, its list data becomes null instead of an empty array.
		List<DeliveryOrder> items = new ArrayList<DeliveryOrder>();
		for (DeliveryOrder order : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
			if (order != null && !orderId.equals(order.getOrderId())) {
				items.add(order);
			}
		}
		if (items.size() > 0) {
			DeliveryOrder[] datas = new DeliveryOrder[items.size()];
			items.toArray(datas);
			mDeliveryOrderListDataSource.mEntireOrders.setListData(datas);
		} else {
			mDeliveryOrderListDataSource.mEntireOrders.setListData(null);
		}
	}

	@Override
	public void finishOrders(ArrayList<String> orderIds) {
		// Each order is finished without its own refresh, and the list is refreshed once at the
		// end.
		int i = 0, count = orderIds.size();
		for (i = 0; i < count; i++) {
			finishOrder(orderIds.get(i), false);
		}

		notifyDataSetChanged();
	}




	/**
	 * 更新特定order_id的信息，<br>
	 * 更新部分字段：通知个数、短信可发状态、提示文案、短信通知状态
	 */
	public void updateOrders(final String[] orderIds) {
		// Returning here on empty input also guarantees getSpecifiedOrderParams has a trailing
		// comma to delete.
		if (orderIds == null || orderIds.length == 0) {
			return;
		}

		JsonObjectRequest specifiedOrdersUpdateRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
				"milavan_yima_dispatch_list_specified_get_response",
				getSpecifiedOrderParams(orderIds), new CPJsonObjectRequest.RequestHandler() {
					@Override
					public void onResponseSuccess(JSONObject response) {
						ResultList<DeliveryOrder> ordersList = null;
						if (response != null && response.has("doc_dispatch_item_list")) {
							try {
								// The whole item-list object is parsed first. If it also has a
								// daily item array, that array replaces the list data. Any
								// exception is only printed, leaving ordersList null or only
								// partly set.
								ordersList = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(),
										new TypeReference<ResultList<DeliveryOrder>>() {
										});

								if (response.has("doc_dispatch_item_list") && response.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
									String doc_daily_dispatch_item_jsonstr = response.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString();
									List<DeliveryOrder> orderlist = JSON.parseArray(doc_daily_dispatch_item_jsonstr,DeliveryOrder.class);
									ordersList.setListData(orderlist.toArray(new DeliveryOrder[orderlist.size()]));
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						// A null or empty result makes mergeOrders return without changes; a
						// failed request does nothing at all.
						mergeOrders(ordersList);
					}

					@Override
					public void onResponseFailed(SimpleMsg simpleMsg) {

					}
				});
		specifiedOrdersUpdateRequest.setShouldCache(false);
		CourierSDK.instance().requestQueue().add(specifiedOrdersUpdateRequest);
	}

	private void mergeOrders(ResultList<DeliveryOrder> newResultList) {
		if (newResultList == null || newResultList.getListData() == null || newResultList.getListData().length == 0) {
			return;
		}
		// Orders with a blank id are skipped. Each other order updates the first matching row in
		// both the displayed list and mEntireOrders, since a filtered list may hold different
		// objects.
		for (DeliveryOrder order : newResultList.getListData()) {
			if (order != null && StringUtil.isNotBlank(order.getOrderId())){
				modifyCurrentList(order); // 更新当前adapter列表
				modifyEntireList(order); // 更新entireorders
			}
		}
		notifyDataSetChanged(); // 当前列表刷新
	}

	private void modifyCurrentList(DeliveryOrder newOrder) {
		if (getList() != null && getList().size() != 0) {
			for (DeliveryOrder item : getList()) {
				if (item != null && newOrder.getOrderId().equals(item.getOrderId())) {
					// Only these four fields are copied; every other field of the displayed order
					// keeps its value.
					item.setCanSendMessage(newOrder.isCanSendMessage());
					item.setNotificationCount(newOrder.getNotificationCount());
					item.setPrompt(newOrder.getPrompt());
					item.setLastSmsStatus(newOrder.getLastSmsStatus());
					break;
				}
			}
		}
	}

	private void modifyEntireList(DeliveryOrder newOrder) {
		if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null || mDeliveryOrderListDataSource.mEntireOrders.getListData().length == 0) {
			return;
		}
		for (DeliveryOrder order : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
			if (order != null && newOrder.getOrderId().equals(order.getOrderId())) {
				// Same four fields as modifyCurrentList, so the full list matches once a filter is
				// cleared.
				order.setCanSendMessage(newOrder.isCanSendMessage());
				order.setNotificationCount(newOrder.getNotificationCount());
				order.setPrompt(newOrder.getPrompt());
				order.setLastSmsStatus(newOrder.getLastSmsStatus());
				break;
			}
		}
	}

	private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
		TreeMap<String, String> parameter = new TreeMap<String, String>();
		parameter.put("method", "milavan.yima.dispatch.list.specified.get");

		StringBuilder orderIdStr = new StringBuilder();
		// Ids are joined with commas and the last comma removed. For ["a","b"] the builder holds
		// "a,b," and sends "a,b".
		for (String orderId : orderIds) {
			orderIdStr.append(orderId);
			orderIdStr.append(",");
		}
		orderIdStr.deleteCharAt(orderIdStr.length() - 1);
		parameter.put("order_ids", orderIdStr.toString());
		return parameter;
	}



	public ArrayList<String> getSelectedOrders() {
		// Returns null, not an empty list, when the adapter list is null or empty.
		ArrayList<String> orderIds = null;
		if (getList() != null && getList().size() != 0) {
			orderIds = new ArrayList<>();
			for (DeliveryOrder order : getList()) {
				if (order != null && order.isChecked()) {
					orderIds.add(order.getOrderId());
				}
			}
		}
		return orderIds;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	protected void onRequestFinished() {
		super.onRequestFinished();
		// After each load the check state is broadcast, when isNeedNotify allows it, and the
		// pending count is reported to the SDK.
		if (isNeedNotify()) {
			notifyCheckStateChanged();
		}
		CourierSDK.instance().notifyOrderNumberChanged(getOrdersToDispatchSize());
	}

	protected boolean isNeedNotify() {
		return true;
	}

	private void notifyCheckStateChanged() {
		Intent intent = new Intent("order_check_state_changed");
		mContext.sendBroadcast(intent);
	}

	@Override
	protected int getFooterViewCount() {
		// One footer row is shown only when there is at least one order, so an empty list has no
		// footer under the empty view.
		return getList() != null && getList().size() != 0 ? 1 : 0;
	}

	@Override
	protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_delivery_order_list_footer);
	}

	@Override
	protected void onBindFooterViewHolder(BaseViewHolder viewHolder, int position) {
		super.onBindFooterViewHolder(viewHolder, position);
	}

	@Override
	public VolleyLoader getNetworkLoader() {
		// Each call makes a new data source and replaces the old one, dropping its counters and
		// orders.
		mDeliveryOrderListDataSource = new DeliveryOrderListDataSource();
		return mDeliveryOrderListDataSource;
	}

	public CustomDialog.Builder createDialogBuilder(int titleIconResId, String title, String msg) {
		return new CustomDialog.Builder(mContext).setTitleIcon(titleIconResId).setTitle(title).setMessage(msg);
	}

	public void setOrderRemoveListener(OrderRemoveListener orderRemoveListener) {
		this.orderRemoveListener = orderRemoveListener;
	}

	public interface OrderRemoveListener {
		void onItemRemoved();
	}

}
