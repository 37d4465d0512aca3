/*
 * Filters a locally held order list by a case-insensitive substring match on serial ID, locator
 * number, customer address or phone. Callers fill the list with clearAllItems and addOrderItems,
 * attach a listener, then run the inherited filter call. performFiltering hands its result
 * straight to the listener on the Filter worker thread, and publishResults does nothing, so the
 * listener is the only consumer. The list is guarded by this object's monitor, so it can change
 * while filtering runs.
 */
package com.weldaro.rider.util;

import android.text.TextUtils;
import android.widget.Filter;

import com.weldaro.rider.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderFilter extends Filter {
    /**
     * Backing list; the mutators and the snapshot copy both lock this object.
     */
    private volatile List<OrderItem> mOriginalValues = new ArrayList<>();
    private OnFilterResult filterListener;

    public interface OnFilterResult {
        void filterResult(String filter, ArrayList<OrderItem> filterList);
    }

    public synchronized void clearAllItems() {
        mOriginalValues.clear();
    }

    /**
     * Appends rather than replaces and ignores null or empty input; returns this for chaining.
     */
    public synchronized OrderFilter addOrderItems(List<OrderItem> orderItems) {
        if (orderItems !=null && orderItems.size() > 0) {
            mOriginalValues.addAll(orderItems);
        }

        return  this;
    }

    public OrderFilter setFilterListener(OnFilterResult listener) {
        filterListener = listener;
        return this;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased once, so each comparison only has to lowercase the field.
        String filterString = "";
        if (!TextUtils.isEmpty(constraint)) {
            filterString = constraint.toString().toLowerCase();
        }
        FilterResults results = new FilterResults();
        if (!TextUtils.isEmpty(constraint)) {
            List<OrderItem> snapshot;
            synchronized (this) {
                // Copied under the lock, so the loop works on a stable list while other threads
                // add or clear items.
                snapshot = new ArrayList<>(mOriginalValues);
            }
            int count = snapshot.size();
            ArrayList<OrderItem> filteredList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                OrderItem item = snapshot.get(i);
                if (constraint != null) {
                    String serialId = item.serialId;
                    String locatorNo = item.locatorNo;
                    String customerAddr = item.customerAddr;
                    String tel = item.customerTel;
                    if (!TextUtils.isEmpty(serialId) || !TextUtils.isEmpty(locatorNo)
                            || !TextUtils.isEmpty(customerAddr) || !TextUtils.isEmpty(tel)) {
                        // Fields are checked in order and the first hit adds the item, so an order
                        // that matches several fields is added only once; for example, the filter
                        // "12" matches serialId "A123" and the later checks are skipped.
                        if (!TextUtils.isEmpty(serialId) && !TextUtils.isEmpty(filterString)
                                && serialId.toLowerCase().contains(filterString)) {
                            filteredList.add(item);
                        } else if (!TextUtils.isEmpty(locatorNo) && !TextUtils.isEmpty(filterString)
                                && locatorNo.toLowerCase().contains(filterString)) {
                            filteredList.add(item);
                        } else if (!TextUtils.isEmpty(customerAddr) && !TextUtils.isEmpty(filterString)
                                && customerAddr.toLowerCase().contains(filterString)) {
                            filteredList.add(item);
                        } else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(filterString) &&
                                tel.toLowerCase().contains(filterString)) {
                            filteredList.add(item);
                        }
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
        } else {
            // With an empty constraint the live list itself, not a copy, is handed out, so later
            // clearAllItems or addOrderItems calls change what the listener received.
            results.values = mOriginalValues;
            results.count = mOriginalValues.size();
        }
        if (filterListener != null) {
            // The cast holds in both branches, because the result is either the new filteredList
            // or the backing ArrayList.
            filterListener.filterResult(constraint == null ? "" : constraint.toString(),
                    (ArrayList<OrderItem>) results.values);
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }
}
