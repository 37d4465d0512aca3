/*
 * Lists order patterns, each row with a name and a radio button. Each row's checked state comes
 * from the item's isSelected flag, so selection is kept in the data, not in the adapter. It also
 * sets each divider's margin so that only the last one spans the full width.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderPatternItem;

import java.util.ArrayList;

public class OrderPatternAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderPatternItem> items;

    public OrderPatternAdapter(Context context,
                               ArrayList<OrderPatternItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed through these methods, so callers read the list they
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView nameView;
        public RadioButton radioButton;
        View lineView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_order_pattern_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.dwd_pattern_name);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.dwd_pattern_radio_button);
            holder.lineView = convertView.findViewById(R.id.dwd_pattern_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderPatternItem patternItem = items.get(position);
        holder.nameView.setText(patternItem.patternText);
        holder.radioButton.setChecked(patternItem.isSelected);

        // The cast requires the divider's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
        // The last row's divider runs edge to edge, while every other row's starts 15dp in, taken
        // from the dimension resource. With 4 items, only position 3 gets zero margins.
        if (position == getCount() - 1) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.android_15dp), 0, 0, 0);
        }
        return convertView;
    }
}
