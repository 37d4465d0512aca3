/*
 * Binds a list of address search results to rows that each show a name, an address and a type
 * icon. Rows are recycled through a ViewHolder kept in each row's tag. The icon comes from one
 * adapter-wide type value, so every row shows the same icon.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.SearchPoiItem;

import java.util.ArrayList;

public class AddressSearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchPoiItem> poiItems;
    /**
     * Zero selects the location icon for every row, and any other value selects the history icon.
     */
    private int poiType;
    public AddressSearchAdapter(Context context, ArrayList<SearchPoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    /**
     * Does not notify the list, so rows already on screen keep their old icon until they are bound
     * again.
     */
    public void setPoiType(int type){
        this.poiType = type;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        if (poiItems == null) {
            return 0;
        }
        return poiItems.size();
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
        ViewHolder holder;
        // Only new rows are inflated and have their children looked up. Recycled rows reuse the
        // holder stored in their tag, which works because every row is inflated here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_search, null);
            holder.poiNameView = (TextView) convertView.findViewById(R.id.dwd_poi_name);
            holder.poiAddressView = (TextView) convertView.findViewById(R.id.dwd_poi_address_view);
            holder.poiTypeView = (ImageView) convertView.findViewById(R.id.dwd_poi_type_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is expected to be below getCount, which the list keeps to when it asks for
        // rows.
        SearchPoiItem searchPoiItem = poiItems.get(position);
        holder.poiTypeView.setImageResource(poiType == 0 ? R.drawable.gray_location_icon : R.drawable.dwd_history_poi_icon);
        holder.poiNameView.setText(searchPoiItem.poiName);
        holder.poiAddressView.setText(searchPoiItem.poiAddress);
        return convertView;
    }

    public static class ViewHolder {
        public TextView poiNameView;
        public TextView poiAddressView;
        public ImageView poiTypeView;
    }
}
