/*
 * Lists monthly income and expense summaries in a paging ListView built on ScrollMoreListAdapter.
 * The owning code appends IncomeExpenseList items and keeps hasMore current, and loadMore restarts
 * the shared loader for the next page. getItemView writes each month's totals and turns the income
 * and expense entries into "name:value" lines for two AlignLeftRightView widgets, sizing their
 * containers from the line count. onLoadComplete is overridden so that a list with no more pages
 * shows a completion footer instead of the loading footer.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.IncomeExpenseList;
import com.weldaro.rider.model.IncomeExpenseListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.AlignLeftRightView;

import java.util.Collection;
import java.util.HashMap;

/**
 * Function:收入明细adapter
 */
public class HistoryTradeAdapter extends ScrollMoreListAdapter {

    /**
     * Paging cursor fields are public and unused in this class; they are kept for the code that
     * drives the loader.
     */
    public int pageNo = 1;

    public long lastId = -1;

    /**
     * Read by hasMoreData, which onLoadComplete uses to choose between the loading and completion
     * footers.
     */
    public boolean hasMore;

    public PullRefreshView pullRefreshView;

    private RpcExcutor<IncomeExpenseListResult> loader;
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public HistoryTradeAdapter(Context context, ListView lv, RpcExcutor<IncomeExpenseListResult> loader) {
        super(context, lv);
        this.loader = loader;
    }

    private View loadingFootView;
    /**
     * Lazily created footer shown once hasMore is false after a successful load.
     */
    private View completeFootView;

    public void appendItems(Collection<? extends Object> newItems) {
        items.addAll(newItems);
    }

    @Override
    protected View getLoadingView() {
        if (loadingFootView == null) {
            loadingFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return loadingFootView;
    }

    /**
     * Inflated on first use and reused afterwards, so the same completion view is attached each
     * time.
     */
    protected View getCompleteFootView() {
        if (completeFootView == null) {
            completeFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_complete_foot_view, null);
        }
        return completeFootView;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        // Only starts the loader; results arrive through its own callbacks.
        loader.start();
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
        // Attaches only when the list has no footer yet, preventing duplicates.
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            // Nulling the field makes onLoadComplete pick a fresh footer after each load.
            footerView = null;
        }
    }

    /**
     * Cached in the row tag so the child lookups happen once per inflated row.
     */
    static class ViewHolder {
        TextView dateView;
        TextView finishOrderNumberView;
        TextView monthIncomeView;
        TextView monthExpenseView;
        LinearLayout incomeKindLayout;
        LinearLayout expenseKindLayout;
        AlignLeftRightView incomeKindView;
        AlignLeftRightView expenseKindView;
    }

    /**
     * Rebuilt on every bind and handed to setDescriptions, so each row receives arrays sized to
     * its own item.
     */
    private String[] incomeDescriptions;
    private String[] expenseDescriptions;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_income_or_expense_item, null);
            vh.dateView = (TextView) convertView.findViewById(R.id.dwd_date_view);
            vh.finishOrderNumberView = (TextView) convertView.findViewById(R.id.dwd_finish_order_number_view);
            vh.monthIncomeView = (TextView) convertView.findViewById(R.id.dwd_month_income_value);
            vh.monthExpenseView = (TextView) convertView.findViewById(R.id.dwd_month_expense_value);
            vh.incomeKindLayout = (LinearLayout) convertView.findViewById(R.id.dwd_month_income_kind_layout);
            vh.expenseKindLayout = (LinearLayout) convertView.findViewById(R.id.dwd_month_expense_kind_layout);
            vh.incomeKindView = (AlignLeftRightView) convertView.findViewById(R.id.dwd_month_income_kind_view);
            vh.expenseKindView = (AlignLeftRightView) convertView.findViewById(R.id.dwd_month_expense_kind_view);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A position past the data returns the row without binding it.
        if (position >= items.size()) {
            return convertView;
        }

        IncomeExpenseList item = (IncomeExpenseList) getItem(position);
        // Binding happens only when the item and both of its lists are present; otherwise the row
        // is returned as it was.
        if (item != null && item.incomeList != null && item.expenseList != null) {
            vh.dateView.setText(item.dateStr);
            // Inserts finishedNum into the string resource's format placeholder.
            vh.finishOrderNumberView.setText(context.getString(R.string.dwd_month_finish_order_number, item.finishedNum));

            // Concatenating with "" turns the numeric totals into text.
            vh.monthIncomeView.setText(item.income + "");
            vh.monthExpenseView.setText(item.expense + "");

            incomeDescriptions = new String[item.incomeList.size()];
            expenseDescriptions = new String[item.expenseList.size()];

            for (int i = 0; i < item.incomeList.size(); i++) {
                // Each entry becomes "name:value", e.g. name "A" with value 5 gives "A:5".
                incomeDescriptions[i] = item.incomeList.get(i).name + ":" + item.incomeList.get(i).value;
            }

            for (int i = 0; i < item.expenseList.size(); i++) {
                expenseDescriptions[i] = item.expenseList.get(i).name + ":" + item.expenseList.get(i).value;
            }

            vh.incomeKindView.setDescriptions(incomeDescriptions);

            RelativeLayout.LayoutParams llp1 = (RelativeLayout.LayoutParams) vh.incomeKindLayout.getLayoutParams();
            // 间距是两行item的间距*总数+顶部空和文字高度+底部空
            llp1.height = DisplayUtil.dp2px(context, 14) * incomeDescriptions.length + DisplayUtil.dp2px(context, 15) * (incomeDescriptions.length - 1) + DisplayUtil.dp2px(context, 30) + DisplayUtil.dp2px(context, 25);
            // With 3 lines the height is 14*3 + 15*2 + 30 + 25 = 127dp, each term converted to
            // pixels separately; with 0 lines the formula gives 40dp.
            vh.incomeKindLayout.setLayoutParams(llp1);

            vh.expenseKindView.setDescriptions(expenseDescriptions);
            RelativeLayout.LayoutParams llp2 = (RelativeLayout.LayoutParams) vh.expenseKindLayout.getLayoutParams();
            // 间距是两行item的间距*总数+顶部空和文字高度+底部空
            llp2.height = DisplayUtil.dp2px(context, 14) * expenseDescriptions.length + DisplayUtil.dp2px(context, 15) * (expenseDescriptions.length - 1) + DisplayUtil.dp2px(context, 30) + DisplayUtil.dp2px(context, 25);
            vh.expenseKindLayout.setLayoutParams(llp2);
        }
        return convertView;
    }

    @Override
    public void onLoadComplete(boolean result) {
        // Cleared first so the next scroll can start another load.
        isLoading = false;
        // Drops whichever footer was attached before choosing the one that matches the new state.
        removeFooter();
        if (result) {
            // 成功返回，则判断是否还有更多的数据，没有查询更多的情况
            if (hasMoreData()) {
                // More pages remain, so the loading footer goes back on and scrolling can trigger
                // loadMore.
                footerView = getLoadingView();
                if (footerView == null) {
                    throw new RuntimeException(getClass().getName() + "Loading View must be set");
                }
                addFooter();
            } else {
                // 没有数据了，显示完成的view
                footerView = getCompleteFootView();
                if (footerView == null) {
                    throw new RuntimeException(getClass().getName() + "complete View must be set");
                }
                addFooter();
            }
            // The list redraws only after a successful load; a failure leaves the rows as they
            // were.
            notifyDataSetChanged();
        } else {
            // getErrorView returns null here, so a failed load leaves the list with no footer.
            footerView = getErrorView();
            if (footerView != null) {
                footerView.setOnClickListener(retryClickListener);
                addFooter();
            }
        }
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
