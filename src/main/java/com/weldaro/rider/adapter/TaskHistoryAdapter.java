package com.weldaro.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.personal.BountyDetailActivity_;
import com.weldaro.rider.activity.personal.BountyListActivity;
import com.weldaro.rider.model.RewardTask;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.List;

/**
 * Reward task rows (name, date and time). A tap opens the task's detail; the bounty screen gets
 * its result under BountyListActivity.REQUEST_CODE. Reaching the end asks the loader for the next
 * page while hasMore is set.
 */
public class TaskHistoryAdapter extends ScrollMoreListAdapter {

    /** The last page shown; the screen moves it. */
    public int currentPage = 1;

    /** Set by the screen from each page's currentPage and pageCount. */
    public boolean hasMore;

    public PullRefreshView pullRefreshView;

    private final RpcExcutor<?> loader;
    private View loadingFootView;

    public TaskHistoryAdapter(Context context, ListView listView, RpcExcutor<?> loader) {
        super(context, listView);
        this.loader = loader;
    }

    public void clearData() {
        items.clear();
    }

    public void addData(List<RewardTask> tasks) {
        if (tasks != null) {
            items.addAll(tasks);
        }
    }

    /**
     * The screen enables load-more again after each page it shows or fails; once the page request
     * is over, that ends the loading state, so the end of the list can ask for the next page.
     */
    @Override
    public void setLoadMoreEnabled(boolean enable) {
        super.setLoadMoreEnabled(enable);
        if (enable && !loader.isRunning()) {
            isLoading = false;
            removeFooter();
        }
    }

    @Override
    protected View getLoadingView() {
        if (loadingFootView == null) {
            loadingFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view, null);
        }
        return loadingFootView;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore;
    }

    @Override
    protected void loadMore() {
        loader.start();
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_reward_task_item, parent, false);
        }
        RewardTask task = (RewardTask) getItem(position);
        ((TextView) convertView.findViewById(R.id.dwd_task_name_view)).setText(task.name);
        ((TextView) convertView.findViewById(R.id.dwd_task_time_view)).setText(task.date + " " + task.time);
        return convertView;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = getItem(position);
        if (item instanceof RewardTask && context instanceof Activity) {
            Intent intent = new Intent(context, BountyDetailActivity_.class);
            intent.putExtra("reward_task_id", ((RewardTask) item).id);
            ((Activity) context).startActivityForResult(intent, BountyListActivity.REQUEST_CODE);
        }
    }
}
