/*
 * Shows a rider's income for the month: a total figure and a per-day list, fetched in one request
 * keyed by the application's city id and rider id. After the view fields are bound, initTitleBar
 * wires the back and share buttons, builds the executor and then sets up the list, whose last step
 * starts the request. On success the executor reveals the date header and passes the result to
 * showResult, which filters the days into the adapter. On failure it toasts the message and shows
 * a zero total.
 */
package com.weldaro.rider.activity.accountcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.MonthIncomeAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.DateIncomeItem;
import com.weldaro.rider.model.MonthIncomeResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthIncomeActivity extends BaseActivity {
    TitleBar titleBar;
    TextView dwdMonthIncome;
    ListView listView;
    View emptyView;
    View dwdDateLayout;

    protected View footerView;
    private RpcExcutor<MonthIncomeResult> rpcExecutor;
    /**
     * Filtered copy of the last result's days. showResult replaces it with a new list on each call
     * rather than appending to it.
     */
    private List<DateIncomeItem> incomeItems;
    private MonthIncomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects titleBar, listView, dwdDateLayout and dwdMonthIncome to be bound already.
     * createRpcExecutor must run before setupList, because setupList calls start on rpcExecutor
     * and would find the field null otherwise.
     */
    void initTitleBar() {
        titleBar.setTitleText(getString(R.string.dwd_month_income_title));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonBackground(0);
        titleBar.setGenericButtonText(getString(R.string.dwd_flaunt));
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.c1_dwd));
        titleBar.setGenericButtonTextSize(14f);
        // The right-hand button logs an analytics event and then opens the share page through the
        // Weex manager; this screen stays open.
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MonthIncomeActivity.this, "month_income_share");
                FlashWeexManager.getInstance().startActivityFromWeex(MonthIncomeActivity.this, "account/FlauntView.js");
            }
        });
        createRpcExecutor();
        setupList();
    }


    private void setupList() {
        // The footer is inflated once and reused, but each call to setupList adds it to the list
        // again.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.record_scroll_complete_foot_view, null);
        }
        footerView.setBackgroundColor(Color.parseColor("#f6f7f8"));
        TextView tipsView = (TextView) footerView.findViewById(R.id.dwd_no_more_tip);
        tipsView.setText(getString(R.string.dwd_load_complete_tip2));
        adapter = new MonthIncomeAdapter(this);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // The adapter is attached before the request starts, so showResult can fill it when the
        // result arrives.
        rpcExecutor.setShowProgressDialog(true);
        rpcExecutor.start();

    }

    private void createRpcExecutor() {
        rpcExecutor = new RpcExcutor<MonthIncomeResult>(this) {
            @Override
            public void onRpcFinish(MonthIncomeResult monthIncomeResult, Object[] params) {
                handleResult(monthIncomeResult, params);
            }

            @Override
            public Call<MonthIncomeResult> excute(Object[] params) {
                return rpcApi.getMonthIncome(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            // Calls the base onRpcFinish itself, since the overridden onRpcFinish only forwards
            // here. The date header is revealed before the figures are filled in.
            public void handleResult(MonthIncomeResult monthIncomeResult, Object[] params) {
                super.onRpcFinish(monthIncomeResult, params);
                dwdDateLayout.setVisibility(View.VISIBLE);
                showResult(monthIncomeResult);
            }

            @Override
            public void onRpcException(int type, String msg, String code, Object[] params) {
                super.onRpcException(type, msg, code, params);
                MonthIncomeActivity.this.toast(msg, Toast.LENGTH_SHORT);
                dwdDateLayout.setVisibility(View.VISIBLE);
                dwdMonthIncome.setText("0.0");
            }
        };
        rpcExecutor.setShowProgressDialog(true);
        rpcExecutor.setShowNetworkErrorView(true);
    }

    /**
     * A null or empty incomeList shows the empty view and leaves the adapter untouched. Otherwise
     * the days are filtered into a new list. For example, days with incomes 12.5, 0 and 8, where
     * the last one has no date, leave only the first. If every day is filtered out, the list stays
     * visible with an empty adapter. maxIncome is handed to the adapter unchanged along with the
     * filtered days.
     */
    private void showResult(MonthIncomeResult monthIncomeResult) {
        dwdMonthIncome.setText(String.valueOf(monthIncomeResult.totalIncome));
        // This local shadows the field: the raw list is read from here, and the filtered one goes
        // to this.incomeItems.
        List<DateIncomeItem> incomeItems = monthIncomeResult.incomeList;
        this.incomeItems = new ArrayList<>();
        if (incomeItems != null && incomeItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            DateIncomeItem item;
            // Only days with a positive income and a date are listed
            for (int index = 0; index < incomeItems.size(); index++) {
                item = incomeItems.get(index);
                if (!(item.income > 0) || TextUtils.isEmpty(item.date)) {
                    continue;
                }
                this.incomeItems.add(item);
            }
            // adapter is null only if showResult runs before setupList has created it.
            if (adapter != null){
                adapter.setData(monthIncomeResult.maxIncome, this.incomeItems);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
