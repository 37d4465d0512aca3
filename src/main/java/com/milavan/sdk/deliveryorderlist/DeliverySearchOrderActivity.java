/*
 * Search screen for delivery orders. Text typed into the finder widget is passed to a grouped
 * search adapter, which filters either locally or locally plus over the network. A select bar lets
 * the user select all or none, send SMS or complete delivery for the chosen orders. A broadcast
 * with action "order_check_state_changed" re-reads the adapter's check state into the select bar.
 * The SMS template screen is started with request code 1003, and its result either resets the
 * adapter or updates the returned orders. The receiver registered at creation is unregistered in
 * onDestroy.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.delivery.R;

import java.util.ArrayList;

public class DeliverySearchOrderActivity extends ToolbarActivity implements DeliveryOrderFinder.Controller, DeliveryOrderSelectBar.Controller {

    private RecyclerView mRecyclerView;

    private DeliveryOrderFinder mFinder;

    private DeliveryGroupSearchAdapter mAdapter;

    private DeliveryOrderSelectBar mSelectBar;

    private SelectBarPresenter mSelectBarPresenter;

    private TextView cancelSearch;

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupUI must run before loadData, because loadData attaches the new adapter to the
        // recycler view that setupUI looks up.
        setupUI();
        loadData();
        initBroadcastReceiver();
    }

    /**
     * Layout for this screen; setupUI and initMask expect the ids they look up to be in it.
     */
    protected int getLayoutResource() {
        return R.layout.cn_activity_search_order;
    }

    private void setupUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mFinder = (DeliveryOrderFinder) findViewById(R.id.delivery_order_finder);
        mFinder.setFocusable(true);
        mFinder.setFocusableInTouchMode(true);
        mFinder.setController(this);
        // Records a statistics hit each time the search box gains focus, not on every keystroke.
        mFinder.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "searchbox");
                }
            }
        });
        mFinder.hideScanner();
        mFinder.hideDivider();
        initMask();
        mSelectBar = (DeliveryOrderSelectBar) findViewById(R.id.select_bar);
        mSelectBar.setController(this);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

        cancelSearch = (TextView) findViewById(R.id.cancel_search);
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed so the RESULT_OK result is set exactly as with
                // the back key.
                onBackPressed();
            }
        });

    }

    private void loadData() {
        mAdapter = new DeliveryGroupSearchAdapter(this);
        // The adapter shows its empty views until the first search text arrives.
        mAdapter.showEmptyViews();
        // The presenter works on the same adapter instance, so selections made in the list are the
        // ones it acts on.
        mSelectBarPresenter = new SelectBarPresenter(this, mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void gotoScan() {

    }

    @Override
    public void findWith(String text) {
        // 查找订单
        if (mAdapter != null) {
            mAdapter.filter(text);
        }
    }

    @Override
    public void findWithLocalAndNetwork(String text) {
        if (mAdapter != null) {
            mAdapter.filterWithLocalAndNetwork(text);
        }
    }

    private void initMask() {
        // The mask may be absent from the layout, in which case tapping outside the search box
        // does not dismiss it.
        FrameLayout transparentMask = (FrameLayout) findViewById(R.id.transparent_mask);
        if (transparentMask != null) {
            transparentMask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mFinder.getEditText().isFocused()) {
                            Rect outRect = new Rect();
                            // Raw event coordinates are screen coordinates, matching the global
                            // visible rect; e.g. box spanning y 100 to 200 and a tap at y 500
                            // clears focus and hides the keyboard.
                            mFinder.getEditText().getGlobalVisibleRect(outRect);
                            if (!outRect.contains(((int) event.getRawX()), (int) event.getRawY())) {
                                mFinder.getEditText().clearFocus();
                                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                    // The touch is not consumed, so it can still reach the views beneath the mask.
                    return false;
                }
            });
        }
    }

    @Override
    public void selectAll() {
        // Nothing happens on an empty adapter; otherwise the bar shows the count the adapter
        // reports as selected.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            int count = mAdapter.selectAll();
            mSelectBar.setSelectAll(count);
        }
    }

    @Override
    public void cancelSelectAll() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mAdapter.cancelSelectAll();
            mSelectBar.setSelectNone();
        }
    }

    @Override
    public void sendMessage() {
        // Needs a non-empty list and at least one selected order; with a list but no selection, a
        // toast asks the user to pick orders.
        if (mAdapter != null && mAdapter.getList() != null
                && mAdapter.getList().size() != 0) {
            ArrayList<String> selectedOrders = mAdapter.getSelectedOrders();
            if (selectedOrders != null && 0 != selectedOrders.size()) {
                CNStatisticHelper.customHit("30005");
                String[] ordersArray = new String[selectedOrders.size()];
                selectedOrders.toArray(ordersArray);
                Intent intent = new Intent(this, SmsTemplateListActivity.class);
                intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, ordersArray);
                // entranceType is 1 when exactly one order is sent and 2 for several.
                if (ordersArray.length == 1) {
                    intent.putExtra("entranceType", 1);
                } else {
                    intent.putExtra("entranceType", 2);
                }
                // Request code 1003 is the one onActivityResult checks for.
                startActivityForResult(intent, 1003);
            } else {
                Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void toCompleteDelivery() {
        mSelectBarPresenter.toCompleteDelivery(mAdapter.getSelectedOrders());
    }

    /**
     * Maps the adapter's check state onto the bar: none selectable disables it, 0 selected shows
     * none, fewer than selectable shows partly, equal shows all; e.g. 5 selectable and 2 selected
     * calls setSelectPartly(2). If selected exceeds selectable, no branch matches and the bar
     * stays as it was. An empty adapter hides the bar.
     */
    public void refreshCheckState() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            CheckState checkState = mAdapter.getCurrentCheckState(true);
            if (checkState.canBeSelectedCount == 0) {
                mSelectBar.disable();
            } else if (checkState.selectedCount == 0) {
                mSelectBar.setSelectNone();
            } else if (checkState.selectedCount < checkState.canBeSelectedCount) {
                mSelectBar.setSelectPartly(checkState.selectedCount);
            } else if (checkState.selectedCount == checkState.canBeSelectedCount) {
                mSelectBar.setSelectAll(checkState.selectedCount);
            }
        } else {
            mSelectBar.setVisibility(View.GONE);
        }
    }

    private void initBroadcastReceiver() {
        // The receiver object is created only once; the filter below limits delivery to the one
        // action, which onReceive checks again.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null && "order_check_state_changed".equals(intent.getAction())) {
                        refreshCheckState();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("order_check_state_changed");

        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data from the SMS template request is handled.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1003) {
            String[] updateOrders = data.getStringArrayExtra("order_ids");
            // With no "order_ids" array the whole adapter is reset; otherwise only the listed
            // orders are updated.
            if (updateOrders == null) {
                mAdapter.reset(true);
            } else {
                mAdapter.updateOrders(updateOrders);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit, including the cancel button, reports RESULT_OK with an empty intent to
        // the caller.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            // Unregistered before super.onDestroy so the receiver cannot fire on a destroyed
            // screen.
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
