/*
 * Shows sub-reasons for an abnormal order as a single-choice list with a radio button on each row.
 * The checked state lives in checkedMap, keyed by the row position as a string. Both a radio tap
 * and setSelectedPosition clear every flag, set one and refresh the list, so at most one row
 * appears checked. getSelectedPosition reports the last position tapped or set, or -1 before any.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderAbnormalReason;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderAbnormalReasonSubAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<OrderAbnormalReason> reasons;

    private int selectedPosition = -1;
    /**
     * Gains a false entry for each row as it is bound, so it only covers positions that were drawn
     * or selected.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();

    public OrderAbnormalReasonSubAdapter(Context context, ArrayList<OrderAbnormalReason> reasons) {
        this.reasons = reasons;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public RadioButton radioButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_abnormal_reason_sub_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.title_view);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.sub_title_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Looked up on every bind because the holder is created without it, so a recycled view
        // still points at its own button.
        viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.select_view);

        final OrderAbnormalReason abnormalReason = reasons.get(position);
        if (abnormalReason != null) {
            viewHolder.nameView.setText(abnormalReason.name);
            viewHolder.descView.setText(abnormalReason.desc);
        }
        // The listener is replaced on each bind, so it always captures this row's current
        // position.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is updated even when the row is already checked. The map and
                // the refresh change only for a newly chosen row.
                selectedPosition = position;
                String positionStr = String.valueOf(position);
                if (!(checkedMap.containsKey(positionStr) && checkedMap.get(positionStr))) {
                    for (String key : checkedMap.keySet()) {
                        checkedMap.put(key, false);
                    }
                    checkedMap.put(positionStr, true);
                    notifyDataSetChanged();
                }
            }
        });

        // A missing or false entry is stored as false. For example, after rows 0 to 2 are bound
        // and row 2 is tapped, the map holds 0 and 1 as false and 2 as true.
        Object checkedObj = checkedMap.get(String.valueOf(position));
        boolean checked = false;
        if (checkedObj == null || !checkedMap.get(String.valueOf(position)).booleanValue()) {
            checkedMap.put(String.valueOf(position), false);
        } else {
            checked = true;
        }

        viewHolder.radioButton.setChecked(checked);

        return convertView;
    }

    /**
     * Does the same single-choice update as a radio tap, for choosing a row from code. A position
     * not yet drawn is added straight to the map as checked.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        String indexStr = String.valueOf(position);
        if (!(checkedMap.containsKey(indexStr) && checkedMap.get(indexStr))) {
            for (String key : checkedMap.keySet()) {
                checkedMap.put(key, false);
            }
            checkedMap.put(indexStr, true);
            notifyDataSetChanged();
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
