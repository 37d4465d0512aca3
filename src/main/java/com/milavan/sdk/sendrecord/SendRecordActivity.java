/*
 * Wires the screen in onCreate: looks up the refresh layout and the list, attaches a vertical list
 * layout and a SendRecordAdapter, and leaves loading to that adapter; a pull-to-refresh only asks
 * the adapter to reset.
 */
package com.milavan.sdk.sendrecord;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

/**
 * The SMS send records (cp://sendrecord), newest first and grouped by time, with pull-to-refresh;
 * a record opens its per-message results.
 */
public class SendRecordActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SendRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups expect the layout from getLayoutResource to be the content once
        // super.onCreate returns; otherwise they return null and the next line throws.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        }
        mAdapter = new SendRecordAdapter();
        // This activity never calls setRefreshing, so ending the refresh indicator rests with the
        // adapter that is given the layout here.
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_send_record;
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.reset(false);
        }
    }
}
