/*
 * List adapter for a reconciliation list, showing a title and a colored amount on each row in one
 * of two modes chosen at construction. In mode 0 rows are titled by date, and a click reports that
 * date. In any other mode rows show a formatted order id, and a click reports that id. Both kinds
 * of click go through OnTitleLayoutClickListener. Callers append rows with addItems. Since
 * hasMoreData is always false, this adapter never reports further pages. Footer handling works on
 * the base class's footerView field.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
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
import com.weldaro.rider.model.AccountCheckListModel;

import java.util.Collection;

/**
 * 用于对账列表的 Adapter
 */
public class AccountCheckingAdapter extends ScrollMoreListAdapter {

    private OnTitleLayoutClickListener titleClickListener;
    /**
     * Loading footer, inflated on first use and reused after that.
     */
    private View footView;
    private int listType; //0 是 月份对账列表，1 是 当天对账列表
    public PullRefreshView refreshView;

    public AccountCheckingAdapter(Context context, ListView listView, int listType) {
        super(context, listView);
        this.listType = listType;
    }

    /**
     * 添加更多项目.
     */
    public void addItems(Collection<? extends Object> list) {
        // Appends only; nothing here notifies the list, so the caller must refresh it after
        // adding.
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

    @Override
    protected View getErrorView() {
        return null;
    }

    /**
     * 是否能够继续加载.
     */
    @Override
    protected boolean hasMoreData() {
        // Always false, so this adapter never reports that more pages can be loaded.
        return false;
    }

    @Override
    protected void loadMore() {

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
        // Adds the footer only when the list has no footer yet and the base class has a footerView
        // set, so repeated calls never stack footers.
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
        // Clearing footerView means a later addFooter adds nothing until another view is assigned.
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
        // Standard holder pattern: inflate and look up the views once per new row, then reuse them
        // through the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dwd_account_checking_item, null);
            holder.itemLayout = convertView.findViewById(R.id.dwd_item_layout);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.dwd_item_title);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.dwd_money_format);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For positions at or past the item count, the view is returned without being bound.
        if (position >= items.size())
            return convertView;
        // 重新赋值
        final AccountCheckListModel model = (AccountCheckListModel) getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (model != null) {
            if (!TextUtils.isEmpty(model.amount)) {
                holder.moneyView.setText(model.amount);
            } else {
                holder.moneyView.setText("");
            }

            // fontColorType 0 gives green and 1 gives red; any other value keeps the color the
            // recycled view already had.
            if (model.fontColorType == 0) {
                holder.moneyView.setTextColor(Color.parseColor("#13be23"));
            } else if (model.fontColorType == 1) {
                holder.moneyView.setTextColor(Color.parseColor("#ff0000"));
            }

            if (listType == 0) {
                holder.titleView.setText(model.date);
                // The click handler is attached only if a listener was set before this row was
                // bound; a listener set later takes effect on the next bind.
                if (titleClickListener != null) {
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            titleClickListener.onCheckingListTitleClick(model.date);
                        }
                    });
                }
            } else {
                // The order id is formatted into a string resource. The click below passes the raw
                // id, not the formatted title.
                holder.titleView.setText(context.getString(R.string.dwd_order_id_for_fill, String.valueOf(model.orderId)));
                if (titleClickListener != null) {
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            titleClickListener.onDayCheckingListTitleClick(model.orderId);
                        }
                    });
                }
            }
        }

        return convertView;
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }

    /**
     * Caches the row's clickable layout and its two text views.
     */
    static class ViewHolder {
        View itemLayout;
        TextView titleView;
        TextView moneyView;
    }

    public void setTitleClickListener(OnTitleLayoutClickListener l) {
        titleClickListener = l;
    }

    /**
     * Callback for row clicks. Only one of the two methods fires for a given adapter, depending on
     * its listType.
     */
    public static interface OnTitleLayoutClickListener {
        void onCheckingListTitleClick(String date);

        void onDayCheckingListTitleClick(String orderId);
    }
}
