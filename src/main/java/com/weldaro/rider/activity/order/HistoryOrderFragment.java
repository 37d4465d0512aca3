/*
 * Shows a paged list of the rider's orders, either today's or history depending on the "today"
 * argument, with pull-to-refresh and load-more. Two RPC executors share one running flag in
 * runningState. refreshExcutor reloads page 1, and nextPageExcutor, which the adapter holds,
 * fetches pageNo + 1. Both answers go to dealResult, which replaces the rows (dataType 0) or
 * appends them (dataType 1) in both the local list and the adapter. It also toggles the empty
 * tips, the no-more footer and hasMore, and passes the today and history totals to the host's tab
 * titles. refreshCount lets a pull-to-refresh discard a next-page answer that started before it.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.fragment.BaseFragment;
import com.weldaro.rider.adapter.HistoryOrderListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.HistoryOrderItem;
import com.weldaro.rider.model.TodayAndHistoryList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class HistoryOrderFragment extends BaseFragment{

    ListView orderListView;
    PullRefreshView orderListPullRefreshView;

    View orderListTipsLayout;
    TextView emptyTextView;
    private HistoryOrderListAdapter orderListAdapter;
    private BaseActivity attachActivity;
    /**
     * Loads page 1 and clears any rows before adding the new ones.
     */
    private RpcExcutor<TodayAndHistoryList> refreshExcutor;
    /**
     * Handed to the adapter, which starts it to load the following page.
     */
    private RpcExcutor<TodayAndHistoryList> nextPageExcutor;
    private PullRefreshView.RefreshListener mRefreshListener;
    private int showType ;
    private int orderType;
    private View footerView;

    private Map<String, Boolean> runningState = new HashMap<String, Boolean>();// 判断当前网络请求的状态，如果是正在加载中，那么就不进行网络请求
    private boolean buttonSwitch = false; // true 时刷新显示进度框，false 是下拉刷新
    // today = 1 今日单，= 0 历史单
    private int today = 1;
    private List<HistoryOrderItem> list = new ArrayList<>();
    /**
     * Incremented on every pull-to-refresh.
     */
    private int refreshCount = 0;
    /**
     * Snapshot of refreshCount taken when a next-page request starts.
     */
    private int nextPageRefreshCount = 0;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // If the host is not a BaseActivity, attachActivity stays null, yet the executors and
        // adapter are still built with it.
        if(activity != null && activity instanceof BaseActivity){
            attachActivity = (BaseActivity)activity;
            setAttachActivity(attachActivity);
        }

        Bundle bundle = getArguments();
        if(bundle != null){
            // With arguments present, a missing "today" key gives 0 (history). Without any
            // arguments the field keeps its initial 1 (today).
            showType = bundle.getInt("ORDER_LIST_TYPE", 0);
            today = bundle.getInt("today",0);
        }
    }

    /**
     * The order matters: the executors and adapter must exist before the first refresh, because
     * its callbacks use orderListAdapter.
     */
    void initViews(){
        footerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.list_footer_no_more, null);
        initRpcExcutor();
        initListView();
        refreshExcutor.setShowProgressDialog(true);
        getMoreFinish(true);
        refreshExcutor.start();
        // today 1 shows the no-order-today text; any other value shows the general no-order text.
        if (today==1){
            emptyTextView.setText(
                    getString(R.string.dwd_list_no_order_today));
        }else{

            emptyTextView.setText(
                    getString(R.string.dwd_list_no_order));
        }

    }

    /**
     * 把对应订单的评价状态置为 2，并刷新列表
     * @param orderId
     */
    public void changeOrderEvaluation(final String orderId){
        if(list == null && list.size() <=0) return;
        // Only the first item whose id matches is changed, and an id with no match changes
        // nothing.
        for (HistoryOrderItem item : list){
            if(item!=null && TextUtils.equals(item.id, orderId)) {
                item.evaluateStatus = 2;
                orderListAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    protected void initRpcExcutor(){
        (refreshExcutor = new RpcExcutor<TodayAndHistoryList>(attachActivity) {

            @Override
            public void onRpcFinish(TodayAndHistoryList ret, Object[] params) {
                handleRefreshResult(ret, params);
            }

            @Override
            public Call excute(Object... args) {
                // While a request is flagged running, excute returns null without building a
                // query.
                if (runningState.containsKey("RUNNING_STATE_KEY") && runningState.get("RUNNING_STATE_KEY"))
                    return null;
                // Reset to false when an answer arrives, or removed on an error or a
                // pull-to-refresh.
                runningState.put("RUNNING_STATE_KEY", true);

                if(buttonSwitch) {
                    this.setShowProgressDialog(true);
                } else {
                    this.setShowProgressDialog(false);
                }
                return doRefreshRpc();
            }

            @Override
            public void onRpcException(int errCode, String errMsg, String description, Object[] args) {
                runningState.remove("RUNNING_STATE_KEY");
                pullRefreshFinished();
                getMoreFinish(false);
                if(!TextUtils.isEmpty(errMsg)){
                    attachActivity.toast(errMsg, Toast.LENGTH_SHORT);
                }
                // buttonSwitch 为 true 时，出错就把当前的列表清空
                if(buttonSwitch){
                    // An error after a button-driven refresh also resets paging, so the next
                    // load-more asks for page 2.
                    orderListAdapter.clearItems();
                    orderListAdapter.notifyDataSetChanged();
                    orderListAdapter.pageNo = 1;
                }
            }

            public void handleRefreshResult(TodayAndHistoryList ret, Object[] params) {
                // Refresh answers are never checked against refreshCount; the newest refresh
                // result is always applied.
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                getMoreFinish(true);
                dealResult(ret,0);
            }
        }).setShowNetworkErrorView(false);

        (nextPageExcutor = new RpcExcutor<TodayAndHistoryList>(attachActivity) {

            @Override
            public void onRpcFinish(TodayAndHistoryList ret, Object[] params) {
                handleNextPageResult(ret, params);
            }

            @Override
            public Call excute(Object... args) {
                if (runningState.containsKey("RUNNING_STATE_KEY") && runningState.get("RUNNING_STATE_KEY"))
                    return null;
                runningState.put("RUNNING_STATE_KEY", true);
                // A pull-to-refresh during this request raises refreshCount, and the mismatch then
                // drops this answer.
                nextPageRefreshCount = refreshCount;

                this.setShowProgressDialog(false);
                return nextPage();
            }

            @Override
            public void onRpcException(int errCode, String errMsg, String description, Object[] args) {
                runningState.remove("RUNNING_STATE_KEY");
                pullRefreshFinished();
                getMoreFinish(true);
                // Stops further load-more until a later successful answer recomputes hasMore.
                orderListAdapter.hasMore = false;
            }

            public void handleNextPageResult(TodayAndHistoryList ret, Object[] params) {
                // For example, a page request starts at count 3, the user pulls and the count
                // becomes 4. When the answer arrives, 3 != 4, so it is dropped and the list is
                // left unchanged.
                if (nextPageRefreshCount != refreshCount) return;
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                getMoreFinish(true);
                dealResult(ret,1);
            }
        }).setShowProgressDialog(false);
        nextPageExcutor.setShowNetworkErrorView(false);
    }

    void onClick(View v){
        if(v.getId() == R.id.go_to_receive_order){
            gotoReceiveOrder();
        }
    }

    public void refresh(){
        refreshExcutor.start();
    }

    protected void initListView(){
        mRefreshListener = new PullRefreshView.RefreshListener(){
            @Override
            public void onRefresh() {
                // A pull is never button-driven, so no progress dialog is shown and an error keeps
                // the current rows.
                buttonSwitch = false;
                refreshExcutor.setShowProgressDialog(false);
                refreshCount++;
                // Clearing the flag lets this refresh start even while a next-page request is
                // still in flight.
                runningState.remove("RUNNING_STATE_KEY");
                refreshExcutor.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                // A new overview is inflated on each call.
                return (DefaultPullRefreshOverView) LayoutInflater.from(attachActivity)
                        .inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        orderListPullRefreshView.setRefreshListener(mRefreshListener);
        orderListPullRefreshView.setEnablePull(true);
        orderListAdapter = new HistoryOrderListAdapter(attachActivity, orderListView, nextPageExcutor,showType);
        // today 0 marks the adapter as the history tab.
        orderListAdapter.setHistoryTab(today==0);
        orderListView.setAdapter(orderListAdapter);
        orderListView.setOnItemClickListener(orderListAdapter);
        orderListAdapter.pullRefreshView = orderListPullRefreshView;
    }

    private void gotoReceiveOrder(){
        Intent intent = new Intent(getAttachActivity(),LauncherActivity_.class);
        intent.putExtra("jump_to","grab_order_page");
        startActivity(intent);
    }

    private Call<TodayAndHistoryList> nextPage() {
        // pageNo advances only when the answer is handled. For example, with pageNo 2 this
        // requests page 3, and dealResult then sets pageNo to 3.
        return doQuery(orderListAdapter.pageNo + 1);
    }

    void pullRefreshFinished(){
        orderListAdapter.pullRefreshView.refreshFinished();
    }
    private Call<TodayAndHistoryList> doRefreshRpc() {
        // pageNo is reset before the answer arrives, so a later load-more counts from page 1.
        orderListAdapter.pageNo = 1;
        return doQuery(orderListAdapter.pageNo);
    }

    private Call<TodayAndHistoryList> doQuery(int page){
        // City and rider ids are read on every query, so each page uses the current values.
        return ApiClient.createApi(RpcApi.class).getHistoryOrderList(
                DwdRiderApplication.getInstance().getCityId(),
                DwdRiderApplication.getInstance().getRiderId(),
                page,
                today
        );
    }

    void dealResult(TodayAndHistoryList ret, int dataType){
        // A null pagination changes nothing, not even the tab totals; the running flag was already
        // reset by the caller.
        if (ret.pagination == null) {
            return;
        }
        if(ret.pagination.list != null && ret.pagination.list.size() > 0){
            orderListView.setVisibility(View.VISIBLE);
            orderListTipsLayout.setVisibility(View.GONE);
            // For example, page 3 of 3 shows the no-more footer. The footer is removed first so it
            // is never added twice.
            if(ret.pagination.currentPage >= ret.pagination.pageCount) {
                orderListView.removeFooterView(footerView);
                orderListView.addFooterView(footerView);
            } else {
                orderListView.removeFooterView(footerView);
            }
        } else if (dataType == 0) {
            orderListView.setVisibility(View.GONE);
            orderListTipsLayout.setVisibility(View.VISIBLE);
        }
        // A refresh clears both the local list and the adapter before adding the new page.
        if(dataType == 0){
            list.clear();
            orderListAdapter.clearItems();
        } else {
            //这里需要添加pageNo的加一是因为nextPage请求的是pageNo+1,而pagination只有currentPage没有,所以在此加
            orderListAdapter.pageNo ++ ;
        }
        ((HistoryOrderListActivity)attachActivity).updateTabTitles(ret.todayTotal,ret.historyTotal);

        list.addAll(ret.pagination.list);
        CNLog.d("list.size->"+list.size());
        orderListAdapter.appendItems(ret.pagination.list);
        // For example, page 2 of 5 gives true and page 5 of 5 gives false.
        orderListAdapter.hasMore = ret.pagination.currentPage < ret.pagination.pageCount;
        orderListAdapter.notifyDataSetChanged();
        getMoreFinish(true);
    }

    void getMoreFinish(boolean hasData){
        orderListAdapter.onLoadComplete(hasData);
    }


}
