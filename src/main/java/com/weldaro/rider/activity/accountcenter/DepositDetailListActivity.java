/*
 * Shows the rider's deposit records as a paged list with pull-to-refresh and load-more, fetched
 * per city and rider through RpcApi.getDepositListResult. There are two RpcExcutor instances.
 * refreshRpc requests page 1 and replaces the list. loadMoreRpc requests the page after
 * adapter.pageNo and appends it. Both share one in-flight flag in runningStates. initPage must run
 * after the views are bound, and it builds the RPCs before the list, because the adapter and the
 * refresh listener both use them. Every result goes through showResult, which switches between the
 * list and tipsView, updates adapter.pageNo and sets adapter.hasMore from currentPage against
 * pageCount.
 */
package com.weldaro.rider.activity.accountcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.DepositDetailListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.DepositListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class DepositDetailListActivity extends BaseActivity {

    // Views and the title are bound by the generated DepositDetailListActivity_.
    protected TitleBar titleBar;

    ListView listView;

    PullRefreshView pullRefreshView;

    View tipsView;

    String title;

    private PullRefreshView.RefreshListener refreshListener;
    private DepositDetailListAdapter adapter;
    /**
     * refreshRpc and loadMoreRpc are created in initRpc and stay null until then, so nothing may
     * use them before initPage has called it.
     */
    private RpcExcutor<DepositListResult> refreshRpc;
    private RpcExcutor<DepositListResult> loadMoreRpc;


    private static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";
    /**
     * Holds a single key shared by both RPCs. The value true means a request is in flight; false
     * or a missing key means idle. Either excute builds no call while it is true.
     */
    private Map<String, Boolean> runningStates = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the generated subclass once views and title are set. initRpc comes first:
     * initListView hands loadMoreRpc to the adapter and the refresh listener starts refreshRpc,
     * and both would see null if the order were swapped.
     */
    void initPage() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initRpc();
        initListView();
        // The first load asks for a progress dialog. excute switches it off again before building
        // the call, so later pull refreshes run without one.
        refreshRpc.setShowProgressDialog(true);
        refreshRpc.start();

    }

    protected void initListView() {

        refreshListener = new PullRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the flag first means a pull refresh is never refused because of a
                // pending load-more. That load-more is cancelled, so its late page never lands on
                // the refreshed list.
                loadMoreRpc.release();
                runningStates.remove(RUNNING_STATE_KEY);
                refreshRpc.start();
            }

            @Override
            public DefaultPullRefreshOverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(DepositDetailListActivity.this).inflate(
                        R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        pullRefreshView.setRefreshListener(refreshListener);
        pullRefreshView.setEnablePull(true);

        // The adapter receives loadMoreRpc here, which is one more reason initRpc must already
        // have run.
        adapter = new DepositDetailListAdapter(this, listView, loadMoreRpc);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // stopRefresh reaches the pull view through adapter.refreshView, so this must be set
        // before any RPC callback can run.
        adapter.refreshView = pullRefreshView;

    }

    protected void initRpc() {
        refreshRpc = new RpcExcutor<DepositListResult>(this, titleBar) {
            @Override
            public void onRpcFinish(DepositListResult result, Object[] os) {
                handleResult(result, os);
            }

            @Override
            public Call<DepositListResult> excute(Object... os) {
                // containsKey is checked first so the Boolean from get is never null when it is
                // unboxed. Returning null means no request is built while another is in flight.
                if (runningStates.containsKey(RUNNING_STATE_KEY)
                        && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }

                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return buildRefreshCall();
            }

            public void handleResult(DepositListResult result, Object... os) {
                // Storing false marks the pair idle, the same as the remove calls in the failure
                // paths, as far as the check in excute is concerned.
                runningStates.put(RUNNING_STATE_KEY, false);
                stopRefresh();
                showResult(result, 0);
            }
            @Override
            public void onRpcException(int errorCode, String errTitle, String errorMsg, Object... ary) {
                // On failure the flag is cleared so the next pull or load-more can start. The pull
                // animation and loading state are ended, and the error title is toasted only when
                // it is non-empty.
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadFinished(true);
                if (!TextUtils.isEmpty(errTitle)) {
                    DepositDetailListActivity.this.toast(errTitle, Toast.LENGTH_SHORT);
                }
            }

        };
        refreshRpc.setShowNetworkErrorView(false);

        loadMoreRpc = new RpcExcutor<DepositListResult>(this, titleBar) {
            @Override
            public void onRpcFinish(DepositListResult result, Object[] os) {
                handleResult(result, os);
            }

            @Override
            public Call<DepositListResult> excute(Object... os) {
                if (runningStates.containsKey(RUNNING_STATE_KEY)
                        && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }

                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return buildLoadMoreCall();
            }

            public void handleResult(DepositListResult result, Object... os) {
                runningStates.put(RUNNING_STATE_KEY, false);
                stopRefresh();
                // list_type 1 makes showResult append the page and advance adapter.pageNo.
                showResult(result, 1);
            }
            @Override
            public void onRpcException(int errorCode, String errTitle, String errorMsg, Object... ary) {
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadFinished(true);
                // After a failed load-more, hasMore stays false until a later result recomputes it
                // in showResult.
                adapter.hasMore = false;
                if (!TextUtils.isEmpty(errTitle)) {
                    DepositDetailListActivity.this.toast(errTitle, Toast.LENGTH_SHORT);
                }
            }

        };
        loadMoreRpc.setShowProgressDialog(false);
        loadMoreRpc.setShowNetworkErrorView(false);
    }

    void stopRefresh() {
        // Ends the pull-to-refresh animation. Through the generated subclass, this runs as a task
        // posted to the UI thread.
        adapter.refreshView.refreshFinished();
    }

    private Call<DepositListResult> buildLoadMoreCall() {
        // For example, with pageNo 3 this requests page 4. pageNo only advances in showResult
        // after a page arrives, so a failed request leaves it at 3.
        int page = adapter.pageNo + 1;
        return requestDeposits(page);
    }

    private Call<DepositListResult> buildRefreshCall() {
        // pageNo is reset before the request. Once page 1 arrives, the next load-more asks for
        // page 2, and that success then moves pageNo to 2.
        adapter.pageNo = 1;
        return requestDeposits(adapter.pageNo);
    }

    private Call<DepositListResult> requestDeposits(int page){
        // City and rider ids are read from the application singleton on every call, so each
        // request uses the current values.
        return ApiClient.createApi(RpcApi.class).getDepositListResult(DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(), page);
    }

    /**
     * list_type 0 replaces the list (refresh). Any other value appends the page and advances
     * pageNo. A null or empty list on refresh shows tipsView instead of the list.
     */
    void showResult(DepositListResult result, int list_type) {
        // Appended pages always keep the list visible, even when they are empty. Only an empty
        // refresh switches to tipsView.
        if ((null != result.list && result.list.size() > 0) || list_type != 0) {
            listView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        }

        if (list_type == 0) {
            adapter.clearItems();
        } else {
            adapter.pageNo++;
        }

        if (null != result.list) {
            adapter.addItems(result.list);
        }
        // The adapter is notified once, after the items are cleared or appended.
        adapter.notifyDataSetChanged();

        if (list_type == 0) {
            // After a refresh the list scrolls back to its first row.
            listView.setSelection(0);
        }

        // For example, currentPage 2 and pageCount 5 give hasMore true; currentPage 5 and
        // pageCount 5 give false.
        adapter.hasMore = result.currentPage < result.pageCount;
        setLoadFinished(true);
    }

    void setLoadFinished(boolean b) {
        // Passes the flag straight to adapter.onLoadComplete. The generated subclass posts this
        // call to the UI thread.
        adapter.onLoadComplete(b);
    }
}
