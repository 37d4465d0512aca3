/*
 * Shows the rider's recharge records as a paged list with pull-to-refresh and load-more. Two
 * executors share one adapter: refreshRpc resets to page 1 and replaces the items, while
 * loadMoreRpc asks for the page after adapter.pageIndex and appends it. runningStates holds one
 * busy flag that both executors check and set, so a new page request is skipped while one is
 * outstanding. Each result or error clears the flag. initViews builds the executors, then the
 * list, then starts the first refresh.
 */
package com.weldaro.rider.activity.accountcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.RechargeListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.RechargeItem;
import com.weldaro.rider.model.RechargeListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class RechargeListActivity extends BaseActivity {

    protected TitleBar actionBar;
    ListView dwdListView;
    PullRefreshView dwdListPullRefreshView;
    View dwdListTipsLayout;
    TextView dwdListNoDataView;

    private RpcExcutor<RechargeListResult> refreshRpc;
    private RpcExcutor<RechargeListResult> loadMoreRpc;
    private PullRefreshView.RefreshListener refreshListener;
    private RechargeListAdapter adapter;

    /**
     * Holds at most one entry, under RUNNING_STATE_KEY. It is true while a page request is
     * outstanding, false after a success, and absent after an error or a new pull.
     */
    private Map<String, Boolean> runningStates = new HashMap<>();
    private static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initRpc has to run before initList, because the adapter is constructed with loadMoreRpc.
     */
    void initViews() {
        dwdListNoDataView.setText(getString(R.string.dwd_recharge_list_no_data));
        actionBar.setTitleText(getString(R.string.dwd_recharge_record));
        actionBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRpc();
        initList();
        // excute sets the progress-dialog flag back to false each time it runs, so later refreshes
        // start with it off.
        refreshRpc.setShowProgressDialog(true);
        refreshRpc.start();
    }


    protected void initList() {
        refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                runningStates.remove(RUNNING_STATE_KEY);
                refreshRpc.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                DefaultPullRefreshOverView overView = (DefaultPullRefreshOverView) LayoutInflater.
                        from(RechargeListActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
                return overView;
            }

            // Pulling is always allowed; the busy check happens in excute instead.
            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        dwdListPullRefreshView.setRefreshListener(refreshListener);
        dwdListPullRefreshView.setEnablePull(true);
        // The adapter receives the list view and loadMoreRpc. Load-more stays off until the first
        // page succeeds.
        adapter = new RechargeListAdapter(this, dwdListView, loadMoreRpc);
        setLoadMoreEnabled(false);
        dwdListView.setAdapter(adapter);
        // stopRefresh reaches the pull view through this adapter field, so it must be set before
        // any request finishes.
        adapter.refreshView = dwdListPullRefreshView;
    }

    protected void initRpc() {
        refreshRpc = new RpcExcutor<RechargeListResult>(this, actionBar) {
            @Override
            public void onRpcFinish(RechargeListResult result, Object[] params) {
                handleResult(result, params);
            }

            @Override
            public Call excute(Object[] params) {
                // Skip the request while another page load is still running
                if (runningStates.containsKey(RUNNING_STATE_KEY) && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }
                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return firstPageCall();
            }

            // Marks the request done before updating views. Passing 0 makes showRecords clear the
            // adapter before adding the page.
            public void handleResult(RechargeListResult result, Object[] params) {
                runningStates.put(RUNNING_STATE_KEY, false);
                stopRefresh();
                setLoadMoreEnabled(true);
                showRecords(result, 0);
            }

            @Override
            public void onRpcException(int type, String msg, final String code, Object[] params) {
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadMoreEnabled(false);
                if (!TextUtils.isEmpty(msg)) {
                    RechargeListActivity.this.toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };
        refreshRpc.setShowNetworkErrorView(false);
        loadMoreRpc = new RpcExcutor<RechargeListResult>(this, actionBar) {
            @Override
            public void onRpcFinish(RechargeListResult result, Object[] params) {
                handleResult(result, params);
            }

            @Override
            public Call excute(Object[] params) {

                if (runningStates.containsKey(RUNNING_STATE_KEY) && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }
                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return nextPageCall();
            }

            public void handleResult(RechargeListResult result, Object[] params) {
                runningStates.put(RUNNING_STATE_KEY, false);
                stopRefresh();
                setLoadMoreEnabled(true);
                showRecords(result, 1);
            }

            @Override
            public void onRpcException(int type, String msg, String code, Object[] params) {
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadMoreEnabled(false);
                adapter.hasMore = false;
            }
        };
        loadMoreRpc.setShowProgressDialog(false);
        loadMoreRpc.setShowNetworkErrorView(false);
    }


    void stopRefresh() {
        adapter.refreshView.refreshFinished();
    }

    /**
     * Reads pageIndex without changing it; showRecords advances it once the page returns items.
     * For example, with pageIndex 2 this asks for page 3, and pageIndex becomes 3 only after page
     * 3 comes back non-empty.
     */
    private Call<RechargeListResult> nextPageCall() {
        return pageCall(adapter.pageIndex + 1);
    }

    private Call<RechargeListResult> firstPageCall() {
        // The index is reset to 1 when the refresh request is made, before its response arrives.
        adapter.pageIndex = 1;
        return pageCall(adapter.pageIndex);
    }

    private Call<RechargeListResult> pageCall(int pageIndex) {
        RpcApi rpcApi = ApiClient.createApi(RpcApi.class);
        return rpcApi.getRechargeRecordList(DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(), pageIndex);
    }

    /**
     * isLoadMore is 0 for a refresh, which replaces the items, and any other value appends and
     * advances pageIndex. hasMore stays true while currentPage is below pageCount: page 2 of 3
     * gives true, page 3 of 3 gives false. A null or empty page from either path hides the list
     * and shows the no-data tips, leaving pageIndex and hasMore unchanged.
     */
    void showRecords(RechargeListResult result, int isLoadMore) {
        List<RechargeItem> recordItems = result.list;
        if (recordItems != null && result.list.size() > 0) {
            dwdListView.setVisibility(View.VISIBLE);
            dwdListTipsLayout.setVisibility(View.GONE);
            if (isLoadMore == 0) {
                adapter.clearItems();
            } else {
                adapter.pageIndex++;
            }
            adapter.addItems(result.list);
            adapter.notifyDataSetChanged();
            adapter.hasMore = result.currentPage < result.pageCount;
            setLoadMoreEnabled(true);

        } else {
            dwdListView.setVisibility(View.GONE);
            dwdListTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    void setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
    }


}
