/*
 * Shows a paged list of push notifications: each row shows read or unread state, and a tap opens
 * the notification's page in a web view. It extends ScrollMoreListAdapter, whose inherited items,
 * context and listView fields hold the data and the list; this class supplies row views, the
 * loading footer and the hasMoreData answer. The injected RpcExcutor fetches the next page. Code
 * outside this class appends the results with addItems and sets hasMore. The last tapped position
 * is kept, so the caller can get that item from getSelectedItem after the web view returns.
 */
package com.weldaro.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.model.NotificationItem;
import com.weldaro.rider.model.NotificationList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;

/**
 * 推送消息列表
 */
public class NotificationListAdapter extends ScrollMoreListAdapter {
    private RpcExcutor<NotificationList> rpcExecutor;

    public int lastPosition = -1;
    public long lastItemId = -1;
    public PullRefreshView refreshView;
    /**
     * Returned as is by hasMoreData. Nothing in this class assigns it, so the owner must update it
     * after each page arrives.
     */
    public boolean hasMore;
    public String tip;
    /**
     * -1 means no row has been tapped yet. getSelectedItem treats any value outside the item range
     * as no selection.
     */
    private int clickedPosition = -1;//点击的position

    private View footerView;
    String title;//标题

    public NotificationListAdapter(Context context,
                                   ListView listView,
                                   RpcExcutor<NotificationList> rpcExecutor) {
        super(context, listView);
        this.rpcExecutor = rpcExecutor;
        // Resolved once here and sent as the web view's title for every notification.
        title = context.getResources().getString(R.string.dwd_notification_center_title);
    }

    /**
     * 增加元素
     */
    public void addItems(Collection<?> items) {
        this.items.addAll(items);
    }

    @Override
    protected View getLoadingView() {
        // Inflated lazily and cached. removeFooter clears the cache, so the next call inflates a
        // new footer view.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return footerView;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        rpcExecutor.start();
    }

    /**
     * 获取item索引
     */
    public int indexOfItem(Object model) {
        return items.indexOf(model);
    }

    /**
     * 底部加载更多
     */
    @Override
    public void addFooter() {
        // Adds the footer only when the list has no footer at all, so repeated calls never stack
        // copies. When no footer has been inflated, it does nothing.
        if (listView.getFooterViewsCount() == 0) {
            if (footerView != null) {
                listView.addFooterView(footerView);
            }
        }
    }

    /**
     * 把底部去掉
     */
    @Override
    public void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            // Dropping the reference makes getLoadingView inflate a fresh footer next time.
            footerView = null;
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView timeView;
        View redPointView;
        TextView labelView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on each call and convertView is not reused, so every bind pays for
        // inflation and view lookups.
        convertView = LayoutInflater.from(context).inflate(R.layout.dwd_notification_list_item, null);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.dwd_notification_title_view);
        viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.dwd_notification_subtitle_view);
        viewHolder.timeView = (TextView) convertView.findViewById(R.id.dwd_notification_time_view);
        viewHolder.redPointView = convertView.findViewById(R.id.dwd_notification_red_point_view);
        viewHolder.labelView = (TextView) convertView.findViewById(R.id.dwd_label_view);

        // Positions past the data, such as a footer slot, get an empty row instead of an
        // out-of-range cast.
        if (position >= items.size()) {
            return convertView;
        }

        NotificationItem item = (NotificationItem) getItem(position);
        viewHolder.timeView.setText(item.time);
        viewHolder.titleView.setText(item.title);

        if (TextUtils.isEmpty(item.content)) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(item.content);
        }

        // Only isRead equal to 1 counts as read, which gives a grey title and hides the red dot. 0
        // or any other value gives a black title and shows the dot.
        if (item.isRead == 1) {
            viewHolder.titleView.setTextColor(Color.parseColor("#929292"));
            viewHolder.redPointView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#000000"));
            viewHolder.redPointView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.labelText)) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setText(item.labelText);
        }

        return convertView;
    }

    @Override
    protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores taps on positions past the data, such as the footer.
        if (position >= items.size()) return;

        MobclickAgent.onEvent(context, "notification_click");

        // Stored before launching, so getSelectedItem can return this item when the result comes
        // back.
        clickedPosition = position;
        NotificationItem item = (NotificationItem) getItem(position);

        // The context must be an Activity because the launch casts it. The web view gets the
        // item's URL, the shared title, type 10016 and the notification id, and is started with
        // request code 1.
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", item.url);
        intent.putExtra("WEBVIEW_TITLENAME_URL", title);
        intent.putExtra("WEBVIEW_TYPE", 10016);
        intent.putExtra("NOTIFICATION_ID", item.id);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public NotificationItem getSelectedItem() {
        // Returns null when nothing was tapped or the list shrank below the stored position. For
        // example, clickedPosition 5 after the items were cut to 3 gives null.
        if (clickedPosition >= 0 && items != null && clickedPosition < items.size()) {
            return (NotificationItem) getItem(clickedPosition);
        }
        return null;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected void onReset() {

    }
}
