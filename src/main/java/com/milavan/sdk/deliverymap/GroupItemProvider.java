/*
 * Renders one order group as a list row and handles the row's three actions. bindView fills in the
 * counts and enables the bulk buttons only while uncompleted orders remain. The message button
 * hands the receiver phones of uncompleted orders to the SDK's contact contract, and tapping the
 * row broadcasts the group and its position. Finishing all orders runs in order: a confirm dialog,
 * then a status-update request, then, only on success, an in-place move of orders from the
 * uncompleted list to the completed list of the same OrderGroup, and finally a call to the hosting
 * activity's order-change listeners.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The class has no fields, so the OrderGroup object passed to bindView carries all the state that
 * its actions read and change.
 */
public class GroupItemProvider implements ViewProvider<OrderGroup> {

    /**
     * The click handlers capture item and position from this call, so each click acts on the group
     * that was bound here.
     */
    @Override
    public void bindView(final Context context, ViewHolder viewHolder, final int position, final OrderGroup item) {

        // The no-phone count gets a 件 suffix, so 4 becomes "4件", and getFormatString styles that
        // many leading characters.
        viewHolder.setText(R.id.groupName, item.groupName)
                  .setText(R.id.completeCount, String.format(context.getResources().getString(R.string.map_complete_count), item.completeCount))
                  .setText(R.id.unCompleteCount, String.format(context.getResources().getString(R.string.map_delivery_count), item.unCompleteCount))
                  .setText(R.id.CommentCount, String.format(context.getResources().getString(R.string.map_comment_count), item.usrWordCount))
                  .setText(R.id.tips, getFormatString(context, R.string.cn_order_count_without_phone, item.noPhoneCount+"件", R.color.map_text_count_color));

        viewHolder.setOnClickListener(R.id.sendGroupMessage, new View.OnClickListener() {//发群组消息
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "mutipleSMS");
                sendGroupMessages(item);
            }
        });
        viewHolder.setOnClickListener(R.id.finishAllOrders, new View.OnClickListener() {//一键完成
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "alldeliver");
                finishAllOrders(context, item.unCompleteCount, item, position);
            }
        });
        viewHolder.setOnClickListener(R.id.top_block, new View.OnClickListener() {//进入群组
            @Override
            public void onClick(View view) {
                openItem(context, item, position);
            }
        });
        // The tips line is shown only when some orders lack a phone; a count of zero hides it.
        if(item.noPhoneCount == 0){
            viewHolder.setVisibility(R.id.tips, View.GONE);
        }else{
            viewHolder.setVisibility(R.id.tips, View.VISIBLE);
        }
        // With no uncompleted orders, both bulk buttons are disabled and grayed. Each branch sets
        // both the enabled state and the color, so the row's look depends only on this item's
        // count.
        if(item.unCompleteCount == 0){
            viewHolder.setEnabled(R.id.sendGroupMessage, false);
            viewHolder.setEnabled(R.id.finishAllOrders, false);
            viewHolder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.gray));
            viewHolder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.gray));
        }else{
            viewHolder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.delivery_send_group_message));
            viewHolder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.delivery_send_group_message));
            viewHolder.setEnabled(R.id.sendGroupMessage, true);
            viewHolder.setEnabled(R.id.finishAllOrders, true);
        }
    }

    /**
     * 点击进入群组(打开)
     */
    public void openItem(Context context, OrderGroup item, int position) {

        // The group travels as a Parcelable extra through OrderGroup.writeToParcel, with its list
        // position under groupIndex; any receiver registered for this action handles it.
        Intent intent = new Intent("intent.action.open.fragment");
        intent.putExtra("mapMarkerDomain", item);
        intent.putExtra("groupIndex",position);
        context.sendBroadcast(intent);
    }

    /**
     * 点击进入群组(关闭)
     */
    public void closeItem() {
        //do noting
    }

    /**
     * @param item 发送群组消息
     */
    public void sendGroupMessages(OrderGroup item) {

        // Does nothing unless the group has at least one uncompleted order. Orders with a blank
        // phone are skipped, and a repeated order id keeps the last phone seen, because the map is
        // keyed by order id.
        if (item.unCompleteList != null && item.unCompleteList.orderList != null && item.unCompleteList.orderList.size() > 0) {

            Map<String, String> orderIdList = new HashMap<>();
            for (DeliveryOrder order : item.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    orderIdList.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            // The contract is optional; when none is set, the collected map is dropped. An empty
            // map, where every order lacks a phone, is still passed on.
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", orderIdList);
            }
        }
    }

    /**
     * @param context 一键完成
     */
    public void finishAllOrders(final Context context, int size, final OrderGroup item, final int position) {

        // size only feeds the dialog text. Confirm starts the server request and closes the dialog
        // without waiting for the response.
        new CustomDialog.Builder(context)
                       .setNoTitlebar(true)
                       .setMessage(String.format(context.getResources().getString(R.string.map_finish_all_orders_tips), size))
                       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {
                               confirmToFinishOrder(item, position, context);
                               dialogInterface.dismiss();
                           }
                       })
                       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {
                               dialogInterface.dismiss();
                           }
                       }).setCanceledOnTouchOutside(false)
                       .create().show();
    }

    /**
     * Runs only after the server accepted the update. completeCount grows by unCompleteCount
     * before that count is reset, so 3 done and 2 pending become 5 and 0. Orders get status 1 and
     * are appended to completeList, which is created when absent.
     */
    private void finishOrders(OrderGroup item, int position, Context context) {

        List<DeliveryOrder> orderList = item.unCompleteList.orderList;
        item.completeCount = item.completeCount + item.unCompleteCount;

        if (item.completeList == null) {
            MapWrapList completeList = new MapWrapList();
            completeList.orderList = new ArrayList<>();
            item.completeList = completeList;
        }
        if (item.completeList.orderList == null) {
            item.completeList.orderList = new ArrayList<>();
        }
        if (!CommonUtils.isEmpty(orderList)) {
            for (DeliveryOrder order : orderList) {
                order.setStatus(1);
                item.completeList.orderList.add(order);
            }
        }
        item.unCompleteList.orderList.clear();
        item.unCompleteCount = 0;
        notifyMapDataSetChanged(position, 0, context);
    }

    /**
     * context must be a DeliveryMapActivity, or the cast throws ClassCastException; each listener
     * receives the pair (index, type).
     */
    private void notifyMapDataSetChanged(int index, int type, Context context) {
        for (MapContract.OrderChangeListener listener : ((DeliveryMapActivity) context).getOrderChangeListenerList()) {
            listener.onOrderComplete(new Pair<>(index, type));
        }
    }

    /**
     * Local state changes only in the success callback. On failure a toast is shown and the group
     * keeps its uncompleted orders, so the action can be tried again.
     */
    private void confirmToFinishOrder(final OrderGroup orderGroup, final int index, final Context context) {

        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_dispatch_orderlist_status_update_response",
                getTakeMonetParams(orderGroup),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        finishOrders(orderGroup, index, context);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        Toasts.showShort("网络异常,请稍后再试");
                    }
                }
        );
        // Caching is off for this status update, so each confirm goes to the network.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    /**
     * The TreeMap keeps the parameters sorted by key. Order ids are joined with commas and the
     * trailing comma is removed, so ids A and B give "A,B". With no orders, order_id_list is left
     * out and only method and status are sent.
     */
    private TreeMap<String, String> getTakeMonetParams(OrderGroup orderGroup) {

        List<DeliveryOrder> orderList = orderGroup.unCompleteList.orderList;
        TreeMap<String, String> postParams = new TreeMap<>();
        postParams.put("method", "milavan.yima.dispatch.orderlist.status.update");

        StringBuilder orders = new StringBuilder();
        for (DeliveryOrder order : orderList) {
            orders.append(order.getOrderId());
            orders.append(",");
        }
        if (orderList.size() > 0) {
            orders.deleteCharAt(orders.length() - 1);
            postParams.put("order_id_list", orders.toString());
        }
        postParams.put("status", "1");
        return postParams;
    }

    /**
     * Formats the resource with count, then colors and sizes (12 dip) the first count.length()
     * characters; for "4件" that is indices 0 to 2. The spans cover the count only when the
     * resource puts it first.
     */
    private SpannableStringBuilder getFormatString(Context context, int format_Id, String count, int colorId) {
        SpannableStringBuilder builder =  new SpannableStringBuilder(context.getString(format_Id, count));
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, count.length(), 0);
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, String.valueOf(count).length(), 0);
        return builder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_group_map;
    }
}
