/*
 * Lists reasons an order can be reported as abnormal, each row with a name, a description and an
 * arrow, and greys out reasons that are not usable. Rows are recycled through a ViewHolder stored
 * in each view's tag.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderAbnormalReason;

import java.util.ArrayList;

public class OrderAbnormalReasonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<OrderAbnormalReason> reasons;

    public OrderAbnormalReasonAdapter(Context context, ArrayList<OrderAbnormalReason> reasons) {
        this.reasons = reasons;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView need no null checks.
        if (this.reasons == null) {
            this.reasons = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public View arrowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a tag is treated as fresh, so a recycled view of some other kind is
        // replaced instead of cast.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_abnormal_reason_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.title_view);
            holder.descView = (TextView) convertView.findViewById(R.id.sub_title_view);
            holder.arrowView = convertView.findViewById(R.id.right_arrow_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderAbnormalReason abnormalReason = reasons.get(position);
        // A null entry leaves the row with whatever text and colours the recycled view last had.
        if (abnormalReason != null) {
            holder.nameView.setText(abnormalReason.name);
            holder.descView.setText(abnormalReason.desc);

            // Usable reasons get a black name, a grey description and a visible arrow. Others get
            // both texts in light grey and the arrow set INVISIBLE, which keeps its space so the
            // text stays aligned.
            if (abnormalReason.useable) {
                holder.nameView.setTextColor(Color.BLACK);
                holder.descView.setTextColor(Color.parseColor("#929292"));
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#d0d6d9"));
                holder.descView.setTextColor(Color.parseColor("#d0d6d9"));
                holder.arrowView.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }
}
