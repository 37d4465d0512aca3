/*
 * Builds a list page of reward tasks for a bounty screen. The constructor inflates the layout,
 * binds a TaskHistoryAdapter and starts loading at once through an RpcExcutor. Each successful
 * load replaces the adapter's rows and switches between the list and an empty-state text, while a
 * failure only shows a toast. refreshData and reloadData restart the same executor, and reloadData
 * clears the rows first; subclasses can change the request by overriding buildCall.
 */
package com.weldaro.rider.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.TaskHistoryAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.RewardTaskListResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;

import retrofit2.Call;

/**
 * 接单列表: the bounty screen's page of reward tasks open for sign-up. It loads when made and on
 * each refresh; a tap on a task opens its detail.
 */
public class ApplyTaskView {

    protected final BaseActivity activity;
    private final View view;
    private final ListView listView;
    private final TextView emptyText;
    private final TaskHistoryAdapter adapter;
    private final RpcExcutor<RewardTaskListResult> loadExecutor;

    public ApplyTaskView(BaseActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dwd_reward_task_list, null);
        listView = (ListView) view.findViewById(R.id.dwd_list_view);
        emptyText = (TextView) view.findViewById(R.id.dwd_list_no_data_view);
        emptyText.setText(R.string.dwd_reward_task_empty);
        adapter = new TaskHistoryAdapter(activity, listView, null);
        listView.setAdapter(adapter);
        loadExecutor = new RpcExcutor<RewardTaskListResult>(activity) {
            @Override
            public Call<RewardTaskListResult> excute(Object... params) {
                // The rider and city ids are read on every start, so each reload uses their
                // current values.
                return buildCall(rpcApi, DwdRiderApplication.getInstance().getRiderId(ApplyTaskView.this.activity),
                        DwdRiderApplication.getInstance().getCityId(ApplyTaskView.this.activity));
            }

            @Override
            public void onRpcFinish(RewardTaskListResult result, Object... params) {
                // The rows are replaced, not appended, so repeated loads never show duplicates.
                adapter.clearData();
                adapter.addData(result.list);
                adapter.notifyDataSetChanged();
                // Visibility follows the adapter's count after the update, so an empty reply shows
                // only the empty text.
                boolean empty = adapter.getCount() == 0;
                listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // On failure the rows stay as they were, and an empty message is not shown.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ApplyTaskView.this.activity.toast(errorMsg);
                }
            }
        };
        loadExecutor.setShowNetworkErrorView(false);
        loadExecutor.start();
    }

    /**
     * Protected so a subclass can load a different task list with the same rider and city ids.
     */
    protected Call<RewardTaskListResult> buildCall(RpcApi rpcApi, String riderId, String cityId) {
        return rpcApi.rewardTaskList(riderId, cityId);
    }

    public View getView() {
        return view;
    }

    /** Asks the server again when the page comes into view; the shown rows stay until the answer. */
    public void refreshData() {
        loadExecutor.start();
    }

    /** After a task's sign-up changed: drops the shown rows and loads them again. */
    public void reloadData() {
        adapter.clearData();
        // Notifying right away empties the list on screen while the new request runs.
        adapter.notifyDataSetChanged();
        loadExecutor.start();
    }
}
