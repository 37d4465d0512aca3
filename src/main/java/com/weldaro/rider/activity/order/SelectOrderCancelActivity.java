/*
 * Lists the rider's current orders so one can be chosen, with live text search over them. After
 * the views are bound, setupViews builds the request, wires the search box and back button, sets
 * up pull-to-refresh and the adapter, then loads the orders. Each response gets a search string
 * per order and is filtered by the current keyword into the adapter. A flag stored in
 * runningStates marks a load in progress, so overlapping starts produce a null call, and a pull
 * refresh clears it first. When a child screen opened with request code 10043 returns OK, this
 * screen finishes with OK.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.SelectOrderCancelAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SelectOrderCancelActivity extends BaseActivity implements TextWatcher {

    TextView titleText;
    EditText searchEdit;
    ListView listView;
    PullRefreshView refreshView;

    /**
     * Id of the order already chosen; matching orders are marked selected while filtering.
     */
    private String selectedOrderId;
    private boolean fromManualEnter;
    private SelectOrderCancelAdapter orderAdapter;
    /**
     * The list handed to the adapter; it is rebuilt on every filter pass.
     */
    private ArrayList<OrderItem> filteredOrders = new ArrayList<>();
    /**
     * Stays null until the first successful load.
     */
    private ArrayList<OrderItem> allOrders = null;
    /**
     * Current search text, reapplied after each reload.
     */
    private String keyword = "";
    private RpcExcutor<OrderListResult> orderListRpc;
    private PullRefreshView.RefreshListener refreshListener;
    /**
     * Only the RUNNING_STATE_KEY entry is used: true while a load is in flight, false or absent
     * otherwise.
     */
    private Map<String, Boolean> runningStates = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromManualEnter = getIntent().getBooleanExtra("IS_FROM_MANUAL_ENTER", false);
        selectedOrderId = getIntent().getStringExtra("selected_order_id");
    }

    // Called once the views are bound.
    void setupViews() {
        // Must come before the start call at 508, which uses the request object created here.
        initRpc();
        titleText.setText(getString(R.string.dwd_order_selection));
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupRefreshAndList();
        setListLoading(true);
        orderListRpc.start();
    }

    protected void setupRefreshAndList() {
        refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the running flag so a pull refresh is never blocked by an earlier load
                // that has not finished.
                orderListRpc.setShowProgressDialog(false);
                runningStates.remove("RUNNING_STATE_KEY");
                orderListRpc.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(SelectOrderCancelActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        refreshView.setRefreshListener(refreshListener);
        refreshView.setEnablePull(true);
        orderAdapter = new SelectOrderCancelAdapter(SelectOrderCancelActivity.this, listView, null, fromManualEnter);
        listView.setAdapter(orderAdapter);
        // The adapter is also the item click listener, so tap handling lives in the adapter.
        listView.setOnItemClickListener(orderAdapter);
        // Stored on the adapter so stopRefreshing can end the pull animation through it.
        orderAdapter.pullRefreshView = refreshView;
    }

    protected void initRpc() {
        orderListRpc = new RpcExcutor<OrderListResult>(this, 0) {
            @Override
            public Call<OrderListResult> excute(Object... params) {
                // A load already in flight makes this return a null call instead of a second
                // request.
                if (runningStates.containsKey("RUNNING_STATE_KEY") && runningStates.get("RUNNING_STATE_KEY")) {
                    return null;
                }

                runningStates.put("RUNNING_STATE_KEY", true);
                setShowProgressDialog(false);
                return prepareOrderListCall();
            }

            public void handleOrderList(OrderListResult orderListResult, Object... newParam) {
                // Set to false rather than removed; excute then sees the key with false and allows
                // the next load.
                runningStates.put("RUNNING_STATE_KEY", false);
                stopRefreshing();
                // Load-more is enabled after a success and disabled after a failure at 570.
                setListLoading(true);

                // The cast requires the response list to be an ArrayList.
                allOrders = (ArrayList<OrderItem>) orderListResult.orderList;
                buildSearchTexts(allOrders);
                filterOrders(keyword);
            }

            @Override
            public void onRpcFinish(OrderListResult orderListResult, Object[] param) {
                handleOrderList(orderListResult, param);
            }

            @Override
            public void onRpcException(int exceptionType, String rawMsg, String stackTrace, Object... newParam) {
                runningStates.remove("RUNNING_STATE_KEY");
                stopRefreshing();
                setListLoading(false);
                if (!TextUtils.isEmpty(rawMsg)) {
                    toast(rawMsg, Toast.LENGTH_SHORT);
                }
            }
        };
        orderListRpc.setShowNetworkErrorView(false);
    }

    /**
     * Example: serial 1001, address "Main St", phone 5550100 give "1001|Main St|5550100";
     * String.format writes a null field as the text "null".
     */
    private static final String SEARCH_TEXT_FORMAT = "%s|%s|%s";

    private void buildSearchTexts(ArrayList<OrderItem> orders) {
        if (orders != null && orders.size() > 0) {
            for (OrderItem order : orders) {
                order.searchText = String.format(SEARCH_TEXT_FORMAT,
                        order.serialId, order.customerAddr, order.customerTel);
            }
        }
    }

    /**
     * Before the first load, allOrders is null, so both fields point at one new empty list and the
     * adapter is emptied.
     */
    void filterOrders(String keyword) {
        if (allOrders == null) {
            filteredOrders = allOrders = new ArrayList<>();
        } else {
            filteredOrders.clear();
            for (OrderItem order : allOrders) {
                if (order == null) {
                    continue;
                }
                if (TextUtils.equals(order.id, selectedOrderId)) {
                    // Marks the order whose id came in the intent, whether or not it passes the
                    // keyword filter.
                    order.isOrderSelected = true;//已经选中的订单
                }
                if (TextUtils.isEmpty(keyword)) {
                    filteredOrders.add(order);
                } else if (!TextUtils.isEmpty(order.searchText)
                        && order.searchText.toLowerCase().contains(keyword.toLowerCase())
                        && !TextUtils.equals(keyword, "null")) {
                    filteredOrders.add(order);
                }
            }
        }
        // The adapter is cleared and refilled on every pass, so it only ever shows the current
        // filter result.
        orderAdapter.clearItems();
        orderAdapter.addItems(filteredOrders);
        orderAdapter.notifyDataSetChanged();
    }

    void stopRefreshing() {
        orderAdapter.pullRefreshView.refreshFinished();
    }

    void setListLoading(boolean isLoading) {
        orderAdapter.setLoadMoreEnabled(isLoading);
    }

    private Call<OrderListResult> prepareOrderListCall() {
        // Resets the adapter to page 1, since every load here fetches the list from the start.
        orderAdapter.page = 1;
        return requestOrderList();
    }

    private Call<OrderListResult> requestOrderList() {
        return ApiClient.createApi(RpcApi.class).getOrderList(
                DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.latitude,
                DwdRiderApplication.longitude,
                2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child's success back to this screen's caller and closes this screen.
        if (10043 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored so the same filter is applied again after the next reload.
        keyword = s.toString();
        filterOrders(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
