/*
 * Shows the rider's bounty task history as a paged list with pull-to-refresh and load-more. Two
 * RPC executors share one running flag in loadingStates, so a load-more or the first load is
 * skipped while another request is in flight. The refresh executor resets the adapter's page to 1,
 * and the load-more executor asks for the next page. Both send a successful result into
 * showResult, which switches between the list and the tips layout, replaces or appends rows,
 * advances the page counter and sets hasMore from the server's paging. initViews creates the
 * executors before the adapter, because the adapter takes one of them.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.TaskHistoryAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.BountyHistoryResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.dwd_bounty_history_list)
public class BountyHistoryListActivity extends BaseActivity{
	
    @ViewById(R.id.action_bar)
     TitleBar          titleBar;
    @ViewById(R.id.dwd_list_view)
    ListView          listView;
    @ViewById(R.id.dwd_list_pull_refresh_view)
    PullRefreshView   refreshView;
    @ViewById(R.id.dwd_list_tips_layout)
    ScrollView        tipsLayout;
    @ViewById(R.id.dwd_list_no_data_view)
    TextView          emptyText;

    private PullRefreshView.RefreshListener refreshListener;
    private RpcExcutor<BountyHistoryResult> refreshExecutor;
    private RpcExcutor<BountyHistoryResult> loadMoreExecutor;
	private TaskHistoryAdapter adapter;
    /**
     * Holds one key; a true value marks a request in flight, while false or absence lets the next
     * excute proceed. Only true and false are ever stored, so get never yields null once
     * containsKey passes.
     */
    private Map<String, Boolean> loadingStates = new HashMap<>();

	@Override
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @AfterViews
    void initViews() {
        // 设置标题
        titleBar.setTitleText(getString(R.string.dwd_history_task));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BountyHistoryListActivity.this.finish();
            }

        });

        emptyText.setText(R.string.dwd_bounty_history_empty);

        // Executors come first because the adapter constructor receives loadMoreExecutor; in the
        // other order it would get null.
        setupExecutors();
        setupListView();

        // Only this first load shows a progress dialog; excute switches it off, so later pull
        // refreshes run without one.
        refreshExecutor.setShowProgressDialog(true);//显示加载框
        setRefreshing(true);
        refreshExecutor.start();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Resets the configuration to defaults on every lookup, so for example fontScale is 1 and
        // text sizes don't follow the system font setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    protected void setupListView() {
        refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the running flag first, so a pull gesture always issues a request, even
                // while a load-more is still pending.
                loadingStates.remove("RUNNING_STATE_KEY");
                refreshExecutor.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(BountyHistoryListActivity.this).inflate(
                        R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

        };

        refreshView.setRefreshListener(refreshListener);
        refreshView.setEnablePull(true);

        adapter = new TaskHistoryAdapter(this,listView,loadMoreExecutor);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        // stopRefreshing reaches the pull view through the adapter, so this must be set before any
        // RPC finishes.
        adapter.pullRefreshView = refreshView;
    }
    
    protected void setupExecutors() {
        refreshExecutor = new RpcExcutor<BountyHistoryResult>(this, titleBar) {

            @Override
            public void onRpcFinish(BountyHistoryResult result, Object... inputs) {
                handleResult(result, inputs);
            }

            @Override
            public Call excute(Object... inputs) {
                // skip when a request is already running
                if (loadingStates.containsKey("RUNNING_STATE_KEY")) {
                    Boolean existed = loadingStates.get(String.valueOf("RUNNING_STATE_KEY"));
                    if (existed.booleanValue()) {
                        // Returning null issues no request; the flag stays true until the running
                        // call finishes or fails.
                        return null;
                    }
                }
                loadingStates.put("RUNNING_STATE_KEY", true);
                this.setShowProgressDialog(false);
                // return rpc call
                return buildFirstPageCall();
            }

            void handleResult(BountyHistoryResult result, Object... inputs) {
                // Mode 0 makes showResult clear the adapter before adding rows, so a refresh
                // replaces the list.
                loadingStates.put("RUNNING_STATE_KEY", false);

                stopRefreshing();
                setRefreshing(true);
                showResult(result, 0);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String exceptionStatus, Object... inputs) {
                loadingStates.remove("RUNNING_STATE_KEY");
                stopRefreshing();
                setRefreshing(true);
                // The error text is shown only when the server sent one; an empty message produces
                // no toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    BountyHistoryListActivity.this.toast(errorMsg, Toast.LENGTH_SHORT);
                }
            }

        };
        refreshExecutor.setShowNetworkErrorView(false);

        // set load more executor
        loadMoreExecutor = new RpcExcutor<BountyHistoryResult>(this, titleBar) {

            @Override
            public void onRpcFinish(BountyHistoryResult result, Object... inputs) {
                handleResult(result, inputs);
            }

            @Override
            public Call excute(Object... inputs) {
                if (loadingStates.containsKey("RUNNING_STATE_KEY")) {
                    Boolean existed = loadingStates.get(String.valueOf("RUNNING_STATE_KEY"));
                    if (existed.booleanValue()) {
                        return null;
                    }
                }
                loadingStates.put("RUNNING_STATE_KEY", true);
                this.setShowProgressDialog(false);
                // build call
                return buildLoadMoreCall();
            }

            void handleResult(BountyHistoryResult result, Object... inputs) {
                loadingStates.put("RUNNING_STATE_KEY", false);
                stopRefreshing();
                setRefreshing(true);
                // Mode 1 appends rows and bumps adapter.currentPage, so the page counter moves
                // only when a page actually arrived.
                showResult(result, 1);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String exceptionStatus, Object... inputs) {
                loadingStates.remove("RUNNING_STATE_KEY");
                stopRefreshing();
                setRefreshing(true);
                // A failed page stops further load-more until a later refresh sets hasMore again
                // from a new result.
                adapter.hasMore = false;
            }

        };
        loadMoreExecutor.setShowProgressDialog(false);
        loadMoreExecutor.setShowNetworkErrorView(false);
    }
	
	/**
	 * Marked UiThread so the pull view is touched on the main thread, whichever thread the RPC
	 * callback runs on.
	 */
	@UiThread
    void stopRefreshing() {
        adapter.pullRefreshView.refreshFinished();
    }

    private Call<BountyHistoryResult> buildLoadMoreCall() {
        // Asks for the page after the last one shown, e.g. currentPage 2 requests page 3;
        // currentPage itself is advanced later in showResult, not here.
        return buildRequest(adapter.currentPage + 1);
    }

    private Call<BountyHistoryResult> buildFirstPageCall() {
        // Reset at request time, so a refresh always fetches page 1 and later load-mores count up
        // from it.
        adapter.currentPage = 1;
        return buildRequest(adapter.currentPage);
    }

    private Call<BountyHistoryResult> buildRequest(int pageIndex) {
        // Both paging paths share this request; rider id and city id are read from the application
        // each time, and only the page index varies.
        return ApiClient.createApi(RpcApi.class)
                .rewardTaskHisList(DwdRiderApplication.getInstance().getRiderId((Context) this),
                        DwdRiderApplication.getInstance().getCityId((Context) this), pageIndex);
    }


    @UiThread
    void showResult(BountyHistoryResult result, int refresh_mode) {
        // A null or empty list on a refresh hides the list and shows the tips layout instead.
        if (result.list != null && result.list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else if (refresh_mode == 0) {
            listView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }
        if (refresh_mode == 0) {
            adapter.clearData();
        } else {

            // Example: after a refresh currentPage is 1, the load-more asked for page 2, and this
            // makes currentPage 2 so the next load-more asks for 3.
            adapter.currentPage++;
        }

        adapter.addData(result.list);

        // Example: result.currentPage 2 with pageCount 3 keeps load-more on; 3 with 3 turns it
        // off.
        adapter.hasMore = result.currentPage < result.pageCount;

        adapter.notifyDataSetChanged();
        setRefreshing(true);
    }

    @UiThread
    void setRefreshing(boolean refreshing) {
        // Every call in this class passes true, so this keeps load-more enabled on the adapter.
        adapter.setLoadMoreEnabled(refreshing);
    }
	
}
