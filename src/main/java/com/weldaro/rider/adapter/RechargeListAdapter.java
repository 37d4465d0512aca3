/*
 * Shows a paged list of recharge records, each row with apply time, amount and status text. It
 * extends ScrollMoreListAdapter, handing it row views and footers, and asks the injected
 * RpcExcutor for the next page in loadMore. After a page arrives, onLoadComplete swaps the footer:
 * a loading footer while hasMore is true, a completion footer once it is false, and none after a
 * failure. Both footer kinds share the footerView field, which refers to whichever one addFooter
 * attaches and removeFooter detaches.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.model.RechargeItem;
import com.weldaro.rider.model.RechargeListResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.Collection;

public class RechargeListAdapter extends ScrollMoreListAdapter {

    private RpcExcutor<RechargeListResult> rpcExecutor;

    /**
     * Starts at 1. This class only exposes it and never advances it.
     */
    public int pageIndex = 1;
    public long lastItemId = -1;
    public PullRefreshView refreshView;
    /**
     * Returned as is by hasMoreData, and through it decides which footer onLoadComplete shows.
     * Outside code must set it before that call.
     */
    public boolean hasMore;

    private View footerView;
    /**
     * Cached for the adapter's lifetime, unlike footerView, so the same completion footer is
     * re-attached on each load.
     */
    private View completeFooterView;

    public RechargeListAdapter(Context context,
                               ListView listView,
                               RpcExcutor<RechargeListResult> rpcExecutor) {
        super(context, listView);
        this.rpcExecutor = rpcExecutor;
    }

    /**
     * 增加元素
     */
    public void addItems(Collection<?> items) {
        this.items.addAll(items);
    }

    @Override
    protected View getLoadingView() {
        // Returns footerView as is when it is set, which may be the completion footer if that is
        // still attached. A loading view is inflated only after removeFooter has cleared the
        // field.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return footerView;
    }

    protected View getCompleteFootView() {
        if (completeFooterView == null) {
            completeFooterView = LayoutInflater.from(context).inflate(R.layout.record_scroll_complete_foot_view, null);
        }
        return completeFooterView;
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
        // Adds nothing while any footer is attached, which is why onLoadComplete removes the old
        // one first.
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
            // Nulling the field here lets the following getLoadingView call inflate a new loading
            // footer.
            footerView = null;
        }
    }

    static class ViewHolder {
        TextView timeView;
        TextView amountView;
        TextView statusView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_recharge_list_item, null);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.dwd_take_out_money_view);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.dwd_take_out_status_view);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.dwd_take_out_time_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions past the data, such as the footer slot, return the row unchanged.
        if (position >= items.size()) {
            return convertView;
        }

        RechargeItem rechargeItem = (RechargeItem) getItem(position);
        viewHolder.timeView.setText(rechargeItem.applyTime);
        viewHolder.amountView.setText(rechargeItem.amount);
        viewHolder.statusView.setText(rechargeItem.statusText);
        // Every status uses the same colour, so recycled rows need no colour reset.
        viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.light_black_color));

        return convertView;
    }

    @Override
    protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    public void onLoadComplete(boolean success) {
        isLoading = false;
        // The old footer is detached first because addFooter adds nothing while a footer exists.
        // For example, when hasMore changes from true to false, the loading footer is removed and
        // the completion footer is attached.
        removeFooter();
        if (success) {
            if (hasMoreData()) {
                footerView = getLoadingView();
                // Both getters inflate a view whenever their field is empty, so these exceptions
                // are reached only if an override returns null.
                if (footerView == null) {
                    throw new RuntimeException(getClass().getName() + "Loading View must be set");
                }
                addFooter();
            } else {
                footerView = getCompleteFootView();
                if (footerView == null) {
                    throw new RuntimeException(getClass().getName() + "complete View must be set");
                }
                addFooter();
            }
            // The list is refreshed only on success, so on failure the rows stay as they were.
            notifyDataSetChanged();
        } else {
            // getErrorView returns null here, so a failed load leaves the list with no footer and
            // no retry control.
            footerView = getErrorView();
            if (footerView != null) {
                footerView.setOnClickListener(retryClickListener);
                addFooter();
            }
        }
    }

    @Override
    protected void onReset() {

    }
}
