/*
 * Shows a pull-to-refresh list of account-checking records in one of two modes: a summary list
 * when the intent's type extra is 0 or absent, or the detail list for one date otherwise. init
 * reads the intent, sets the title, builds one request executor per mode, wires the list and
 * adapter, then starts the executor that matches the mode. Both executors end in the same path:
 * stop the pull animation, re-enable load-more, then fill the adapter or show the empty view.
 * Tapping a summary row opens another instance of this screen in date mode, and tapping a
 * date-mode row opens that order's details.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.adapter.AccountCheckingAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AccountCheckList;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 请求对账统计列表
 * 请求某天对账详情（分两种数据显示）
 */
public class AccountCheckingActivity extends BaseActivity {

    /**
     * None of these four views is assigned in this class, yet init and everything it calls
     * dereference them, so they must be bound before init runs.
     */
    PullRefreshView refreshView;
    ListView listView;
    TitleBar titleBar;
    View emptyView;

    private PullRefreshView.RefreshListener refreshListener;
    private AccountCheckingAdapter adapter;

    private RpcExcutor<AccountCheckList> listRpc;
    private RpcExcutor<AccountCheckList> dayListRpc;

    /**
     * 0 selects the summary list and any other value selects the per-date list for dateString.
     */
    private int checkingType;
    /**
     * Set only when the intent carries the date extra; otherwise it stays null and is still passed
     * to the date-mode title and request.
     */
    private String dateString;

    /**
     * Only delegates; all setup happens in init, which is called once the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: checkingType and dateString must be read before the title and executors
     * use them, and the adapter created in setupListView must exist before setLoadingState, which
     * goes through it.
     */
    void init() {
        readIntent();
        setupTitleBar();
        initRpcExecutors();
        setupListView();
        setLoadingState(true);
        loadData();
    }

    /**
     * With no intent the activity finishes and the fields keep their defaults, so checkingType
     * stays 0 (summary mode).
     */
    private void readIntent() {
        if(getIntent() == null) {
            finish();
            return;
        }

        Intent intent =  getIntent();

        // A missing extra yields 0, so a plain launch shows the summary list.
        checkingType = intent.getIntExtra("account_checking_type_seven_days", 0);
        if(intent.hasExtra("account_list_date_string")) {
            dateString = intent.getStringExtra("account_list_date_string");
        }
    }

    private void setupTitleBar() {
        if(this.checkingType == 0) {
            this.titleBar.setTitleText(getString(R.string.dwd_account_checking_title));
        }
        else {
            // The date-mode title is a format resource that has dateString inserted, for example a
            // title for one chosen day.
            this.titleBar.setTitleText(getString(R.string.dwd_account_checking_for_day_title, dateString));
        }
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRpcExecutors() {
        // Summary-mode executor: success and failure both call finishRefresh, so the pull header
        // never stays spinning.
        listRpc = new RpcExcutor<AccountCheckList>(this, 0) {

            @Override
            public void onRpcFinish(AccountCheckList result, Object[] params) {
                handleResult(result, params);
            }

            @Override
            public Call<AccountCheckList> excute(Object... params) {
                return rpcApi.getAccountCheckingList(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(AccountCheckList result, Object... params) {
                // The base success handling runs first, then the pull state is cleared and the
                // list is redrawn from the result.
                super.onRpcFinish(result, params);
                finishRefresh();
                showList(result);
            }

            @Override
            public void onRpcException(int errorCode, String displayMessage, String technicalMessage, Object[] params) {
                super.onRpcException(errorCode, displayMessage, technicalMessage, params);
                finishRefresh();
                // Failures show the message supplied to onRpcException as a long toast, while the
                // date-mode executor uses a short one.
                toast(displayMessage, Toast.LENGTH_LONG);
            }
        };//初始化

        dayListRpc = new RpcExcutor<AccountCheckList>(this, 0) {

            @Override
            public void onRpcFinish(AccountCheckList result, Object[] params) {
                handleResult(result, params);
            }

            @Override
            public Call<AccountCheckList> excute(Object... params) {
                // Same city and rider identifiers as the summary request, plus dateString to pick
                // the day.
                return rpcApi.getAccountCheckingForDayList(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        dateString);
            }

            public void handleResult(AccountCheckList result, Object... params) {
                super.onRpcFinish(result, params);
                finishRefresh();
                showList(result);
            }

            @Override
            public void onRpcException(int errorCode, String displayMessage, String technicalMessage, Object[] params) {
                super.onRpcException(errorCode, displayMessage, technicalMessage, params);
                finishRefresh();
                toast(displayMessage, Toast.LENGTH_SHORT);
            }
        };
    }

    private void showList(AccountCheckList accountList) {
        // A null result, a null list or an empty list all hide the list and show the empty view,
        // so a refresh that returns nothing also clears earlier rows from view.
        if(accountList == null || accountList.list == null || accountList.list.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Clearing before adding makes each response replace the rows instead of appending to
        // them.
        adapter.clearItems();
        adapter.addItems(accountList.list);
        adapter.notifyDataSetChanged();
    }

    private void setupListView() {
        refreshListener = new PullRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Drops the "RUNNING_STATE_KEY" entry before a manual refresh restarts the
                // request.
                runningStates.remove("RUNNING_STATE_KEY");
                if(checkingType == 0) {
                    // Turns off the progress dialog for pull refreshes; the flag is never set
                    // back, so later starts of this executor also run without a dialog.
                    listRpc.setShowProgressDialog(false);
                    listRpc.start();
                }
                else {
                    dayListRpc.setShowProgressDialog(false);
                    dayListRpc.start();
                }
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                // Each call inflates a new header view from the framework's pull-refresh layout.
                return (DefaultPullRefreshOverView) LayoutInflater.from(AccountCheckingActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };//下拉刷新

        refreshView.setRefreshListener(refreshListener);
        refreshView.setEnablePull(true);//下拉刷新

        // The adapter gets checkingType so it can render the row kind for the current mode, and it
        // holds refreshView so finishRefresh can reach it.
        adapter = new AccountCheckingAdapter(this, listView, checkingType);
        listView.setAdapter(adapter);
        adapter.refreshView = refreshView;

        adapter.setTitleClickListener(new AccountCheckingAdapter.OnTitleLayoutClickListener() {
            @Override
            public void onCheckingListTitleClick(String dateStr) {
                // Rows without a date are ignored rather than opening an empty detail screen.
                if(TextUtils.isEmpty(dateStr)) {
                    return;
                }
                // Opens the AccountCheckingActivity_ subclass, which binds the views and calls
                // init, with type 1 and the tapped date so the new screen runs in date mode.
                Intent intent = new Intent(AccountCheckingActivity.this, AccountCheckingActivity_.class);
                intent.putExtra("account_checking_type_seven_days", 1);//标记该对账详情请求为真
                intent.putExtra("account_list_date_string", dateStr);
                startActivity(intent);
            }

            @Override
            public void onDayCheckingListTitleClick(String orderId) {
                if(TextUtils.isEmpty(orderId)) {
                    return;
                }
                // Order details are opened with isHistory set to true.
                Intent intent = new Intent(AccountCheckingActivity.this, OrderDetailsActivity_.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isHistory", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Although declared after the methods, this initializer runs at construction, so the map
     * exists before onRefresh can touch it.
     */
    private Map<String, Boolean> runningStates = new HashMap<>();

    void finishRefresh() {
        // Ends the pull animation through the adapter's reference, then re-enables load-more.
        adapter.refreshView.refreshFinished();
        setLoadingState(true);
    }

    void setLoadingState(boolean enable) {
        adapter.setLoadMoreEnabled(enable);
    }


    /**
     * The first load keeps each executor's default dialog setting, unlike a pull refresh.
     */
    private void loadData() {
        if(checkingType == 0) {
            listRpc.start();
        }
        else {
            dayListRpc.start();
        }

    }


}
