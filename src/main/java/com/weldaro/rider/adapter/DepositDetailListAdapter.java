/*
 * Paged list adapter for withdrawal detail rows, each showing a title, an optional description, a
 * time and an amount colored by type. Paging is driven from outside. hasMore is a public flag that
 * is only read here, callers append rows with addItems, and loadMore only starts the RpcExcutor
 * passed in at construction. onLoadComplete then picks the footer, either a loading view or an
 * end-of-list view. Both footer views are inflated once and reused. The base class's footerView
 * field tracks which of them is attached.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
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
import com.weldaro.rider.model.DepositItemResult;
import com.weldaro.rider.model.DepositListResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.Collection;

/**
 * 用于提现明细列表的 Adapter
 */
public class DepositDetailListAdapter extends ScrollMoreListAdapter {

    public int pageNo = 1;
    public long lastId = -1;
    /**
     * Read by hasMoreData and so decides which footer onLoadComplete shows; it is never assigned
     * in this class.
     */
    public boolean hasMore;

    private View footView;
    private View completeFootView;

    public PullRefreshView refreshView;

    /**
     * Request runner started on every loadMore call; this adapter never adds its results to the
     * list itself.
     */
    private RpcExcutor<DepositListResult> rpcExecutor;

    public DepositDetailListAdapter(Context context, ListView listView, RpcExcutor<DepositListResult> excutor) {
        super(context, listView);
        rpcExecutor = excutor;
    }

    /**
     * 添加更多项目.
     */
    public void addItems(Collection<? extends Object> list) {
        // Appends only; the list is refreshed when onLoadComplete(true) calls
        // notifyDataSetChanged.
        items.addAll(list);
    }


    /**
     * 加载更多的view.
     */
    @Override
    protected View getLoadingView() {
        if (footView == null) {
            footView = LayoutInflater.from(context).inflate(
                    R.layout.record_scroll_more_foot_view, null);
        }
        return footView;
    }

    /**
     * End-of-list footer, inflated on first use and reused, shown by onLoadComplete when hasMore
     * is false.
     */
    protected View getCompleteFootView() {
        if (completeFootView == null) {
            completeFootView = LayoutInflater.from(context).inflate(
                    R.layout.record_scroll_complete_foot_view, null);
        }
        return completeFootView;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    /**
     * 是否能够继续加载.
     */
    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        // Starts the supplied executor again each time the base class asks for more data.
        rpcExecutor.start();
    }

    @Override
    protected void onReset() {

    }

    public int indexOfItem(Object item) {
        return items.indexOf(item);
    }

    /**
     * 显示加载更多.
     */
    @Override
    public void addFooter() {
        // Adds the footer only when the list has none yet, so onLoadComplete must remove the old
        // footer first.
        if (listView.getFooterViewsCount() == 0) {
            if (footerView != null)
                listView.addFooterView(footerView);
        }
    }

    /**
     * 移除加载更多.
     */
    @Override
    public void removeFooter() {
        // Detaches the attached footer and clears footerView, so the next footer choice starts
        // from nothing.
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 获取显示的View.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Holder pattern: inflate and look up the four text views once per new row, then reuse
        // them through the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dwd_deposit_detail_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.deposit_title);
            holder.messageView = (TextView) convertView.findViewById(R.id.deposit_message);
            holder.dateView = (TextView) convertView.findViewById(R.id.deposit_date);
            holder.valueView = (TextView) convertView.findViewById(R.id.deposit_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepositItemResult item = (DepositItemResult) getItem(position);
        // For positions at or past the item count, the view is returned without being bound.
        if (position >= items.size())
            return convertView;
        holder.titleView.setText(item.title);
        // An empty or null description hides its line; otherwise the line is shown again, in case
        // a recycled row had it hidden.
        if (TextUtils.isEmpty(item.desc)) {
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(item.desc);
        }
        holder.dateView.setText(item.time);
        holder.valueView.setText(item.amountStr);
        // colorType 0 gives black, 1 gives red and 2 gives green; any other value keeps the
        // recycled view's previous color.
        if (item.colorType == 0) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.black_color));
        } else if (item.colorType == 1) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.red_color));
        } else if (item.colorType == 2) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.green_color));
        }

        return convertView;
    }

    /**
     * Ends a load and replaces the footer. Example: with isAdd true and hasMore true, the loading
     * footer is attached; with hasMore false, the end-of-list footer is attached instead.
     */
    @Override
    public void onLoadComplete(boolean isAdd) {
        isLoading = false;
        // Removal comes first because addFooter does nothing while a footer is attached.
        removeFooter();
        if (isAdd) {
            if (hasMoreData()) {
                footerView = getLoadingView();
                if (footerView == null)
                    throw new RuntimeException(this.getClass().getName()
                            + "Loading View must be set");
                addFooter();
            } else {
                footerView = getCompleteFootView();
                if (footerView == null)
                    throw new RuntimeException(this.getClass().getName()
                            + "complete View must be set");
                addFooter();
            }
            // Only a successful load refreshes the rows.
            notifyDataSetChanged();
        } else {
            // getErrorView returns null, so after a failed load no footer is attached.
            footerView = getErrorView();
            if (footerView != null) {
                footerView.setOnClickListener(retryClickListener);
                addFooter();
            }
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView messageView;
        TextView dateView;
        TextView valueView;
    }
}
