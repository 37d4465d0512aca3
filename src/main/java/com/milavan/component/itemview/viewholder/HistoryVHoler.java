/*
 * Shows one history entry as a clickable row. cacheView stores the hint TextView and makes the
 * SmartViewHolder the click listener for the whole item, and bindToData then sets the hint to the
 * entry's title.
 */
package com.milavan.component.itemview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.itemview.data.History;

public class HistoryVHoler implements IViewHolder<History> {
    TextView hint = null;

    @Override
    public int getLayoutId() {
        return R.layout.assist_history;
    }

    @Override
    public void cacheView(SmartViewHolder vh) {
        hint = vh.textView(R.id.hint);
        // The whole row, not just the hint, reports clicks to the holder.
        vh.itemView.setOnClickListener(vh);
    }

    @Override
    public void bindToData(SmartViewHolder holder, History data, int position) {
        // This assumes cacheView has already filled hint.
        hint.setText(data.getTitle());
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, History data, int position) {

    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, History data, int position) {

    }
}
