/*
 * Shows a paged list of shops around a working-area coordinate, with pull-to-refresh and
 * load-more. onCreate reads the coordinate and radius from the launching intent. initView runs
 * once the view fields are bound; it builds a refresh executor and a next-page executor and starts
 * the first-page load. Both executors share one flag in runningState, so only one request runs at
 * a time. Every reply passes through dealResult, which either replaces the adapter's items (mode
 * 0) or appends them and advances the page (mode 1); the adapter holds the current page and the
 * hasMore flag.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.ShopListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.ShopListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 商圈查询
 */
public class ShopListActivity extends BaseActivity {
    /**
     * Read by initView for the title bar, so it and the view fields below must be assigned before
     * initView runs; ShopListActivity_ does this in init_ and onViewChanged.
     */
    String title;
    TitleBar titleBar;
    ListView shopListView;
    PullRefreshView shopListPullRefreshView;
    View shopListTipsLayout;

    private PullRefreshView.RefreshListener mRefreshListener;
    private RpcExcutor<ShopListResult> refreshExcutor;
    private RpcExcutor<ShopListResult> nextPageExcutor;

    private ShopListAdapter shopListAdapter;

    /**
     * An int coordinate where 0 means unset: doQuery replaces any value <= 0 with the
     * application's current latitude on the first query and keeps it after that.
     */
    private int workingAreaLat;

    private int workingAreaLng;

    /**
     * Defaults to 0 when the intent lacks the extra, and is sent to the server unchanged.
     */
    private double targetRadius;

    /**
     * Under RUNNING_STATE_KEY, true means a request is in flight. An absent key or false both mean
     * idle: success writes false, while an error or a pull-to-refresh removes the key.
     */
    private Map<String, Boolean> runningState = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Returning early leaves both coordinates and the radius at 0, so doQuery falls back to
        // the application's location.
        if (intent == null) {
            return;
        }
        workingAreaLat = intent.getIntExtra("SELECTED_WORK_AREA_LAT", 0);
        workingAreaLng = intent.getIntExtra("SELECTED_WORK_AREA_LNG", 0);
        targetRadius = intent.getDoubleExtra(Constant.TARGET_RADIUS, 0);
    }

    void initView() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRpcExcutor();

        initListView();

        // This only affects the first load: excute switches the flag off again, so later
        // pull-to-refresh loads run without a progress dialog.
        refreshExcutor.setShowProgressDialog(true);

        // Resets the adapter's load-more state to finished with more pages available, before any
        // page exists.
        getMoreFinish(true);

        refreshExcutor.start();

    }

    protected void initListView() {
        mRefreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag first lets a pull-to-refresh start even while a page load is
                // still marked running. A next-page load still running is cancelled, so its late
                // reply is not appended to the fresh first page.
                runningState.remove(RUNNING_STATE_KEY);
                nextPageExcutor.release();
                refreshExcutor.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                // A fresh header view is inflated on each call; the layout's root must be a
                // DefaultPullRefreshOverView, or the cast throws.
                return (DefaultPullRefreshOverView) LayoutInflater.from(ShopListActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };

        shopListPullRefreshView.setRefreshListener(mRefreshListener);

        shopListPullRefreshView.setEnablePull(true);

        //店铺列表
        shopListAdapter = new ShopListAdapter(this, shopListView, nextPageExcutor);

        shopListView.setAdapter(shopListAdapter);
        shopListView.setOnItemClickListener(shopListAdapter);

        // pullRefreshFinished reaches the pull view through the adapter, so this must be set
        // before any request completes; initView sets it before calling start.
        shopListAdapter.pullRefreshView = shopListPullRefreshView;
    }

    /**
     * One key shared by both executors, so a refresh and a next-page load block each other.
     */
    private static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";

    protected void initRpcExcutor() {

        refreshExcutor = new RpcExcutor<ShopListResult>(this, 0) {

            @Override
            public Call<ShopListResult> excute(Object... args) {
                // Returning null drops a start while another request runs. The containsKey check
                // comes first because unboxing the null from get on a missing key would throw.
                if (runningState.containsKey(RUNNING_STATE_KEY) && runningState.get(RUNNING_STATE_KEY)) {
                    return null;
                }
                runningState.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return doRefreshRpc();
            }

            @Override
            public void onRpcFinish(ShopListResult result, Object... args) {
                // Writes false rather than removing the key; the guard in excute treats both as
                // idle.
                runningState.put(RUNNING_STATE_KEY, false);

                pullRefreshFinished();

                getMoreFinish(true);

                // Mode 0 makes dealResult clear the old items; currentPage was already reset to 1
                // in doRefreshRpc.
                dealResult(result, 0);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String shortMessage, Object... args) {
                // Clearing the flag on failure lets the next pull start. The message is shown as a
                // toast, and only when it is non-empty.
                runningState.remove(RUNNING_STATE_KEY);

                pullRefreshFinished();

                getMoreFinish(true);
                if (!TextUtils.isEmpty(errorMessage)) {
                    toast(errorMessage, Toast.LENGTH_SHORT);
                }
            }
        };

        // Failures are reported only through the toast above, not through a network error view.
        refreshExcutor.setShowNetworkErrorView(false);
        refreshExcutor.setShowProgressDialog(true);

        nextPageExcutor = new RpcExcutor<ShopListResult>(this, 0) {

            @Override
            public Call<ShopListResult> excute(Object... args) {

                if (runningState.containsKey(RUNNING_STATE_KEY) && runningState.get(RUNNING_STATE_KEY)) {
                    return null;
                }
                runningState.put(RUNNING_STATE_KEY, true);
                setShowProgressDialog(false);
                return nextPage();
            }

            @Override
            public void onRpcFinish(ShopListResult result, Object... args) {
                runningState.put(RUNNING_STATE_KEY, false);

                pullRefreshFinished();

                getMoreFinish(true);

                // Mode 1 appends the page and advances currentPage, but only if the page has
                // items.
                dealResult(result, 1);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String shortMessage, Object... args) {
                runningState.remove(RUNNING_STATE_KEY);

                pullRefreshFinished();

                getMoreFinish(true);

                // Marks that no further pages are available; a later successful, non-empty
                // dealResult recomputes it from the server's page counts.
                shopListAdapter.hasMore = false;
            }
        };

        nextPageExcutor.setShowProgressDialog(false);
        nextPageExcutor.setShowNetworkErrorView(false);
    }

    void pullRefreshFinished() {
        shopListAdapter.pullRefreshView.refreshFinished();
    }

    private Call<ShopListResult> nextPage() {
        // Asks for the page after currentPage without changing it. For example, with currentPage 2
        // it queries page 3, and only a non-empty reply moves currentPage to 3.
        return doQuery(shopListAdapter.currentPage + 1);
    }


    /**
     * 下拉加载
     */
    private Call<ShopListResult> doRefreshRpc() {
        // Reset before the request is sent, so currentPage stays at 1 even if the refresh fails.
        shopListAdapter.currentPage = 1;
        return doQuery(shopListAdapter.currentPage);
    }

    private Call<ShopListResult> doQuery(int pageNo) {
        if (workingAreaLat <= 0) {
            workingAreaLat = DwdRiderApplication.lat;
        }

        if (workingAreaLng <= 0) {
            workingAreaLng = DwdRiderApplication.lng;
        }
        return ApiClient.createApi(RpcApi.class).getShopList(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), 0, pageNo, workingAreaLat, workingAreaLng, targetRadius);
    }

    void dealResult(ShopListResult shopListResult, int method) {
        // The result must be non-null. An empty page in either mode hides the list and shows the
        // tips layout, but leaves the adapter's items and hasMore as they were.
        if (shopListResult.list != null && shopListResult.list.size() > 0) {
            shopListView.setVisibility(View.VISIBLE);
            shopListTipsLayout.setVisibility(View.GONE);
            if (method == 0) {
                // 刷新
                shopListAdapter.clearItems();
            } else {
                shopListAdapter.currentPage++;
            }
            shopListAdapter.addDataList(shopListResult.list);
            shopListAdapter.notifyDataSetChanged();

            // Compares the server's page counters. For example, currentPage 2 of pageCount 5 gives
            // true; 5 of 5 gives false.
            shopListAdapter.hasMore = shopListResult.currentPage < shopListResult.pageCount;
            getMoreFinish(true);
        } else {
            shopListView.setVisibility(View.GONE);
            shopListTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every caller in this class passes true.
     */
    void getMoreFinish(boolean hasMore) {
        shopListAdapter.onLoadComplete(hasMore);
    }

    public void refreshToggleButton(String objectId) {
        // findViewWithTag only searches rows that currently exist as views, so an item scrolled
        // out of the list is not found and nothing changes.
        ToggleButton toggleButton = (ToggleButton) shopListView.findViewWithTag(objectId);
        View view = shopListView.findViewWithTag(objectId + "v");
        if (toggleButton != null && view != null) {
            // Toggles from the old state: a checked button makes the companion view (tagged
            // objectId + "v") visible and then unchecks; an unchecked one hides the view and
            // checks.
            boolean isChecked = toggleButton.isChecked();
            view.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            toggleButton.setChecked(!isChecked);
        }
    }
}
