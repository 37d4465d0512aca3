/*
 * Shows the rider's trades as a paged list with pull to refresh and a help link, filtered by a
 * trade state and a list type. One executor loads page 1 and replaces the items, and another loads
 * the next page for the adapter and appends them. Both share a running flag in requestStates, so
 * only one request is issued at a time. Refresh and the two setters clear that flag before
 * restarting page 1, and firstPageLoads lets the next-page executor drop responses that a newer
 * first-page load has overtaken. setupViews expects the view fields and titleText to be assigned
 * already.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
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
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.adapter.TradeListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.TradeList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.widget.TradeListSelectView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TradeListActivity extends BaseActivity {

    protected TitleBar titleBar;

    ListView listView;
    PullRefreshView pullRefreshView;
    View emptyView;
    TradeListSelectView selectView;

    String titleText;

    private TradeListAdapter adapter;
    private PullRefreshView.RefreshListener refreshListener;
    private RpcExcutor<TradeList> firstPageRpc;
    private RpcExcutor<TradeList> nextPageRpc;
    /**
     * Counts the first-page requests built; the next-page executor compares it to spot a reload
     * that happened in between.
     */
    private int firstPageLoads;
    private boolean showChecking;//是否展示审核中的数据
    private int tradeState;//当前查询的交易状态 2：审核中
    private int listType;//列表类型

    /**
     * Holds one key, "RUNNING_STATE_KEY": true while a request runs, false after a success, and
     * absent after an error or a forced restart.
     */
    private Map<String, Boolean> requestStates = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void setupViews() {
        Intent intent = getIntent();
        // Boolean.valueOf gives true only for "true" in any letter case, so any other non-empty
        // value leaves showChecking false.
        if(!TextUtils.isEmpty(intent.getStringExtra("is_show_checking"))) {
            showChecking = Boolean.valueOf(intent.getStringExtra("is_show_checking"));
        }
        titleBar.setTitleText(titleText);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.c3_dwd));
        titleBar.setGenericButtonResource(0);
        titleBar.setGenericButtonText(getString(R.string.help));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlShared.getString(TradeListActivity.this, "riderAccountWikiUrl");
                Intent intent = new Intent(TradeListActivity.this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
                startActivity(intent);
            }
        });

        selectView.setTradeListActivity(this);

        // State 2 selects trades under review, and the select view is told so that it shows that
        // state.
        if(showChecking){
            tradeState = 2;
            selectView.showCheckingState();
        }
        // setupRpc must run before setupList, because the adapter is built with nextPageRpc.
        setupRpc();
        setupList();

        // The progress dialog is enabled only here; excute turns it off, so every later start of
        // this executor runs with it false.
        firstPageRpc.setShowProgressDialog(true);
        setLoadingEnabled(true);
        firstPageRpc.start();
    }

    protected void setupList(){
        refreshListener = new PullRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Removing the flag forces a new request even if one is still running.
                requestStates.remove("RUNNING_STATE_KEY");
                firstPageRpc.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                return (DefaultPullRefreshOverView)LayoutInflater
                        .from(TradeListActivity.this)
                        .inflate(
                                R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };

        pullRefreshView.setRefreshListener(refreshListener);
        pullRefreshView.setEnablePull(true);

        adapter = new TradeListAdapter(this, listView, nextPageRpc);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        adapter.pullRefreshView = pullRefreshView;
    }

    protected void setupRpc(){
        firstPageRpc = new RpcExcutor<TradeList>(this, titleBar) {
            @Override
            public void onRpcFinish(TradeList tradeList, Object[] args) {
                requestStates.put("RUNNING_STATE_KEY", false);
                finishRefresh();
                onListLoaded(tradeList, 0);
            }

            @Override
            public Call<TradeList> excute(Object... args) {
                //上一次请求未结束时不再发起请求
                if(requestStates.containsKey("RUNNING_STATE_KEY") && requestStates.get("RUNNING_STATE_KEY")){
                    return null;
                }
                // The flag is set before the call is built, so a start made before this response
                // arrives returns null; the containsKey check guards the unboxing of get.
                requestStates.put("RUNNING_STATE_KEY", true);
                setShowProgressDialog(false);
                return buildFirstPageCall();
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String showToast, Object[] args) {
                requestStates.remove("RUNNING_STATE_KEY");
                finishRefresh();
                setLoadingEnabled(true);
                if (!TextUtils.isEmpty(errorMessage)) {
                    TradeListActivity.this.toast(errorMessage, Toast.LENGTH_SHORT);
                }
            }
        };
        firstPageRpc.setShowNetworkErrorView(false);

        nextPageRpc = new RpcExcutor<TradeList>(this, titleBar) {
            private int loadsAtStart;

            @Override
            public void onRpcFinish(TradeList tradeList, Object[] args) {
                // loadsAtStart is captured in excute; if a first-page request was built since
                // then, the counts differ and the result is dropped. For example, a next page
                // starts at count 3, the user refreshes to 4, and the late page is ignored.
                if (loadsAtStart != firstPageLoads) {
                    return;
                }
                requestStates.put("RUNNING_STATE_KEY", false);
                finishRefresh();
                onListLoaded(tradeList, 1);
            }

            @Override
            public Call<TradeList> excute(Object... args) {
                if(requestStates.containsKey("RUNNING_STATE_KEY") && requestStates.get("RUNNING_STATE_KEY")){
                    return null;
                }
                requestStates.put("RUNNING_STATE_KEY",true);
                loadsAtStart = firstPageLoads;
                setShowProgressDialog(false);
                return buildNextPageCall();
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String showToast, Object[] args) {
                requestStates.remove("RUNNING_STATE_KEY");
                finishRefresh();
                setLoadingEnabled(true);
                // After a failed next page, hasMore is set to false, so the adapter stops asking
                // for more until the next successful load recomputes it.
                adapter.hasMore = false;
            }
        };
        nextPageRpc.setShowProgressDialog(false);
        nextPageRpc.setShowNetworkErrorView(false);
    }

    /**
     * Uses the refresh view stored on the adapter in setupList, so setupList must have run first.
     */
    void finishRefresh() {
        adapter.pullRefreshView.refreshFinished();
    }

    /**
     * Requests the page after adapter.pageIndex without changing it; onListLoaded advances the
     * index only when that page arrives. For example, index 2 requests page 3 and becomes 3 on
     * success.
     */
    private Call<TradeList> buildNextPageCall() {
        return buildTradeListCall(adapter.pageIndex + 1);
    }

    /**
     * Resets to page 1 and counts the reload before building the request.
     */
    private Call<TradeList> buildFirstPageCall() {
        adapter.pageIndex = 1;
        firstPageLoads++;
        return buildTradeListCall(adapter.pageIndex);
    }

    private Call<TradeList> buildTradeListCall(int pageIndex){
        return ApiClient.createApi(RpcApi.class).getTradeList(
                DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(),
                pageIndex,
                tradeState,
                listType);
    }

    /**
     * The pageIndex argument is a mode: 0 replaces the items, 1 appends them and advances
     * adapter.pageIndex. A non-empty response shows the list; an empty first page shows the empty
     * view, and an empty next page leaves the shown list as it is.
     */
    void onListLoaded(TradeList result, int pageIndex) {
        if (result.list != null && result.list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (pageIndex == 0) {
            adapter.clearItems();
        } else {
            adapter.pageIndex++;
        }

        if (result.list != null) {
            adapter.addItems(result.list);
        }
        adapter.notifyDataSetChanged();

        if (pageIndex == 0) {
            listView.setSelection(0);
        }

        // For example, currentPage 2 of pageCount 5 leaves more to load, while 5 of 5 does not.
        adapter.hasMore = result.currentPage < result.pageCount;

        setLoadingEnabled(true);
    }

    void setLoadingEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
    }

    /**
     * Changing either filter clears the running flag and reloads from page 1 with the new value.
     */
    public void setTradeState(int tradeState) {
        this.tradeState = tradeState;
        requestStates.remove("RUNNING_STATE_KEY");
        firstPageRpc.start();
    }

    public void setListType(int listType) {
        this.listType = listType;
        requestStates.remove("RUNNING_STATE_KEY");
        firstPageRpc.start();
    }
}
