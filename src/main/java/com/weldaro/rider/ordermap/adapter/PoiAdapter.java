/*
 * Shows a list of map POI results, each row with a title and a snippet, and highlights the row
 * that matches the selected item. Each row stores its PoiItem as a view tag at bind time. The
 * click handler, installed once per holder, reads that tag to report the position and item to the
 * listener.
 */
package com.weldaro.rider.ordermap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.weldaro.rider.R;
import com.weldaro.rider.ordermap.interfaces.OnPoiItemClickListener;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.ViewHolder> {
    private OnPoiItemClickListener listener;

    private Context mContext;
    private List<PoiItem> mList;

    /**
     * Rows are matched by title and snippet text, not by identity, so an equal copy of a listed
     * item also highlights. Setting it does not refresh rows, so the caller must notify the
     * adapter.
     */
    private PoiItem selectItem;

    public PoiAdapter(Context context, List<PoiItem> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnPoiItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectItem(PoiItem selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.poi_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PoiItem bean = mList.get(position);
        holder.itemView.setTag(bean);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDes.setText(bean.getSnippet());
        // The selected row gets the first colour and every other row the second. Both branches set
        // a colour because a recycled view keeps the last colour applied to it.
        if (selectItem != null && selectItem.getTitle().equals(bean.getTitle()) && selectItem.getSnippet().equals(bean.getSnippet())) {
            holder.tvTitle.setTextColor(Color.parseColor("#ff0066ff"));
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#ff000000"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDes;

        ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDes = itemView.findViewById(R.id.tv_des);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    PoiItem bean = (PoiItem) itemView.getTag();
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or its position is waiting for a layout pass.
                    listener.onItemClick(getAdapterPosition(), bean);
                }
            });
        }
    }
}
