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

    /**
     * Paging state kept public for callers; lastId starts at -1 and hasMore starts false.
     */
    public int pageNo = 1;
    public long lastId = -1;
    public boolean hasMore;

    private View footView;
    private View completeFootView;

    public PullRefreshView refreshView;

    private RpcExcutor<DepositListResult> rpcExecutor;

    public DepositDetailListAdapter(Context context, ListView listView, RpcExcutor<DepositListResult> excutor) {
        super(context, listView);
        rpcExecutor = excutor;
    }

    /**
     * 添加更多项目.
     */
    public void addItems(Collection<? extends Object> list) {
        d.addAll(list);
    }


    /**
     * 加载更多的view.
     */
    @Override
    protected View d() {
        if (footView == null) {
            footView = LayoutInflater.from(a).inflate(
                    R.layout.record_scroll_more_foot_view, null);
        }
        return footView;
    }

    /**
     * Footer shown once no more pages exist; inflated once and reused.
     */
    protected View getCompleteFootView() {
        if (completeFootView == null) {
            completeFootView = LayoutInflater.from(a).inflate(
                    R.layout.record_scroll_complete_foot_view, null);
        }
        return completeFootView;
    }

    @Override
    protected View e() {
        return null;
    }

    /**
     * 是否能够继续加载.
     */
    @Override
    protected boolean f() {
        // Decides which footer a(true) attaches: the loading footer or the complete footer.
        return hasMore;
    }

    @Override
    protected void g() {
        // Each load-more request restarts the executor passed to the constructor.
        rpcExecutor.start();
    }

    @Override
    protected void h() {

    }

    public int indexOfItem(Object item) {
        return d.indexOf(item);
    }

    /**
     * 显示加载更多.
     */
    @Override
    public void a() {
        if (b.getFooterViewsCount() == 0) {
            if (c != null)
                b.addFooterView(c);
        }
    }

    /**
     * 移除加载更多.
     */
    @Override
    public void b() {
        if (c != null && b != null) {
            b.removeFooterView(c);
            c = null;
        }
    }

    @Override
    protected void a(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 获取显示的View.
     */
    @Override
    protected View a(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(a).inflate(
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
        // Positions not covered by the backing list return the view without rebinding it.
        if (position >= d.size())
            return convertView;
        holder.titleView.setText(item.title);
        // Visibility is set in both branches because a recycled row may have hidden the message
        // earlier.
        if (TextUtils.isEmpty(item.desc)) {
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(item.desc);
        }
        holder.dateView.setText(item.time);
        holder.valueView.setText(item.amountStr);
        // 0 is black, 1 red, 2 green; any other value keeps the recycled row's color.
        if (item.colorType == 0) {
            holder.valueView.setTextColor(a.getResources().getColor(R.color.black_color));
        } else if (item.colorType == 1) {
            holder.valueView.setTextColor(a.getResources().getColor(R.color.red_color));
        } else if (item.colorType == 2) {
            holder.valueView.setTextColor(a.getResources().getColor(R.color.green_color));
        }

        return convertView;
    }

    @Override
    public void a(boolean isAdd) {
        // The old footer is removed before a new one is chosen, so at most one footer is attached
        // at a time.
        e = false;
        b();
        // On success the footer shows either loading or complete, depending on hasMore, and the
        // list is redrawn.
        if (isAdd) {
            if (f()) {
                c = d();
                // Both footer getters inflate on demand, so these checks only fire if inflation
                // yields null.
                if (c == null)
                    throw new RuntimeException(this.getClass().getName()
                            + "Loading View must be set");
                a();
            } else {
                c = getCompleteFootView();
                if (c == null)
                    throw new RuntimeException(this.getClass().getName()
                            + "complete View must be set");
                a();
            }
            notifyDataSetChanged();
        } else {
            // e() returns null here, so this branch attaches no footer.
            c = e();
            if (c != null) {
                c.setOnClickListener(f);
                a();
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
