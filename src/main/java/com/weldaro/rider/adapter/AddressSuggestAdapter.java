/*
 * Backs phone-number autocomplete: its filter looks up stored customer records whose phone begins
 * with the typed text and swaps them into the list the dropdown reads. The lookup runs in
 * performFiltering, off the UI thread, and publishResults installs the new list on the UI thread,
 * so getCount, getItem and getView read one whole result set.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.weldaro.rider.db.DataBaseHelper;
import com.weldaro.rider.db.dao.CustomerInfoDao;
import com.weldaro.rider.model.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the customer phone field: the phones of earlier orders (kept in the customer
 * table) that start with what has been typed, newest first.
 */
public class AddressSuggestAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Replaced as a whole by publishResults and not changed in place; it starts empty, so the
     * dropdown has no rows before the first filter.
     */
    private List<CustomerInfo> customers = new ArrayList<>();

    public AddressSuggestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public String getItem(int position) {
        // A row's value is the phone string, and the dropdown passes this same value to
        // convertResultToString when a row is picked.
        return customers.get(position).phone;
    }

    @Override
    public long getItemId(int position) {
        return customers.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row; the cast holds because the platform's one-line dropdown layout
        // is a single TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CustomerInfo> found = new ArrayList<>();
                // A null constraint, as when the field is cleared, gives an empty result.
                if (constraint != null) {
                    try {
                        Dao<CustomerInfo, Integer> dao = DataBaseHelper.getHelper(context).getCustomerInfoDao();
                        // Appending % makes a prefix match, e.g. typed 138 becomes 138%. On
                        // SQLException the assignment never happens, so found stays the empty
                        // list.
                        found = new CustomerInfoDao().likeCustomerInfo(dao, constraint + "%");
                    } catch (java.sql.SQLException e) {
                        e.printStackTrace();
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                customers = (List<CustomerInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picked items arrive as the phone String from getItem, so the String.valueOf
                // branch is the one that fills the field.
                return resultValue instanceof CustomerInfo ? ((CustomerInfo) resultValue).phone : String.valueOf(resultValue);
            }
        };
    }
}
