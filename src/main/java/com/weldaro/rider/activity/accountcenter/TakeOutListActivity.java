/*
 * Shows the rider's withdrawal records as a paged list with pull-to-refresh. Once the views are
 * bound, initView sets the texts and back button, builds one RPC executor for the first page and
 * one for the next page, wires the pull view and adapter, then starts a first-page load. Both
 * executors share a running flag in runningStates, so neither begins a request while the other is
 * flagged as running. Both pass results to showList, which replaces or appends items and updates
 * the adapter's page index and hasMore.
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
import com.weldaro.rider.adapter.TakeOutListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.WithdrawalList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TakeOutListActivity extends BaseActivity
{

    /**
     * These view fields and title are read by initView and setupRefresh, so they must be assigned
     * before initView is called.
     */
    protected TitleBar titleBar;

    ListView listView;

    PullRefreshView refreshView;

    View tipsLayout;

    TextView noDataView;

    String title;

    private TakeOutListAdapter adapter;
    private PullRefreshView.RefreshListener refreshListener;
    private RpcExcutor<WithdrawalList> firstPageExecutor;
    private RpcExcutor<WithdrawalList> nextPageExecutor;
    /**
     * Holds a single key: true while a page request is in flight, false or absent otherwise; the
     * exception paths remove it instead of storing false.
     */
    private Map<String , Boolean> runningStates = new HashMap<String , Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: setupRefresh hands nextPageExecutor to the adapter, so createExecutors must
     * run first, and the first load starts only after the adapter exists.
     */
    void initView()
    {
        noDataView.setText(getString(R.string.dwd_take_out_list_no_data));

        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        createExecutors();

        setupRefresh();

        // 第一次进来，有个进度条
        firstPageExecutor.setShowProgressDialog(true);
        firstPageExecutor.start();
    }

    protected void setupRefresh()
    {
        refreshListener = new PullRefreshView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Clearing the flag first means a pull always starts a first-page load, even while
                // another request is flagged as running. A next-page load still running is
                // cancelled, so its late reply is not appended to the fresh first page.
                runningStates.remove("RUNNING_STATE_KEY");
                nextPageExecutor.release();
                firstPageExecutor.start();
            }

            @Override
            public boolean canRefresh()
            {
                return true;
            }

            @Override
            public PullRefreshView.OverView getOverView()
            {
                // A fresh header view is inflated on each call; the cast assumes the layout's root
                // is a DefaultPullRefreshOverView.
                return (DefaultPullRefreshOverView)LayoutInflater.from(TakeOutListActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
            }
        };

        refreshView.setRefreshListener(refreshListener);
        refreshView.setEnablePull(true);

        // Load-more starts disabled and is turned on only when a page arrives in handleResult.
        adapter = new TakeOutListAdapter(this , listView, nextPageExecutor);
        setLoadingEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        // stopRefresh reaches the pull view through this adapter field, so it must be set before
        // any executor result comes back.
        adapter.pullRefreshView = refreshView;
    }

    protected void createExecutors()
    {
        firstPageExecutor = new RpcExcutor<WithdrawalList>(this, titleBar)
        {
            @Override
            public void onRpcFinish(WithdrawalList appInfo, Object... ext)
            {
                handleResult(appInfo , ext);
            }

            @Override
            public Call excute(Object... ext)
            {
                // skip while a request is already running
                if(runningStates.containsKey("RUNNING_STATE_KEY") && runningStates.get("RUNNING_STATE_KEY"))
                {
                    // Returns null instead of a call while the flag says a request is running.
                    return null;
                }

                runningStates.put("RUNNING_STATE_KEY" , true);
                // Clears the progress-dialog flag that initView set, so later starts of this
                // executor run without it unless it is set again.
                setShowProgressDialog(false);
                return firstPageCall();
            }

            public void handleResult(final WithdrawalList data, Object... ext)
            {
                // Storing false counts as not running just as removal does, so the next start
                // passes the check.
                runningStates.put("RUNNING_STATE_KEY" , false);
                stopRefresh();
                setLoadingEnabled(true);
                showList(data, 0);
            }

            @Override
            public void onRpcException(int code, String message, String desc , Object... ext)
            {
                // On failure load-more is switched off and stays off until a later page succeeds;
                // the message is shown only when it is non-empty.
                runningStates.remove("RUNNING_STATE_KEY");
                stopRefresh();
                setLoadingEnabled(false);
                if(!TextUtils.isEmpty(message))
                {
                    toast(message , Toast.LENGTH_SHORT);
                }
            }
        };

        firstPageExecutor.setShowNetworkErrorView(false);

        nextPageExecutor = new RpcExcutor<WithdrawalList>(this, titleBar)
        {
            @Override
            public void onRpcFinish(WithdrawalList appInfo, Object... ext)
            {
                handleResult(appInfo , ext);
            }

            @Override
            public Call excute(Object... ext)
            {
                if(runningStates.containsKey("RUNNING_STATE_KEY") && runningStates.get("RUNNING_STATE_KEY"))
                {
                    return null;
                }

                runningStates.put("RUNNING_STATE_KEY" , true);
                setShowProgressDialog(false);
                return nextPageCall();
            }

            public void handleResult(final WithdrawalList data, Object... ext)
            {
                runningStates.put("RUNNING_STATE_KEY" , false);
                stopRefresh();
                setLoadingEnabled(true);
                showList(data, 1);
            }

            @Override
            public void onRpcException(int code, String name, String desc , Object... ext)
            {
                runningStates.remove("RUNNING_STATE_KEY");
                stopRefresh();
                setLoadingEnabled(false);
                // Marks that there are no further pages after a failed next-page load.
                adapter.hasMore = false;
            }
        };

        nextPageExecutor.setShowProgressDialog(false);
        nextPageExecutor.setShowNetworkErrorView(false);
    }

    void stopRefresh()
    {
        // Relies on adapter.pullRefreshView, which setupRefresh assigns last.
        adapter.pullRefreshView.refreshFinished();
    }

    private Call<WithdrawalList> nextPageCall()
    {
        // The next index is computed but not stored; adapter.pageIndex advances only in showList
        // when that page returns items. Example: pageIndex 2 requests page 3, and becomes 3 only
        // on a non-empty reply, so a failed or empty page is asked for again with the same index.
        int pageIndex = adapter.pageIndex + 1;
        return requestPage(pageIndex);
    }

    private Call<WithdrawalList> firstPageCall()
    {
        // Resets pageIndex to 1 before the request is sent, so a following next-page call asks for
        // page 2.
        adapter.pageIndex = 1;
        return requestPage(adapter.pageIndex);
    }

    private Call<WithdrawalList> requestPage(int pageIndex)
    {
        // City and rider ids are read from the application instance on every request.
        return ApiClient.createApi(RpcApi.class).getWithdrawalList(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), pageIndex);
    }

    // loadType 0 replaces the list, 1 appends the next page
    void showList(WithdrawalList data , int loadType)
    {
        // Null data changes nothing: neither the list nor the empty tips are touched.
        if(data == null)
        {
            return;
        }

        if (data.list != null && data.list.size() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
            if(loadType == 0)
            {
                //清除点
                adapter.clearItems();
            }
            else
            {
                // Advances the index to the page just received, matching the pageIndex + 1 that
                // nextPageCall requested.
                adapter.pageIndex ++;
            }

            adapter.addItems(data.list);
            adapter.notifyDataSetChanged();
            // Example: currentPage 2 with pageCount 3 gives true; currentPage 3 with pageCount 3
            // gives false.
            adapter.hasMore = data.currentPage < data.pageCount;
            setLoadingEnabled(true);
        }
        else if(loadType == 0)
        {
            // Only an empty first page swaps in the empty tips; an empty next page leaves the
            // list, pageIndex and hasMore unchanged.
            listView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    void setLoadingEnabled(boolean enable)
    {
        adapter.setLoadMoreEnabled(enable);
    }

}
