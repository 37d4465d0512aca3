/*
 * Shows the rider's income and expense history as a paged list with pull-to-refresh and load-more,
 * plus a back button and a help button that opens a web page. As in the deposit list, refreshRpc
 * requests page 1 and replaces the list, loadMoreRpc requests the next page and appends it, and
 * the two share the in-flight flag in runningStates. Stale pages are handled with counters rather
 * than cancellation. Each refresh raises refreshGeneration, each load-more records the value at
 * build time, and a load-more result whose recorded value no longer matches is dropped. Results
 * are applied by showResult, which ignores a null result.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.adapter.HistoryTradeAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.IncomeExpenseListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HistoryTradeActivity extends BaseActivity implements View.OnClickListener {

    // Views are bound by the generated HistoryTradeActivity_.
    ImageView backButton;

    TextView helpButton;

    ListView listView;

    PullRefreshView pullRefreshView;

    View tipsView;

    private PullRefreshView.RefreshListener refreshListener;
    private HistoryTradeAdapter adapter;
    private RpcExcutor<IncomeExpenseListResult> refreshRpc;
    private RpcExcutor<IncomeExpenseListResult> loadMoreRpc;


    private static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";
    /**
     * Holds a single key shared by both RPCs. The value true means a request is in flight and
     * blocks either excute; false or a missing key means idle.
     */
    private Map<String, Boolean> runningStates = new HashMap<String, Boolean>();
    /**
     * refreshGeneration counts refresh calls built so far. loadMoreGeneration copies it when a
     * load-more call is built, and the load-more handler compares the two.
     */
    private int refreshGeneration;
    private int loadMoreGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the generated subclass has bound the views. initRpc precedes initListView because
     * the adapter is given loadMoreRpc.
     */
    void initPage() {
        bindClicks();
        initRpc();
        initListView();
        refreshRpc.setShowProgressDialog(true);
        refreshRpc.start();

    }

    private void bindClicks() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    protected void initListView() {

        refreshListener = new PullRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // The flag is cleared so a pending load-more can't block the pull refresh. That
                // load-more keeps running, and its late page is caught by the generation check.
                runningStates.remove(RUNNING_STATE_KEY);
                refreshRpc.start();
            }

            @Override
            public DefaultPullRefreshOverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(HistoryTradeActivity.this).inflate(
                        R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        pullRefreshView.setRefreshListener(refreshListener);
        pullRefreshView.setEnablePull(true);

        adapter = new HistoryTradeAdapter(this, listView, loadMoreRpc);
        // Passes false to adapter.onLoadComplete before the first request. Each handler passes
        // true once its request ends.
        setLoadFinished(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // stopRefresh reads the pull view through adapter.pullRefreshView, so this must be set
        // before any callback runs.
        adapter.pullRefreshView = pullRefreshView;
    }

    protected void initRpc() {
        refreshRpc = new RpcExcutor<IncomeExpenseListResult>(this, 0) {
            @Override
            public void onRpcFinish(IncomeExpenseListResult result, Object[] os) {
                handleResult(result, os);
            }

            @Override
            public Call<IncomeExpenseListResult> excute(Object... os) {
                // containsKey guards the unboxing of the Boolean. Returning null builds no request
                // while another one is running.
                if (runningStates.containsKey(RUNNING_STATE_KEY)
                        && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }
                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return buildRefreshCall();
            }

            public void handleResult(IncomeExpenseListResult result, Object... os) {
                // Marks the pair idle before the UI updates are posted.
                runningStates.put(RUNNING_STATE_KEY, false);
                stopRefresh();
                setLoadFinished(true);
                showResult(result, 0);
            }
            @Override
            public void onRpcException(int errorCode, String errTitle, String errorMsg, Object... ary) {
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadFinished(true);
                if (!TextUtils.isEmpty(errTitle)) {
                    HistoryTradeActivity.this.toast(errTitle, Toast.LENGTH_SHORT);
                }
            }

        };
        // Network errors get no error view here. Failures are reported only by the toast in
        // onRpcException.
        refreshRpc.setShowNetworkErrorView(false);

        loadMoreRpc = new RpcExcutor<IncomeExpenseListResult>(this, 0) {
            @Override
            public void onRpcFinish(IncomeExpenseListResult result, Object[] os) {
                handleResult(result, os);
            }

            @Override
            public Call<IncomeExpenseListResult> excute(Object... os) {
                if (runningStates.containsKey(RUNNING_STATE_KEY)
                        && runningStates.get(RUNNING_STATE_KEY)) {
                    return null;
                }

                runningStates.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return buildLoadMoreCall();
            }

            public void handleResult(IncomeExpenseListResult result, Object... os) {
                // A page requested before the latest refresh no longer matches the list.
                if (loadMoreGeneration != refreshGeneration) {
                    return;
                }
                // The flag is cleared only for a page that matches the current refresh.
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadFinished(true);
                // list_type 1 makes showResult append the page and advance pageNo.
                showResult(result, 1);
            }

            @Override
            public void onRpcException(int errorCode, String errTitle, String errorMsg, Object... ary) {
                runningStates.remove(RUNNING_STATE_KEY);
                stopRefresh();
                setLoadFinished(true);
                // A failed load-more shows no toast. It only ends the loading state and stops
                // further paging until a later result recomputes hasMore.
                adapter.hasMore = false;
            }
        };
        loadMoreRpc.setShowProgressDialog(false);
        loadMoreRpc.setShowNetworkErrorView(false);
    }

    void stopRefresh() {
        adapter.pullRefreshView.refreshFinished();
    }

    private Call<IncomeExpenseListResult> buildLoadMoreCall() {
        // For example, after two refreshes refreshGeneration is 2 and this records 2. If a third
        // refresh raises it to 3 before the page arrives, the handler sees 2 against 3 and drops
        // the page.
        loadMoreGeneration = refreshGeneration;
        int page = adapter.pageNo + 1;
        return requestTrades(page);
    }

    private Call<IncomeExpenseListResult> buildRefreshCall() {
        // The counter is raised before the request, so any load-more built earlier no longer
        // matches.
        refreshGeneration++;
        // With pageNo back at 1, the next load-more requests page 2.
        adapter.pageNo = 1;
        return requestTrades(adapter.pageNo);
    }

    private Call<IncomeExpenseListResult> requestTrades(int page){
        return ApiClient.createApi(RpcApi.class).getIncomeExpenseList(DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(), page);
    }

    void showResult(IncomeExpenseListResult result, int list_type) {
        // A null result changes nothing: the visibility, items, pageNo and hasMore all stay as
        // they were.
        if (result == null) {
            return;
        }
        // A null or empty list on refresh shows tipsView in place of the list.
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
            // pageNo moves by one per appended page, whatever the page's size.
            adapter.pageNo++;
        }

        if (null != result.list) {
            adapter.appendItems(result.list);
        }
        adapter.notifyDataSetChanged();
        // For example, currentPage 3 and pageCount 3 give hasMore false, so paging ends.
        adapter.hasMore = result.currentPage < result.pageCount;
        setLoadFinished(true);
    }

    void setLoadFinished(boolean b) {
        adapter.onLoadComplete(b);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.dwd_help_view:
                // Records an analytics event for the help button before opening the page.
                MobclickAgent.onEvent(HistoryTradeActivity.this, "account_need_know");
                // The help URL is read from UrlShared under riderAccountWikiUrl and handed to
                // WebviewActivity_ as the WEBVIEW_URL extra.
                String url = UrlShared.getString(HistoryTradeActivity.this, "riderAccountWikiUrl");
                Intent intent  = new Intent(HistoryTradeActivity.this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
