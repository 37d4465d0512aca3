package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.List;

/**
 * Rows of the paged grab-order list: shop, customer address and income of each order. In a shop's
 * own list (order type 0) the header names the shop, so the rows leave it out. Reaching the end asks
 * onLoadMoreListener for the next page while hasMore is set.
 */
public class GrabOrderListAdapter extends ScrollMoreListAdapter {

    /** The last page shown; the screen moves it. */
    public int currentPage = 1;

    public boolean hasMore;

    public PullRefreshView pullRefreshView;

    public IOnLoadMoreListener onLoadMoreListener;

    /** The screen's grab of one order (the order id its parameter); a tapped row grabs its order. */
    public RpcExcutor<SuccessResult> grabExecutor;

    private final RpcExcutor<GrabOrderListResult> nextPageExecutor;
    private int orderType;
    private View loadingFootView;

    public GrabOrderListAdapter(Context context, ListView listView, RpcExcutor<GrabOrderListResult> nextPageExecutor) {
        super(context, listView);
        this.nextPageExecutor = nextPageExecutor;
    }

    public void clear() {
        items.clear();
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void addOrders(List<GrabOrderItem> orders) {
        items.addAll(orders);
    }

    /**
     * The screen enables load-more again after each page it shows or fails; once the page request
     * is over, that ends the loading state, so the end of the list can ask for the next page.
     */
    @Override
    public void setLoadMoreEnabled(boolean enable) {
        super.setLoadMoreEnabled(enable);
        if (enable && !nextPageExecutor.isRunning()) {
            isLoading = false;
            removeFooter();
        }
    }

    @Override
    protected View getLoadingView() {
        if (loadingFootView == null) {
            loadingFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return loadingFootView;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_grab_order_row, parent, false);
        }
        GrabOrderItem order = (GrabOrderItem) getItem(position);
        TextView shopName = (TextView) convertView.findViewById(R.id.dwd_order_shop_view);
        shopName.setText(order.shopName);
        shopName.setVisibility(orderType == 0 ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.dwd_customer_address_view)).setText(order.customerAddr);
        ((TextView) convertView.findViewById(R.id.dwd_order_income_view)).setText(order.income);
        return convertView;
    }

    /** A tapped row grabs its order; a tap while a grab runs is dropped. */
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object order = parent.getItemAtPosition(position);
        if (order instanceof GrabOrderItem && grabExecutor != null) {
            grabExecutor.startSync(((GrabOrderItem) order).id);
        }
    }
}
