/*
 * Shows the per-recipient SMS results of one send record. The record arrives as a Parcelable
 * intent extra. onCreate reads the extra, wires the swipe refresh layout and the RecyclerView, and
 * then builds a SmsNotificationDetailAdapter around the record. A swipe refresh is passed on to
 * the adapter.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

public class SmsNotificationDetailActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key shared by startActivity and initParam.
     */
    private final static String PARAM_NOTIFICATION_RECORD = "param_notification_record";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SmsNotificationDetailAdapter mAdapter;
    private SendRecord mSendRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: mSendRecord must be read before loadData builds the adapter from it,
        // and setupUI must find the views that loadData attaches the adapter to.
        initParam();
        setupUI();
        loadData();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PARAM_NOTIFICATION_RECORD)) {
                // If the extra is missing, mSendRecord stays null. The adapter then omits send_id
                // and skips the count header text.
                mSendRecord = intent.getParcelableExtra(PARAM_NOTIFICATION_RECORD);
            }
        }
    }

    private void setupUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
    }

    private void loadData() {
        mAdapter = new SmsNotificationDetailAdapter(mSendRecord);
        // The adapter gets the refresh layout so it can drive the loading indicator itself.
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_sms_notification_detail;
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            // mAdapter is only null before loadData has run.
            mAdapter.reset(false);
        }
    }

    public static void startActivity(Context context, SendRecord sendRecord) {
        // A null context or record starts nothing and gives no feedback.
        if (context == null || sendRecord == null) {
            return;
        }
        Intent intent = new Intent(context, SmsNotificationDetailActivity.class);
        intent.putExtra(PARAM_NOTIFICATION_RECORD, sendRecord);
        context.startActivity(intent);
    }
}
