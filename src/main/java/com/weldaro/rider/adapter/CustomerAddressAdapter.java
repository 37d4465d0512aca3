/*
 * Lists customer addresses, one addr text per row, straight from the list passed in, which is held
 * rather than copied.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.UserAddressInfo;

import java.util.List;

/**
 * Rows of AddressPopupDialog: one customer address text per row.
 */
public class CustomerAddressAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<UserAddressInfo> list;

    public CustomerAddressAdapter(Context context, List<UserAddressInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserAddressInfo getItem(int position) {
        // Not null-checked; the ListView only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id matches the same address only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; the address is set on every call
            // because a recycled row still shows its old text.
            convertView = inflater.inflate(R.layout.item_customer_address, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dwd_customer_address)).setText(getItem(position).addr);
        return convertView;
    }
}
