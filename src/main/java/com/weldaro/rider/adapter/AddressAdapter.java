package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.weldaro.rider.model.ShopAddress;

import java.util.List;

/**
 * Addresses found for a search (history or map POIs). Each row shows the address name with the
 * keyword marked; addresses farther from the shop than the rider's distance are marked out of
 * range and shown greyed.
 */
public class AddressAdapter extends BaseAdapter {

    public interface AddressClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final List<ShopAddress> addresses;
    private final AddressClickListener listener;
    private final String keyword;

    public AddressAdapter(Context context, List<ShopAddress> addresses, AddressClickListener listener, String keyword) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
        this.keyword = keyword;
    }

    /**
     * riderDistance in metres from the shop: an address farther away is marked out of range. An
     * address already marked (history from the server) stays so; 0 or no shop marks none.
     */
    public void setDistanceInfo(int riderDistance, LatLng shopLocation) {
        for (ShopAddress address : addresses) {
            LatLng point = new LatLng(address.getAddrLat() / 1000000.0, address.getAddrLng() / 1000000.0);
            address.setOutDistance(address.isOutDistance() || (riderDistance > 0 && shopLocation != null
                    && AMapUtils.calculateLineDistance(shopLocation, point) > riderDistance));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        ShopAddress address = addresses.get(position);
        String name = address.getAddrNm() == null ? "" : address.getAddrNm();
        SpannableString text = new SpannableString(name);
        int start = TextUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.rgb(0x1E, 0x88, 0xE5)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setTextColor(address.isOutDistance() ? Color.GRAY : Color.BLACK);
        return view;
    }
}
