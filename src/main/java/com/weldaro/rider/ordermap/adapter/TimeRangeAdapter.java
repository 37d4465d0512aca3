/*
 * Displays TimeRangeBean rows, each with a label, a coloured count and a background showing
 * whether it is selected. Selection is stored in each bean, so the caller changes isSelect and
 * then notifies the adapter. A click reports the position and the bean read back from the row's
 * tag, which is set on every bind so recycled rows report their current bean.
 */
package com.weldaro.rider.ordermap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.ordermap.bean.TimeRangeBean;
import com.weldaro.rider.ordermap.interfaces.OnTimeRangetemClickListener;

import java.util.List;

public class TimeRangeAdapter extends RecyclerView.Adapter<TimeRangeAdapter.ViewHolder> {
    private OnTimeRangetemClickListener listener;

    private Context mContext;
    private List<TimeRangeBean> mList;

    public TimeRangeAdapter(Context context, List<TimeRangeBean> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnTimeRangetemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.time_range_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeRangeBean bean = mList.get(position);
        holder.itemView.setTag(bean);
        // A classify value of "-1" is shown as the label 全部 in place of the raw value. Any other
        // value is shown as it is.
        holder.tvTitle.setText("-1".equals(bean.getClassify().getValue()) ? "全部" : bean.getClassify().getValue());
        holder.tvNum.setText(String.valueOf(bean.getNum()));
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so getColor
        // must return a form such as #RRGGBB or #AARRGGBB.
        holder.tvNum.setTextColor(Color.parseColor(bean.getColor()));
        // The background is set on every bind, so a recycled row never keeps another row's
        // selected look.
        holder.container.setBackgroundResource(bean.isSelect() ? R.drawable.blue_border_corner_6_light_blue_bg : R.drawable.grey_corner_6_border_bg);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tvTitle;
        TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNum = itemView.findViewById(R.id.tv_num);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    TimeRangeBean bean = (TimeRangeBean) itemView.getTag();
                    // The position can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onTimeRangeItemClick(getAdapterPosition(), bean);
                }
            });
        }
    }
}
