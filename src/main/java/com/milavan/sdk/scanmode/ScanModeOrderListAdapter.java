/*
 * Shows scan-mode delivery orders in a RecyclerView. All orders load in one request through the
 * loader from getNetworkLoader, and that full parsed result is kept in mEntireOrders as the source
 * for searches. filter shows either the full list or a filtered copy, and the selection helpers
 * work only on the list currently shown. finishOrder and updateOrders change both the shown list
 * and mEntireOrders so later searches stay consistent. Changes to the shown set send an
 * "order_check_state_changed" broadcast through the stored context.
 */
package com.milavan.sdk.scanmode;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListViewHolder;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScanModeOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements OnOrderDeleteListener {
  /**
   * Called by onDeleted after the row is removed, so setOrderDeletedListener must run before any
   * delete reaches this adapter.
   */
  private OnOrderDeleteListener mListener;

  /**
   * Used only to send the check-state broadcast.
   */
  private Context              mContext;

  // 专门用于搜索的元数据
  private ResultList<DeliveryOrder> mEntireOrders;

  public ScanModeOrderListAdapter(Context context) {
    super();
    mContext = context;
  }

  @Override
  protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
    DeliveryOrderListViewHolder holder = new DeliveryOrderListViewHolder(context, parent,
            R.layout.cn_delivery_order_list_item_new);
    holder.setEntranceType(2);
    return holder;
  }

  @Override
  protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
    DeliveryOrder order = getList().get(position);
    if (viewHolder instanceof DeliveryOrderListViewHolder) {
      DeliveryOrderListViewHolder holder = (DeliveryOrderListViewHolder) viewHolder;
      holder.setData(order, position);
      // Each row's check box is hidden, although the selection flags are still set and counted by
      // the methods below.
      holder.hideCheckView();
      holder.relayoutTags();
    }
  }

  @Override
  public void reset(boolean resetData) {
    // The default empty message is set again before the base reset, because filter may have
    // swapped in its own message.
    setEmptyMsg("\u6682\u65e0\u6d3e\u4ef6\u4efb\u52a1");
    super.reset(resetData);
  }

  @Override
  public boolean loadNext() {
    // Paging is off: the loader marks its single response as the last page.
    return false;
  }

  /**
   * 搜索订单
   */
  public void filter(String text) {
    // With no loaded full list there is nothing to search, so the shown list stays as it is.
    if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0) {
      return;
    }

    if (StringUtil.isEmpty(text)) {
      // Empty text restores the full list object itself, the same instance that finishOrder trims.
      setResultList(mEntireOrders);
      notifyCheckStateChanged();
      return;
    }

    ResultList<DeliveryOrder> result = new ResultList<DeliveryOrder>();
    result.setIsEnd(true);

    List<DeliveryOrder> tmp = new ArrayList<DeliveryOrder>();
    // Matching is a case-sensitive substring test, so text "12" keeps an order whose mail number
    // is "A1234".
    for (DeliveryOrder order : mEntireOrders.getListData()) {
      if (match(order, text)) {
        tmp.add(order);
      }
    }
    if (tmp.size() > 0) {
      DeliveryOrder[] tmpArray = new DeliveryOrder[tmp.size()];
      tmp.toArray(tmpArray);
      result.setListData(tmpArray);
    } else {
      // When nothing matches, the empty message changes and the list data becomes null; reset puts
      // the default message back.
      setEmptyMsg("\u641c\u7d22\u65e0\u7ed3\u679c");
      result.setListData(null);
    }
    setResultList(result);

    // 选中状态随着搜索结果的改变而改变
    notifyCheckStateChanged();
  }

  /**
   * Checks the mail number, then the receiver name, then the receiver address, and the first hit
   * wins; null fields are skipped and a null order never matches.
   */
  private boolean match(DeliveryOrder order, String text) {
    boolean result = false;

    if (order == null) {
      return result;
    }

    if (order.getMailNo() != null && order.getMailNo().contains(text)) {
      result = true;
    } else if (order.getReceiverName() != null && order.getReceiverName().contains(text)) {
      result = true;
    } else if (order.getReceiverAddress() != null && order.getReceiverAddress().contains(text)) {
      result = true;
    }

    return result;
  }

  /**
   * Only orders that can send SMS are checked, and the return value counts them: with 5 shown and
   * 3 allowed, 3 are checked and 3 is returned. The other orders keep their earlier flag.
   */
  public int selectAll() {
    int count = 0;
    if (!isEmpty()) {
      for (DeliveryOrder order : getList()) {
        if (order != null && order.canSendSMS()) {
          order.setChecked(true);
          count++;
        }
      }
      notifyDataSetChanged();
    }
    return count;
  }

  /**
   * Clears the flag on every non-null shown order; orders hidden by the current filter keep
   * theirs.
   */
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

  /**
   * The two counts are independent, so with 4 orders, 3 of them allowed to send and 2 checked, the
   * counts are 3 and 2.
   */
  public CheckState getCurrentCheckState() {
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
   * 完成某个订单后，需要更新类内部的 entrie 集合
   */
  public void finishOrder(String orderId) {
    if (StringUtil.isEmpty(orderId)) {
      return;
    }

    // Only the first shown order with the id is removed, and the loop stops at once so it does not
    // go on over a list it has just changed.
    for (DeliveryOrder order : getList()) {
      if (order != null) {
        if (orderId.equals(order.getOrderId())) {
          removeItem(order);
          break;
        }
      }
    }
    notifyDataSetChanged();

    if (mEntireOrders == null || mEntireOrders.getListData() == null) {
      return;
    }
    // The full array is rebuilt without any order carrying this id and without null entries; an
    // empty rebuild becomes null so filter returns early.
    List<DeliveryOrder> tmp = new ArrayList<DeliveryOrder>();
    for (DeliveryOrder order : mEntireOrders.getListData()) {
      if (order != null && !orderId.equals(order.getOrderId())) {
        tmp.add(order);
      }
    }
    if (tmp.size() > 0) {
      DeliveryOrder[] tmpArray = new DeliveryOrder[tmp.size()];
      tmp.toArray(tmpArray);
      mEntireOrders.setListData(tmpArray);
    } else {
      mEntireOrders.setListData(null);
    }
  }

  /**
   * 更新指定订单
   */
  public void updateOrders(String[] orderIds) {
    if (orderIds == null || orderIds.length == 0) {
      return;
    }

    JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
            "milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams(orderIds),
            new CPJsonObjectRequest.RequestHandler() {
              @Override
              public void onResponseSuccess(JSONObject responseObj) {
                ResultList<DeliveryOrder> result = null;
                // Parsed the same way as in the loader: the list object comes from
                // doc_dispatch_item_list, and its data is replaced by the doc_daily_dispatch_item
                // array when present. A parse exception leaves result null or part-filled.
                if (responseObj != null && responseObj.has("doc_dispatch_item_list")) {
                  try {
                    result = JSON.parseObject(responseObj.getJSONObject("doc_dispatch_item_list").toString(),
                            new TypeReference<ResultList<DeliveryOrder>>() {});
                    if (responseObj.has("doc_dispatch_item_list") &&
                            responseObj.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                      List<DeliveryOrder> tempList = JSON.parseArray(
                              responseObj.getJSONObject("doc_dispatch_item_list")
                                      .getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                      result.setListData(tempList.toArray(new DeliveryOrder[tempList.size()]));
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                mergeOrders(result);
              }

              // On failure nothing changes in either list.
              @Override
              public void onResponseFailed(SimpleMsg error) {

              }
            });
    // Caching is off so each call asks the server again.
    request.setShouldCache(false);
    CourierSDK.instance().requestQueue().add(request);
  }

  /**
   * Orders with a null or blank id are skipped, both lists are patched for each remaining order,
   * and the view is refreshed once at the end.
   */
  private void mergeOrders(ResultList<DeliveryOrder> orders) {
    if (orders == null || orders.getListData() == null || orders.getListData().length == 0) {
      return;
    }

    for (DeliveryOrder order : orders.getListData()) {
      if (order == null || !StringUtil.isNotBlank(order.getOrderId())) {
        continue;
      }

      // 更新当前集合
      modifyCurrentList(order);

      // 更新元数据集合
      modifyEntireList(order);
    }

    notifyDataSetChanged();
  }

  /**
   * Only the send permission, notification count and prompt are copied, onto the first order with
   * the same id; after a filter the shown and full lists hold the same objects, so the later
   * full-list update writes the same values again.
   */
  private void modifyCurrentList(DeliveryOrder newOrder) {
    if (getList() == null || getList().size() == 0) {
      return;
    }
    for (DeliveryOrder oldOrder : getList()) {
      if (oldOrder != null && newOrder.getOrderId().equals(oldOrder.getOrderId())) {
        oldOrder.setCanSendMessage(newOrder.isCanSendMessage());
        oldOrder.setNotificationCount(newOrder.getNotificationCount());
        oldOrder.setPrompt(newOrder.getPrompt());
        return;
      }
    }
  }

  private void modifyEntireList(DeliveryOrder newOrder) {
    if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0) {
      return;
    }
    for (DeliveryOrder oldOrder : mEntireOrders.getListData()) {
      if (oldOrder != null && newOrder.getOrderId().equals(oldOrder.getOrderId())) {
        oldOrder.setCanSendMessage(newOrder.isCanSendMessage());
        oldOrder.setNotificationCount(newOrder.getNotificationCount());
        oldOrder.setPrompt(newOrder.getPrompt());
        return;
      }
    }
  }

  /**
   * Joins the ids with commas and drops the trailing one, so ["a", "b"] becomes "a,b"; an empty
   * array would make the delete index -1, which is why updateOrders returns early on it.
   */
  private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
    TreeMap<String, String> params = new TreeMap<String, String>();
    params.put("method", "milavan.yima.dispatch.list.specified.get");
    StringBuilder sb = new StringBuilder();
    for (String str : orderIds) {
      sb.append(str);
      sb.append(",");
    }
    sb.deleteCharAt(sb.length() - 1);
    params.put("order_ids", sb.toString());
    return params;
  }

  /**
   * Returns null rather than an empty list when nothing is shown; ids follow display order.
   */
  public ArrayList<String> getOrderIds() {
    if (getList() == null || getList().size() == 0) {
      return null;
    }
    ArrayList<String> orderIds = new ArrayList<String>();
    for (DeliveryOrder order : getList()) {
      orderIds.add(order.getOrderId());
    }
    return orderIds;
  }

  /**
   * Keyed by order id, so when ids repeat the phone of the last such order wins.
   */
  public Map<String, String> getOrderIdAndPhone() {
    if (getList() == null || getList().size() == 0) {
      return null;
    }
    Map<String, String> pairMap = new HashMap<String, String>();
    for (DeliveryOrder order : getList()) {
      pairMap.put(order.getOrderId(), order.getReceiverPhone());
    }
    return pairMap;
  }

  @Override
  public boolean isEmpty() {
    return super.isEmpty();
  }

  @Override
  protected void onRequestFinished() {
    super.onRequestFinished();
    notifyCheckStateChanged();
    CourierSDK.instance().notifyOrderNumberChanged(getList().size());
  }

  private void notifyCheckStateChanged() {
    Intent intent = new Intent("order_check_state_changed");
    mContext.sendBroadcast(intent);
  }

  /**
   * One footer row is always added after the orders.
   */
  @Override
  protected int getFooterViewCount() {
    return 1;
  }

  @Override
  protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
    return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_delivery_order_list_footer);
  }

  @Override
  protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
    super.onBindFooterViewHolder(holder, position);
  }

  @Override
  public void onDeleted(DeliveryOrder order) {
    this.removeItem(order);
    mListener.onDeleted(order);
  }

  @Override
  public VolleyLoader getNetworkLoader() {
    VolleyLoader loader = new VolleyLoader() {
      @Override
      public String getRequestMethod() {
        return "milavan.yima.dispatch.alist.get";
      }

      @Override
      public TreeMap<String, String> getRequestParams(long currentPage) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
          params.put("longitude", Double.toString(location.getLongitude()));
          params.put("latitude", Double.toString(location.getLatitude()));
        } else {
          // 定位为空时，设置经纬度为 0
          params.put("longitude", "0");
          params.put("latitude", "0");
        }

        return params;
      }

      @Override
      public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject responseObj) {
        // Starts with an empty result so a response without the list key still returns a non-null
        // object.
        ResultList<DeliveryOrder> result = new ResultList<DeliveryOrder>();
        if (responseObj != null && responseObj.has("doc_dispatch_item_list")) {
          try {
            result = JSON.parseObject(responseObj.getJSONObject("doc_dispatch_item_list").toString(),
                    new TypeReference<ResultList<DeliveryOrder>>() {});
            if (responseObj.has("doc_dispatch_item_list") &&
                    responseObj.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
              List<DeliveryOrder> tempList = JSON.parseArray(
                      responseObj.getJSONObject("doc_dispatch_item_list")
                              .getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
              result.setListData(tempList.toArray(new DeliveryOrder[tempList.size()]));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        result.setIsEnd(true); // 标记为最后一页

        // Every successful load becomes the new search source for filter.
        mEntireOrders = result;
        return result;
      }
    };

    return loader;
  }

  public void setOrderDeletedListener(OnOrderDeleteListener listener) {
    mListener = listener;
  }

  /**
   * Counts filled by getCurrentCheckState from the shown list only.
   */
  public class CheckState {
    public int selectedCount     = 0;
    public int canBeSelectedCount = 0;
  }
}
