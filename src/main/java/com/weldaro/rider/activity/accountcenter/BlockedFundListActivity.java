/*
 * Lists blocked-fund trade records page by page. initViews builds two executors, one for the first
 * page and one for the next page, then the pull-to-refresh listener and the adapter, and finally
 * starts the first-page load. Both executors share one running flag in runningStates, so only one
 * request is built at a time. The flag is set when a request is built, set false on success and
 * removed on failure. Results go to showTradeList, which replaces or appends items, tracks
 * adapter.pageIndex and sets adapter.hasMore from the server's page counts.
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
import com.weldaro.rider.adapter.TradeListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.TradeList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

@EActivity(resName = "dwd_trade_list")
public class BlockedFundListActivity extends BaseActivity {

    @ViewById(resName = "action_bar")
    protected TitleBar titleBar;

    @ViewById(resName = "trade_list")
    ListView tradeList;

    @ViewById(resName = "trade_list_pull_refresh_view")
    PullRefreshView refreshView;

    @ViewById(resName = "dwd_trade_list_tips_layout")
    View emptyTipsLayout;

    @StringRes(resName = "dwd_blocked_title")
    String titleText;

    private TradeListAdapter adapter;

    /**
     * Holds a single key; a true value means a page request from either executor is in flight.
     */
    private Map<String, Boolean> runningStates = new HashMap<String, Boolean>();

    private PullRefreshView.RefreshListener refreshListener;
    private RpcExcutor<TradeList> firstPageExecutor;
    private RpcExcutor<TradeList> nextPageExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews(){
        titleBar.setTitleText(titleText);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The executors come first because the adapter in initRefresh is handed nextPageExecutor
        // and the refresh listener calls both. The start must follow initRefresh because its
        // callbacks use the adapter.
        initExecutors();
        initRefresh();

        // Only the opening load asks for the progress dialog; excute turns the setting off again,
        // so later starts run without it.
        firstPageExecutor.setShowProgressDialog(true);
        setLoadMoreEnabled(true);
        firstPageExecutor.start();
    }

    protected void initRefresh(){
        refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag lets a pull always start a first-page load. A pending
                // next-page request is cancelled, so its late reply never lands on the new list.
                nextPageExecutor.release();
                runningStates.remove("RUNNING_STATE_KEY");
                firstPageExecutor.start();
            }

            @Override
            public DefaultPullRefreshOverView getOverView() {
                // Inflates a fresh overlay view, with no parent, each time it is asked.
                return (DefaultPullRefreshOverView)
                        LayoutInflater.from(BlockedFundListActivity.this).
                                inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        refreshView.setRefreshListener(refreshListener);
        refreshView.setEnablePull(true);

        // The adapter receives nextPageExecutor so it can request further pages itself;
        // pullRefreshView is assigned below for stopRefreshing to use.
        adapter = new TradeListAdapter(BlockedFundListActivity.this, tradeList, nextPageExecutor);
        tradeList.setAdapter(adapter);
        tradeList.setOnItemClickListener(adapter);

        adapter.pullRefreshView = refreshView;
    }

    protected void initExecutors(){
        firstPageExecutor = new RpcExcutor<TradeList>(this, titleBar) {
            @Override
            public void onRpcFinish(TradeList result, Object[] extr) {
                onPageLoaded(result, extr);
            }

            @Override
            public Call<TradeList> excute(Object... args) {
                // If already running, then return null.
                if (runningStates.containsKey("RUNNING_STATE_KEY")
                        && runningStates.get(String.valueOf("RUNNING_STATE_KEY"))) {
                    // containsKey is checked first so a missing entry is never unboxed. The key is
                    // shared with nextPageExecutor, so a first-page start is refused while a next
                    // page loads, and the reverse.
                    return null;
                }

                // Marked before the call is returned, so a second start that arrives before the
                // reply is refused.
                runningStates.put("RUNNING_STATE_KEY", true);
                setShowProgressDialog(false);
                return buildFirstPageRequest();
            }

            public void onPageLoaded(TradeList result, Object... args) {
                // Set to false rather than removed; excute treats both states as idle.
                runningStates.put("RUNNING_STATE_KEY", false);//设置自动刷新结束状态

                /*自动刷新结束*/
                stopRefreshing();

                /*进入LOADMORE状态*/
                setLoadMoreEnabled(true);
                showTradeList(result, 0);
            }

            @Override
            public void onRpcException(int code, String loginAction, String message, Object... extra) {
                // Removing the key also marks the list idle, so the next start, such as a pull,
                // goes ahead.
                runningStates.remove("RUNNING_STATE_KEY");//设置异常停止自动刷新

                /*自动刷新结束*/
                stopRefreshing();

                /*进入LOADMORE状态*/
                setLoadMoreEnabled(true);

                // An empty loginAction shows nothing.
                if (!TextUtils.isEmpty(loginAction)) {
                    BlockedFundListActivity.this.toast(loginAction, Toast.LENGTH_SHORT);
                }
            }
        };

        // Neither executor shows the network error view; failures show up only as the toast above
        // or as an ended refresh.
        firstPageExecutor.setShowNetworkErrorView(false);

        nextPageExecutor = new RpcExcutor<TradeList>(this, titleBar) {
            @Override
            public void onRpcFinish(TradeList result, Object[] extr) {
                onPageLoaded(result, extr);
            }

            @Override
            public Call<TradeList> excute(Object... args) {
                if (runningStates.containsKey("RUNNING_STATE_KEY")
                        && runningStates.get(String.valueOf("RUNNING_STATE_KEY"))) {
                    return null;
                }

                runningStates.put("RUNNING_STATE_KEY", true);
                setShowProgressDialog(false);
                return buildNextPageRequest();
            }

            public void onPageLoaded(TradeList result, Object... args) {
                runningStates.put("RUNNING_STATE_KEY", false);//设置自动刷新结束状态

                /*自动刷新结束*/
                stopRefreshing();

                /*进入LOADMORE状态*/
                setLoadMoreEnabled(true);
                // Trigger 1 appends this page and advances pageIndex.
                showTradeList(result, 1);
            }

            @Override
            public void onRpcException(int code, String jsonErrLoginAction, String message, Object... extra) {
                runningStates.remove("RUNNING_STATE_KEY");//设置自动刷新结束状态

                /*自动刷新结束*/
                stopRefreshing();

                /*进入LOADMORE状态*/
                setLoadMoreEnabled(true);

                // A failed next page clears hasMore; a pull refresh reloads from page 1 and
                // recomputes it.
                adapter.hasMore = false;
            }
        };
        nextPageExecutor.setShowProgressDialog(false);
        nextPageExecutor.setShowNetworkErrorView(false);
    }

    @UiThread
    void stopRefreshing(){
        // @UiThread runs this on the UI thread; it depends on adapter.pullRefreshView, which
        // initRefresh assigns.
        adapter.pullRefreshView.refreshFinished();
    }

    private Call<TradeList> buildNextPageRequest() {
        // Asks for the page after pageIndex without advancing it. pageIndex grows only in
        // showTradeList, so a failed load retries the same index.
        return buildRequest(adapter.pageIndex + 1);
    }

    private Call<TradeList> buildFirstPageRequest() {
        // Reset to 1 as the request is built, so a refresh restarts paging even after several
        // pages were appended.
        adapter.pageIndex = 1;
        return buildRequest(adapter.pageIndex);
    }

    private Call<TradeList> buildRequest(int pageIndex) {
        return ApiClient.createApi(RpcApi.class).getBlockedList(DwdRiderApplication.getInstance().getCityId(
                this), DwdRiderApplication.getInstance().getRiderId(this), pageIndex);
    }

    @UiThread
    void showTradeList(TradeList result, int trigger) {
        // Visibility follows this response's list for a first page; an appended page keeps the list shown.
        if ((result.list != null && result.list.size() > 0) || trigger != 0) {
            tradeList.setVisibility(View.VISIBLE);
            emptyTipsLayout.setVisibility(View.GONE);
        } else {
            tradeList.setVisibility(View.GONE);
            emptyTipsLayout.setVisibility(View.VISIBLE);
        }

        // Trigger 0 replaces the contents with the first page. Any other value appends and
        // advances pageIndex.
        if (trigger == 0) {
            adapter.clearItems();
        } else {
            // With pageIndex at 1 after the first page, the next request asks for 2, and its
            // success raises pageIndex to 2, matching the page shown.
            adapter.pageIndex++;
        }
        if (result.list != null) {
            adapter.addItems(result.list);
        }
        adapter.notifyDataSetChanged();

        // For example, currentPage 2 of pageCount 3 leaves hasMore true; on page 3 of 3 it becomes
        // false.
        boolean isLoadMoreEnabled = result.currentPage < result.pageCount;
        adapter.hasMore = isLoadMoreEnabled ? true : false;
        setLoadMoreEnabled(true);
    }

    @UiThread
    void setLoadMoreEnabled(boolean enabled){
        adapter.setLoadMoreEnabled(enabled);
    }

}
