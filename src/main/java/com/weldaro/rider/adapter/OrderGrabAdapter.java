package com.weldaro.rider.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderSelectItem;

/**
 * Rows of a shop's orders that the rider can grab or give back. Each row tags its progress bar with
 * the order id and its button with the id plus "_b", so the screen finds them when a request ends.
 * While loading and still empty the list shows one progress row.
 */
public class OrderGrabAdapter extends DwdBaseAdapter<OrderSelectItem> {

    public interface GrabListener {
        void onGrab(String orderId);

        void onCancelGrab(String orderId);
    }

    /** The pull view around the list, if the screen has one; the screen ends its refresh through it. */
    public PullRefreshView refreshView;

    private final Activity activity;
    private final ListView listView;
    private GrabListener grabListener;
    private boolean loading;

    public OrderGrabAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setGrabListener(GrabListener grabListener) {
        this.grabListener = grabListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /** A new answer has come: the loading row gives way to its rows. */
    public void clear() {
        loading = false;
        list.clear();
    }

    @Override
    public int getCount() {
        return list.isEmpty() && loading ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.isEmpty() ? null : list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.isEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list.isEmpty()) {
            return convertView != null ? convertView : new ProgressBar(activity);
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.dwd_order_grab_item, parent, false);
        final OrderSelectItem item = list.get(position);
        ((TextView) row.findViewById(R.id.dwd_order_address_view)).setText(item.address);
        ((TextView) row.findViewById(R.id.dwd_order_distance_view)).setText(item.distance);
        ((TextView) row.findViewById(R.id.dwd_order_income_view)).setText(item.income);
        final ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.dwd_order_grab_progress);
        final Button button = (Button) row.findViewById(R.id.dwd_order_grab_button);
        progressBar.setTag(item.orderId);
        button.setTag(item.orderId + "_b");
        progressBar.setVisibility(View.GONE);
        button.setBackgroundResource(item.grabbed ? R.drawable.dwd_gray_btn_selector : R.drawable.dwd_orange_btn_selector);
        button.setText(item.grabbed ? R.string.dwd_cancel_accept_order : R.string.dwd_accept_order);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grabListener == null) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                if (item.grabbed) {
                    grabListener.onCancelGrab(item.orderId);
                } else {
                    grabListener.onGrab(item.orderId);
                }
            }
        });
        return row;
    }
}
