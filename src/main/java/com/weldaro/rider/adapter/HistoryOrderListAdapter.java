/*
 * Renders past orders, or orders open to a complaint, as rows in a paging ListView built on
 * ScrollMoreListAdapter. The owning code fills the list through appendItems and keeps hasMore
 * current, while loadMore restarts the shared orderLoader to fetch the next page. getItemView
 * binds each HistoryOrderItem into a recycled row through a ViewHolder, choosing visibility and
 * styling by platformId, labels and evaluateStatus. A row click is routed by listType: 0 opens
 * order details carrying the flag set by setHistoryTab, 2 opens a complaint page, and any other
 * type does nothing. The complaint-reason path casts the context to HistoryOrderListActivity, so
 * with listType 2 the adapter has to be built with that activity.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.HistoryOrderListActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.HistoryOrderItem;
import com.weldaro.rider.model.TodayAndHistoryList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;

/**
 * Function:历史订单订单列表Adapter
 */
public class HistoryOrderListAdapter extends ScrollMoreListAdapter {

    /**
     * Request code for the complaint-reason screen, so the hosting HistoryOrderListActivity can
     * tell that result apart in its own result handling.
     */
    private final static int REQUEST_CODE_COMPLAINT_REASON = 2018;
    /**
     * Read by hasMoreData; nothing in this class sets it, so the code handling each loaded page
     * must update it or the loading footer stays in its old state.
     */
    public boolean hasMore;
    public PullRefreshView pullRefreshView;
    // 标记是否处于历史tab
    private int historyTab = 0;
    /**
     * Paging cursor fields are public and untouched here; they are kept on the adapter for the
     * code that drives orderLoader.
     */
    public int pageNo = 1;
    public long lastId = -1;
    /**
     * Selects the click behaviour in onListItemClick: 0 opens order details, 2 opens a complaint
     * page, any other value ignores clicks.
     */
    int listType = 0;
    private RpcExcutor<TodayAndHistoryList> orderLoader;
    private View loadingFootView;
    public HistoryOrderListAdapter(Context context, ListView lv, RpcExcutor<TodayAndHistoryList> loader, int type) {
        super(context, lv);
        this.orderLoader = loader;
        this.listType = type;
    }

    /**
     * Appends without removing duplicates and without notifying, so the list only redraws once
     * something later calls notifyDataSetChanged.
     */
    public void appendItems(Collection<? extends Object> newItems) {
        items.addAll(newItems);
    }

    @Override
    protected View getLoadingView() {
        // Inflated once and then reused, so every call returns the same footer instance.
        if (loadingFootView == null) {
            loadingFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return loadingFootView;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        // Only starts the loader; the fetched page comes back through orderLoader's own callbacks,
        // not through this method.
        orderLoader.start();
    }

    @Override
    protected void onReset() {
        // NOTHING TO DO
    }

    /**
     * Uses equals through List.indexOf and returns -1 when the item is absent.
     */
    public int indexOfItem(Object item) {
        return this.items.indexOf(item);
    }

    @Override
    public void addFooter() {
        // Adds the footer only when none is attached yet, so repeated calls cannot stack several
        // footers.
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            // Clearing the reference means addFooter does nothing until a new footer view is
            // assigned.
            footerView = null;
        }
    }

    /**
     * Cached in the row's tag so the findViewById lookups run once per inflated row instead of on
     * every bind.
     */
    static class ViewHolder {
        TextView advanceView;
        TextView timeView;
        TextView incomeView;
        TextView deliveryAddressView;
        TextView deliveryNameView;
        WrapViewGroup tagGroupView;
        TextView receivingAddressView;
        TextView evaluateView;
        View customView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_history_order_list_item, null);
            vh.incomeView = (TextView) convertView.findViewById(R.id.dwd_income_view);
            vh.tagGroupView = (WrapViewGroup) convertView.findViewById(R.id.dwd_tag_group_view);
            vh.advanceView = (TextView) convertView.findViewById(R.id.dwd_advance_view);
            vh.deliveryAddressView = (TextView) convertView.findViewById(R.id.dwd_delivery_address_view);
            vh.deliveryNameView = (TextView) convertView.findViewById(R.id.dwd_delivery_name_view);
            vh.receivingAddressView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
            vh.timeView = (TextView) convertView.findViewById(R.id.dwd_time);
            vh.evaluateView = (TextView) convertView.findViewById(R.id.dwd_evaluate_shop_view);
            vh.customView = convertView.findViewById(R.id.dwd_custorm_view);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every element of items must be a HistoryOrderItem, or this cast throws.
        final HistoryOrderItem item = (HistoryOrderItem) getItem(position);
        vh.advanceView.setText(item.status);
        // An exception value of 1 colours the status red; any other value leaves it grey.
        vh.advanceView.setTextColor(item.exception == 1 ? Color.parseColor("#fc352b") : Color.parseColor("#929292"));

        // For platformId 169 only the name line is shown, and it carries shopAddr, or "无" when
        // that is empty.
        if(item.platformId == 169){
            vh.deliveryAddressView.setVisibility(View.GONE);
            vh.deliveryNameView.setVisibility(View.VISIBLE);
            vh.deliveryNameView.setText(TextUtils.isEmpty(item.shopAddr) ? "无" : item.shopAddr);
        }else {
            // For other platforms each line is hidden when its own text is empty, so a row can
            // show the name, the address, both or neither.
            vh.deliveryNameView.setVisibility(TextUtils.isEmpty(item.shopName)? View.GONE:View.VISIBLE);
            vh.deliveryAddressView.setVisibility(TextUtils.isEmpty(item.shopAddr)? View.GONE:View.VISIBLE);
            vh.deliveryNameView.setText(item.shopName);
            vh.deliveryAddressView.setText(item.shopAddr);

            // 如果无商店名称，字体更改
            if(TextUtils.isEmpty(item.shopName)){
                // Both branches set the size and colour explicitly, since a recycled row would
                // otherwise keep the previous item's style.
                vh.deliveryAddressView.setTextSize(15);
                vh.deliveryAddressView.setTextColor(Color.parseColor("#333333"));
            }else {
                vh.deliveryAddressView.setTextSize(12);
                vh.deliveryAddressView.setTextColor(Color.parseColor("#666666"));
            }
        }

        // The custom view is hidden only for platformId 81 and shown for every other platform.
        if (item.platformId == 81){
            vh.customView.setVisibility(View.GONE);
        }else{
            vh.customView.setVisibility(View.VISIBLE);
        }

        // Falls back to "无" when the customer address is null or empty.
        String receiveAddress = "无";
        if (!TextUtils.isEmpty(item.customerAddr)) {
            receiveAddress = item.customerAddr;
        }
        vh.receivingAddressView.setText(receiveAddress);

        // 收入
        vh.incomeView.setText(item.income);

        // tag
        if (item.labels != null && item.labels.size() > 0) {
            vh.tagGroupView.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous item's labels, so they are cleared before
            // new ones are added.
            vh.tagGroupView.removeAllViews();
            // A 1dp padding converted to pixels once per row and applied to all four sides of each
            // label.
            int padding = DisplayUtil.dp2px(context, 1.0f);
            TextView tv;
            for (String label : item.labels) {
                // Empty labels are skipped, so a list made only of empty strings leaves the group
                // visible but with no children.
                if (!TextUtils.isEmpty(label)) {
                    tv = new TextView(context);
                    tv.setText(label);
                    tv.setTextSize(12);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.dwd_orange_solid_bg);
                    tv.setIncludeFontPadding(false);
                    tv.setPadding(padding, padding, padding, padding);
                    vh.tagGroupView.addView(tv);
                }
            }
        } else {
            vh.tagGroupView.setVisibility(View.GONE);
        }

        // 待评价、已评价
        if (item.evaluateStatus != 0) {
            vh.evaluateView.setVisibility(View.VISIBLE);
            if (item.evaluateStatus == 1) {
                vh.evaluateView.setText(context.getString(R.string.dwd_evaluate_shop));
                vh.evaluateView.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                vh.evaluateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dwd_goto_evaluate_arrow, 0);
            } else if (item.evaluateStatus == 2) {
                vh.evaluateView.setText(context.getString(R.string.dwd_view_evaluation));
                vh.evaluateView.setTextColor(Color.parseColor("#bbbbbb"));
                vh.evaluateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dwd_view_evaluation_arrow, 0);
            }

            // The listener is replaced on each bind and captures this row's final item, so a
            // recycled row never opens the previous order.
            vh.evaluateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is logged only for status 1 or 2, but the evaluation
                    // page below opens for any nonzero status.
                    if (item.evaluateStatus == 1) {
                        // 事件：点击评价商户
                        MobclickAgent.onEvent(context, "evaluate_shop");
                    } else if (item.evaluateStatus == 2) {
                        // 事件：点击查看评价
                        MobclickAgent.onEvent(context, "view_evaluation");
                    }
                    // For an item id of "123" the path becomes
                    // "order/RiderEvaluateView.js?orderId=123".
                    String url = String.format("order/RiderEvaluateView.js?orderId=%s", item.id);
                    FlashWeexManager.getInstance().startActivityFromWeex(context, url);
                }
            });
        } else {
            vh.evaluateView.setVisibility(View.GONE);
        }

        // The time line is hidden when the time is null or empty.
        if (TextUtils.isEmpty(item.time)) {
            vh.timeView.setVisibility(View.GONE);
        } else {

            vh.timeView.setVisibility(View.VISIBLE);
            vh.timeView.setText(item.time);
        }

        return convertView;
    }

    @Override
    protected View getErrorView() {
        // Returning null means a failed load adds no retry footer.
        return null;
    }


    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the data, such as a click on the footer row, are ignored.
        if (items != null && position < items.size()) {
            HistoryOrderItem item = (HistoryOrderItem) getItem(position);
            if (listType == 0) {
                Intent intent = new Intent();
                intent.putExtra("orderId", item.id);
                intent.putExtra("isHistory",true);
                // Passes 1 or 0 as set by setHistoryTab; it stays 0 if that method is never
                // called.
                intent.putExtra("is_history_tab",historyTab);
                intent.setClass(context, OrderDetailsActivity_.class);
                context.startActivity(intent);
            } else if (2 == listType) {
                //打开工单详情或工单原因选择界面
                if (TextUtils.isEmpty(item.complaintId)) {
                    // Without a complaintId no complaint exists yet, so the reason picker opens;
                    // otherwise the existing complaint's detail page opens.
                    openComplaintReason(item.id, item.serialId, item.platformId);
                } else {
                    openComplaintDetail(item.complaintId);
                }
            }
        }
    }

    /**
     * webview打开工单详情
     */
    private void openComplaintDetail(String complaintId) {
        StringBuffer url = new StringBuffer();
        // The configured base URL gets an id and a fixed type, e.g. base "B" with id "9" gives
        // "B?id=9&type=1".
        url.append(UrlShared.getUrl(context, "riderWorkorderDetailUrl") + "?id=" + complaintId + "&type=1");

        Intent detailIntent = new Intent();
        detailIntent.setClass(context, WebviewActivity_.class);
        detailIntent.putExtra("WEBVIEW_URL", url.toString());
        detailIntent.putExtra("WEBVIEW_TYPE", 10062);
        context.startActivity(detailIntent);
    }

    /**
     * webview 打开工单原因选择
     */
    private void openComplaintReason(String orderId, String serialId, int platformId) {
        StringBuffer url = new StringBuffer();

        String urlstring = null;
        // platformId 4 passes 1 as the first format argument and every other platform passes 2,
        // followed by orderId and platformId in that order.
        if (4 == platformId){
            urlstring = String.format(UrlShared.getUrl(context, "riderWorkorderReasonUrl"),
                    1,
                    orderId,
                    platformId
            );
        }else{
            urlstring = String.format(UrlShared.getUrl(context, "riderWorkorderReasonUrl"),
                    2,
                    orderId,
                    platformId
            );
        }
        url.append(urlstring);

        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("WEBVIEW_URL", url.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", context.getString(R.string.dwd_select_complaint_reason));
        // Started for a result under REQUEST_CODE_COMPLAINT_REASON through the activity cast, so
        // this throws ClassCastException if context is any other type.
        intent.putExtra("WEBVIEW_TYPE", 10064);

        ((HistoryOrderListActivity)context).startActivityForResult(intent, REQUEST_CODE_COMPLAINT_REASON);
    }

    /**
     * Stored as 1 or 0 because it travels as an int extra to the order details screen.
     */
    public void setHistoryTab(boolean isHistory) {
        historyTab = isHistory ? 1 : 0;
    }
}
