/*
 * Header row showing a count of tagged orders next to a filter toggle. The holder only reports
 * toggle clicks to its listener, and the caller pushes the resulting state back through
 * setFilterText.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

public class DeliveryTagViewHolder extends BaseViewHolder {

    private TextView order_count_tv, filter_tv;

    /**
     * Until a listener is set, clicks on the filter text do nothing.
     */
    private FilterByTagListener mFilterByTagListener;

    public DeliveryTagViewHolder(View view) {
        super(view);
        order_count_tv = (TextView) view.findViewById(R.id.order_count_tv);
        filter_tv = (TextView) view.findViewById(R.id.filter_tv);
        filter_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterByTagListener != null) {
                    mFilterByTagListener.filterByTag();
                }
            }
        });
    }

    public void setTagCount(int count) {
        // The count is formatted into the cn_order_count_with_count string resource.
        order_count_tv.setText(order_count_tv.getContext().getString(R.string.cn_order_count_with_count, count));
    }

    public void setFilterByTagListener(FilterByTagListener filterByTagListener) {
        mFilterByTagListener = filterByTagListener;
    }

    public void setFilterText(boolean isFiltered) {
        // When filtered, the label is cn_view_all; otherwise it is cn_show_order_with_tag_only.
        filter_tv.setText(isFiltered ? R.string.cn_view_all : R.string.cn_show_order_with_tag_only);
    }

    public interface FilterByTagListener {

        public void filterByTag();

    }
}
