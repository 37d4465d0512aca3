/*
 * Feeds a paged ListView of orders from which one is picked for cancellation, and sends a tap on
 * an order down the matching cancel path. Paging comes from ScrollMoreListAdapter: hasMoreData
 * returns the public hasMore flag, loadMore starts the RpcExcutor again, and items are appended
 * through addItems. Each row shows serial number, shop, address, income and phone, with a bubble
 * that toggles the full shop name when it is ellipsized. onListItemClick tests the order against a
 * fixed sequence of rules, then returns its id to the calling activity, opens the abnormal-reason
 * screen or the cancel web page, or explains the refusal in an alert or toast. The context must be
 * a BaseActivity for the dialogs, toasts and activity result.
 */
package com.weldaro.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.SelectAbnormalReasonActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.Collection;

public class SelectOrderCancelAdapter extends ScrollMoreListAdapter {

    /**
     * page, hasMore and lastOrderId are public and assigned nowhere else in this class;
     * hasMoreData returns hasMore as it stands, so no further page is requested until it is set
     * from outside.
     */
    public  int page = 1;
    private Context context;
    public  boolean hasMore;
    public  long lastOrderId = -1;
    public PullRefreshView pullRefreshView;
    /**
     * When true, only orders with platformId 20 can be picked, and a pick finishes the activity
     * with the order id as its result.
     */
    public boolean cancelFromSelection;

    /**
     * Loading footer, inflated on first use and then reused; it is separate from the inherited
     * footerView that addFooter and removeFooter manage.
     */
    private View footView;
    /**
     * Started again by loadMore for each further page.
     */
    private RpcExcutor<OrderItem> rpcExecutor;

    /**
     * 当前页面是从订单详情还是从订单选择页进入的
     */
    public SelectOrderCancelAdapter(Context context, ListView listView,
                                    RpcExcutor<OrderItem> rpcExecutor, boolean cancelFromSelection) {
        super(context, listView);
        this.context = context;
        this.cancelFromSelection = cancelFromSelection;
        this.rpcExecutor = rpcExecutor;
    }


    /**
     * Appends to the inherited items list without calling notifyDataSetChanged, so the list
     * redraws only when that is triggered separately.
     */
    public void addItems(Collection<? extends Object> its) {
        items.addAll(its);
    }

    @Override
    protected View getLoadingView() {
        // Inflated with a null parent, so the XML root's layout_ attributes are dropped and
        // ListView supplies default params when it adds the footer.
        if (footView == null) {
            footView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return footView;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        rpcExecutor.start();
    }

    @Override
    protected void onReset() {

    }

    /**
     * Returns -1 when the object is absent, using the items' equals.
     */
    public int indexOfItem(Object o) {
        return items.indexOf(o);
    }

    @Override
    public void addFooter() {
        // Adds only when the list has no footer at all, so the footer is never added twice.
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            // Nulling footerView makes later addFooter calls do nothing until footerView is
            // assigned again.
            footerView = null;
        }
    }


    /**
     * Each call inflates a new row and fills a fresh holder, ignoring convertView, so every row
     * starts from the layout defaults and no margin, background or bubble state carries over from
     * another order. orderItem.shopInfo must be non-null.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final OrderItem orderItem = (OrderItem) getItem(position);
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(this.context).
                inflate(R.layout.dwd_order_cancel_list_item, null);
        holder.rootView = convertView.findViewById(R.id.dwd_item_root);
        holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id_view);
        holder.shopNameView = (TextView) convertView.findViewById(R.id.shop_address);
        holder.incomeView = (TextView) convertView.findViewById(R.id.income_view);
        holder.customerPhoneView = (TextView) convertView.findViewById(R.id.customer_phone_view);
        holder.customerAddressView = (TextView) convertView.findViewById(R.id.customer_address_view);
        holder.bubbleView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_bubble_view);
        // isOrderSelected picks the gray background; every other row uses the selectable
        // background.
        if (orderItem.isOrderSelected) {
            holder.rootView.setBackgroundResource(R.drawable.order_cancel_list_item_gray_bg);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.dwd_select_order_cancel_bg);
        }

        if(!TextUtils.isEmpty(orderItem.serialId)){    //设置末单编号
            holder.orderIdView.setVisibility(View.VISIBLE);
            holder.orderIdView.setText(orderItem.serialId);
            // The shop name's left margin becomes 8dp when the serial number sits before it and
            // 15dp when the serial is hidden; the params are changed in place before the row is
            // first laid out.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.shopNameView.getLayoutParams();
            lp.leftMargin = DisplayUtil.dip2px(context,8f);
        }else{
            holder.orderIdView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.shopNameView.getLayoutParams();
            lp.leftMargin = DisplayUtil.dip2px(context,15f);
        }

        if (!TextUtils.isEmpty(orderItem.shopInfo.shopName)) {
            holder.shopNameView.setText(orderItem.shopInfo.shopName);
        } else {
            holder.shopNameView.setText("");
        }
        if (!TextUtils.isEmpty(orderItem.customerAddr)) {
            holder.customerAddressView.setText(orderItem.customerAddr);
        } else {
            holder.customerAddressView.setText("");
        }
        if (!TextUtils.isEmpty(orderItem.income)) {
            // Income and phone are filled through format string resources; empty values blank the
            // view instead of showing a placeholder.
            holder.incomeView.setText(context.getString(R.string.dwd_income_format, orderItem.income));
        } else {
            holder.incomeView.setText("");
        }
        if (!TextUtils.isEmpty(orderItem.customerTel)) {
            holder.customerPhoneView.setText(
                    context.getString(R.string.dwd_manual_enter_customer_format,
                            orderItem.customerTel));
        } else {
            holder.customerPhoneView.setText("");
        }
        // Captured per row so that both click handlers act on this row's own bubble.
        final TextView bubbleView = holder.bubbleView;
        holder.shopNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap checks the clicked view for truncation, and the bubble then shows the
                // full shop name.
                showTruncatedText(v, bubbleView, orderItem.shopInfo.shopName);

            }
        });
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bubble hides it again.
                bubbleView.setVisibility(View.GONE);
            }
        });
        return convertView;
    }

    /**
     * 文字被省略时切换显示完整文字的气泡
     */
    private int showTruncatedText(View v, TextView bubble, String text) {
        int visibility = View.GONE;
        TextView textView = (TextView) v;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    bubble.setText(text);
                    visibility = bubble.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    bubble.setVisibility(visibility);
                }
            }
        }
        return visibility;
    }

    /**
     * Checks run in a fixed order and the first that applies wins: the selection-page platform
     * filter, orderType 3 (contact customer service), platforms 20 and 26 (abnormal-reason flow),
     * then for other platforms dispatchMode 2, contractType 1, BTN_VALUE_25 and rider type 5, each
     * refused with a toast, before the cancel web page opens. Because of the first check, the web
     * page can be reached only when cancelFromSelection is false.
     */
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final OrderItem orderItem = ((OrderItem) getItem(pos));
        if (orderItem == null) {
            return;
        }
        // platformId is compared as a number here; any value other than 20 ends with a
        // single-button alert that only closes itself.
        if (cancelFromSelection && orderItem.shopInfo.platformId != 20) { //如果是从订单取消过滤的
            ((BaseActivity) context).customAlert(context.getString(R.string.dwd_not_milavan_order_forbidden_to_cancel), "", null, context.getString(R.string.i_got_it), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).dismissAlertDialog();
                }
            }, false);
            return;
        }

        if (orderItem.orderType == 3) {
            ((BaseActivity) context).customAlert(context.getString(R.string.dwd_order_can_not_cancel_reason), context.getString(R.string.dwd_contact_service),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) context).dismissAlertDialog();

                            // With no service number configured, the button just closes the dialog
                            // without dialing.
                            final String csTel = DwdRiderApplication.getInstance().getServiceTel();
                            if(TextUtils.isEmpty(csTel)){
                                return;
                            }
                            PhoneUtils.call(context, csTel);
                        }
                    }, context.getString(R.string.close), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).dismissAlertDialog();
                }
            }, false);
            return;
        }
        if (20 == orderItem.shopInfo.platformId || 26 == orderItem.shopInfo.platformId) {
            openAbnormalReason(orderItem.id);
        } else {

            if (orderItem.dispatchMode == 2) {
                ((BaseActivity) context).toast(context.getString(R.string.dwd_grabed_order_not_allow_cancel), Toast.LENGTH_LONG);
                return;
            }
            if (orderItem.contractType == 1) {
                ((BaseActivity) context).toast(context.getString(R.string.dwd_designated_order_not_allow_cancel), Toast.LENGTH_LONG);
                return;
            }
            if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
                ((BaseActivity) context).toast(context.getString(R.string.dwd_deliverying_order_cannot_canceled), Toast.LENGTH_LONG);
                return;
            }

            //众包骑士不允许取消订单
            if (DwdRiderApplication.getInstance().getRiderType() == 5) {
                ((BaseActivity) context).toast(context.getString(R.string.dwd_knight_cannot_cancel_order), Toast.LENGTH_LONG);
                return;
            }
            openCancelWebView(orderItem);
        }
    }

    /**
     * An empty id, income or integral becomes "0" and an empty groupId "", while status goes into
     * the URL unchanged. For example, id "" and income "5.5" fill the URL with "0" and "5.5", yet
     * the orderId extra keeps "". The StringBuffer carries only the one formatted string.
     */
    private void openCancelWebView(OrderItem orderItem) {
        String orderId = orderItem.id;
        StringBuffer buffer = new StringBuffer();
        // The template takes five values, as in OrderCancelManager: id, status, income, integral, groupId.
        String info = String.format(UrlShared.getUrl(context, "orderCancelRespUrl"),
                TextUtils.isEmpty(orderId) ? "0" : orderId, orderItem.status,
                TextUtils.isEmpty(orderItem.income) ? "0" : orderItem.income,
                TextUtils.isEmpty(orderItem.integral) ? "0" : orderItem.integral,
                TextUtils.isEmpty(orderItem.groupId) ? "" : orderItem.groupId);
        buffer.append(info);
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_TYPE", 10038);
        intent.putExtra("orderId", orderId);
        intent.putExtra("WEBVIEW_URL", buffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", context.getString(R.string.dwd_select_cancel_reason));
		context.startActivity(intent);
    }

    private void openAbnormalReason(String orderId) {
        BaseActivity activity = (BaseActivity) context;
        // From the selection page the chosen id goes back to the caller with RESULT_OK and this
        // activity finishes; otherwise the reason screen opens with the id and
        // is_from_order_selection_page set to true.
        if (cancelFromSelection) {
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(context, SelectAbnormalReasonActivity_.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("is_from_order_selection_page", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Plain holder filled anew in each getItemView call; it is not stored on the row as a tag.
     */
    static class ViewHolder {
        View rootView;
        TextView orderIdView;
        TextView shopNameView;
        TextView customerAddressView;
        TextView incomeView;
        TextView customerPhoneView;
        TextView bubbleView;
    }


}
