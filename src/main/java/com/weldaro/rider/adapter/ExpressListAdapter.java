/*
 * Binds a list of express order numbers to rows that each show a number and a status text. The
 * caller hands the list in at construction and it is read directly on each bind. Status text
 * colour comes from the item's numeric colour code, and recycled rows reuse a cached holder to
 * avoid repeated view lookups.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberItem;

import java.util.ArrayList;

public class ExpressListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExpressOrderNumberItem> list;
    private LayoutInflater inflater;

    public ExpressListAdapter(Context context, ArrayList<ExpressOrderNumberItem> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(list != null && list.size()>0){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cView = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            cView = inflater.inflate(R.layout.dwd_express_list_item, null);
            holder.expressNoView = (TextView) cView.findViewById(R.id.dwd_express_order_number_view);
            holder.expressStatusView = (TextView) cView.findViewById(R.id.dwd_express_order_status_view);
            cView.setTag(holder);
        } else {
            cView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        ExpressOrderNumberItem item = list.get(position);
        // A null entry returns the row untouched, so a recycled row keeps whatever the previous
        // item put into it.
        if(item == null){
            return cView;
        }

        // Null or empty strings become "" so a recycled row's old text is cleared.
        String expressNo = TextUtils.isEmpty(item.expressNo) ? "" : item.expressNo;
        holder.expressNoView.setText(expressNo);
        String statusStr = TextUtils.isEmpty(item.statusStr) ? "" : item.statusStr;
        holder.expressStatusView.setText(statusStr);
        // Only codes 0, 1 and 2 set a colour; any other code leaves the colour from the row's
        // previous use.
        if(item.color == 0){
            holder.expressStatusView.setTextColor(Color.parseColor("#929292"));
        }else if(item.color == 1){
            holder.expressStatusView.setTextColor(Color.parseColor("#13be23"));
        }else if(item.color == 2){
            holder.expressStatusView.setTextColor(Color.parseColor("#fc352b"));
        }

        return cView;

    }

    public static class ViewHolder {
        public TextView expressNoView;
        public TextView expressStatusView;
    }

}
