/*
 * Paged list adapter for express order numbers. Each row shows the number and a status text,
 * colored by the item's color and enabled flags. A chosen item also gets a selection icon to the
 * right of its number. Rows are appended through addItems, and loadMore does nothing.
 * onLoadComplete, called from outside after hasMore is set, decides whether the footer is the
 * loading view or the end-of-list view.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberItem;

import java.util.Collection;

public class ExpressOrderNumberListAdapter extends ScrollMoreListAdapter {

    public int pageNo = 1;
    public long lastId = -1;
    /**
     * Only read by hasMoreData; it is never assigned in this class, so it stays false unless set
     * from outside.
     */
    public boolean hasMore;

    private View footView;
    private View completeFootView;

    public ExpressOrderNumberListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    /**
     * 添加更多项目.
     */
    public void addItems(Collection<? extends Object> list) {
        // Appends only; the rows are redrawn when onLoadComplete(true) calls notifyDataSetChanged.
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
     * End-of-list footer, inflated once and reused, shown by onLoadComplete when hasMore is false.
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

    /**
     * Empty, so any further rows must be appended from outside.
     */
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
        // Adds the footer only when the list has none, so a previous footer must be removed first.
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
        // Clears footerView after detaching it, so addFooter adds nothing until a new footer is
        // chosen.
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
        // Holder pattern: inflate and look up the two text views once per new row, then reuse them
        // through the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dwd_express_list_item, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.dwd_express_order_number_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.dwd_express_order_status_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpressOrderNumberItem item = (ExpressOrderNumberItem) getItem(position);
        // For positions at or past the item count, the view is returned without being bound.
        if (position >= items.size())
            return convertView;
        // Status color: 0 gives c3_dwd, 1 gives green, 2 gives red; other values keep the recycled
        // view's color.
        if(item.color == 0){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c3_dwd));
        }else if(item.color == 1){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.green_color));
        }else if(item.color == 2){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.red_color));
        }

        // An enabled flag of exactly 1 gives the c3_dwd color; any other value gives c6_dwd.
        if(item.enabled == 1){
            holder.numberView.setTextColor(context.getResources().getColor(R.color.c3_dwd));
        }else {
            holder.numberView.setTextColor(context.getResources().getColor(R.color.c6_dwd));
        }
        // Drawables are cleared for items that are not chosen, so a recycled row does not keep an
        // old selection icon.
        if(!item.choosed){
            holder.numberView.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable draw = context.getResources().getDrawable(R.drawable.current_select);
            // setCompoundDrawables draws using the drawable's own bounds, so without this call the
            // icon would have empty bounds and not appear.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            //使用setCompoundDrables方法
            holder.numberView.setCompoundDrawables(null,null, draw,null);
        }
        holder.statusView.setText(item.statusStr);
        holder.numberView.setText(item.expressNo);

        return convertView;
    }

    @Override
    public void onLoadComplete(boolean isAdd) {
        // Ends a load: the attached footer is removed, then the loading footer goes on if hasMore
        // is true, or the end-of-list footer if it is false.
        isLoading = false;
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
            // Rows are redrawn only after a successful load.
            notifyDataSetChanged();
        } else {
            // getErrorView returns null, so after a failed load the list is left without a footer.
            footerView = getErrorView();
            if (footerView != null) {
                footerView.setOnClickListener(retryClickListener);
                addFooter();
            }
        }
    }

    static class ViewHolder {
        TextView statusView;
        TextView numberView;
    }
}
