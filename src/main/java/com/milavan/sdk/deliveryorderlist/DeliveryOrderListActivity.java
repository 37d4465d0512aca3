/*
 * Runs the delivery order list screen: it builds a grouped, tabbed order list whose adapter holds
 * the data source, and keeps a select bar, a sticky tab header (proxy) and a popup menu in step
 * with it. onCreate sets up the views, then creates the adapter, and only then registers a
 * broadcast receiver, so every broadcast finds mAdapter already set. Selection changes flow from
 * the adapter or from broadcasts into refreshCheckState and refreshGroupState, which recompute
 * counts from the adapter list and push them to the select bar and the group rows. Two network
 * calls add to the list after loading: a tip banner and locker data for groups. Results from the
 * scan and SMS screens come back through onActivityResult, and the scan screen gets its orders
 * through the static sOrders list.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.router.Routers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrderListActivity extends ToolbarActivity implements
        SwipeRefreshLayout.OnRefreshListener, DeliveryOrderListContract.View,
        DeliveryOrderFinder.Controller,
        DeliveryOrderSelectBar.Controller {

    private static final String TAG = DeliveryOrderListActivity.class.getSimpleName();
    /**
     * Result-intent key for the SMS status returned by the order detail screen, read in
     * onActivityResult under ORDER_DETAIL_REQUEST.
     */
    public static final String LAST_SMS_STATUS = "lastSmsStatus";
    /**
     * Result-intent key for the adapter position of the changed order; a missing value reads as -1
     * and is then ignored.
     */
    public static final String ORDER_POSITION = "orderPosition";
    public static final int LAST_SMS_STATUS_DEFAULT = 0;
    public static final int ORDER_DETAIL_REQUEST = 1002;
    public static final int BULK_SEND_MESSAGE = 1003;
    /**
     * Broadcast actions handled by the receiver in initBroadcastReceiver; each one is added to its
     * IntentFilter.
     */
    public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";
    public static final String ORDER_FINISHED = "order_finished";
    public static final String SMS_SEND_COMPLETE = "order_notification_state_changed";
    public static final String ORDER_REFRESH = "order_refresh";

    public static final String PARAM_ORDER_IDS = "order_ids";
    /**
     * Orders handed to the scan screen: gotoScan fills this static list before it starts that
     * screen, and onDestroy clears it and sets it to null.
     */
    public static ArrayList<DeliveryOrder> sOrders;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DeliveryOrderSelectBar mSelectBar;
    private DeliveryGroupOrderTabListAdapter mAdapter;
    public LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Error code in a failed locker query response that hides the locker chest; any other code
     * shows the default chest.
     */
    private static final int LOCKER_GROUP_ERROR = 500;

    private PopupWindow mMenu;
    private View mMoreBtn;

    public LinearLayout proxy;
    private DeliveryTabPresenter deliveryTabPresenter;
    private SelectBarPresenter mSelectBarPresenter;


    /**
     * Whether the sticky tab header (proxy) is showing; enableSuspension and disableSuspension
     * toggle it only when it actually changes.
     */
    private boolean isSuspension = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupUI must run before loadData, because loadData uses mRecyclerView,
        // mSwipeRefreshLayout and deliveryTabPresenter.
        setupUI();
        loadData();

        initBroadcastReceiver();
    }

    @Override
    public void setPresenter(DeliveryOrderListContract.Presenter presenter) {

    }

    private void setupUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        proxy = (LinearLayout) findViewById(R.id.proxy);
        deliveryTabPresenter = new DeliveryTabPresenter(proxy);
        // The sticky header starts on the first tab; the adapter's tabChangeManager keeps it in
        // sync once loadData registers it.
        deliveryTabPresenter.setTabSelected(0);
        // Shows the sticky header once the list scrolls past the pinned row and hides it on the
        // way back. Because && binds tighter than ||, scrolling up enables it either when the
        // first fully visible item is exactly at getFirstPosition or when it is past that point
        // and not yet suspended. The two toggle methods ignore repeat calls.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = getFirstPosition();
                if (dy > 0) {//up
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == firstPosition
                            || linearLayoutManager.findFirstCompletelyVisibleItemPosition() > firstPosition
                            && !isSuspension) {
                        enableSuspension();
                    }

                } else if (dy < 0) {//down
                    // Scrolling down hides the header when the first fully visible item is one row
                    // above the pinned position, or anywhere above it while the header is showing.
                    // Example with no tip: pinned position 2, so a fully visible item 1 hides it.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == firstPosition - 1
                            || linearLayoutManager.findFirstCompletelyVisibleItemPosition() < firstPosition
                            && isSuspension) {
                        disableSuspension();
                    }
                }
            }
        });
        mSelectBar = (DeliveryOrderSelectBar) findViewById(R.id.select_bar);
        if (mSelectBar != null) {
            mSelectBar.setController(this);
        }

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

        setupMenu();
    }

    /**
     * 获取初始的被固定的位置
     */
    private int getFirstPosition() {
        // With a tip banner loaded by getTip the pinned row moves down one place, so the method
        // returns 3 instead of 2. It reads mAdapter, so it is valid only after loadData.
        return mAdapter.mTip != null ? 3 : 2;
    }

    public void disableSuspension() {
        if (isSuspension) {
            proxy.setVisibility(View.GONE);
            isSuspension = false;
        }
    }

    private void enableSuspension() {
        if (!isSuspension) {
            proxy.setVisibility(View.VISIBLE);
            isSuspension = true;
        }
    }

    /**
     * Builds the overflow popup once. Focusable plus outside-touchable with a background drawable
     * lets a tap outside the popup close it.
     */
    private void setupMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.cn_menu_delivery_order_list, null);
        mMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setTouchable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Measuring with UNSPECIFIED gives the popup's natural width before it is ever shown, and
        // the click handler uses that width for its offset.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMoreBtn = findViewById(R.id.more_btn);
        final int menuWidth = view.getMeasuredWidth();
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the more button toggles the popup. The x offset puts the popup's right
                // edge 8dp inside the button's right edge. Example: a 120px button, a 300px menu
                // and 8dp = 24px give an x of 120 - 300 - 24 = -204. The popup is also lifted by
                // 10dp.
                if (!mMenu.isShowing()) {
                    int offsetX = mMoreBtn.getWidth();
                    mMenu.showAsDropDown(mMoreBtn, offsetX - menuWidth - CPUtil.dip2px(getBaseContext(), 8), -CPUtil.dip2px(getBaseContext(), 10));
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "more");
                } else {
                    mMenu.dismiss();
                }
            }
        });

        view.findViewById(R.id.menu_item_notification_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "noticeList");
                gotoNotificationRecord();
                mMenu.dismiss();
            }
        });
        view.findViewById(R.id.menu_item_template_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSTemplate");
                gotoTemplateManagement();
                mMenu.dismiss();
            }
        });
        view.findViewById(R.id.menu_item_bill_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "STATS");
                gotoBillList();
                mMenu.dismiss();
            }
        });
        view.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_request");
                Routers.startDeliveryFeedback(v.getContext(), CourierSDK.instance().accountService().userInfo());
                mMenu.dismiss();
            }
        });
    }

    /**
     * The receiver object is created once, but each call registers it again, so this is called
     * only from onCreate, and onDestroy unregisters it.
     */
    private void initBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts with no action are dropped before any extras are read.
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    if (ORDER_CHECK_STATE_CHANGED.equals(intent.getAction())) {
                        String groupId = intent.getStringExtra("keyGroupId");
                        refreshOrderCheckState(groupId);

                    } else if (ORDER_FINISHED.equals(intent.getAction())) {
                        // A finished order is removed from the adapter first, so that
                        // refreshCheckState counts the list without it.
                        String orderId = intent.getStringExtra("order_id");
                        finishOrder(orderId);
                        refreshCheckState();

                    } else if (SMS_SEND_COMPLETE.equals(intent.getAction())) {
                        String[] orderIds = intent.getStringArrayExtra("order_ids");
                        updateOrders(orderIds);

                    } else if (ORDER_REFRESH.equals(intent.getAction())) {
                        // ORDER_REFRESH does the same as a pull-to-refresh: it reloads the adapter
                        // and clears the select bar.
                        mAdapter.reset(false);
                        mSelectBar.setSelectNone();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ORDER_CHECK_STATE_CHANGED);
        intentFilter.addAction(ORDER_FINISHED);
        intentFilter.addAction(SMS_SEND_COMPLETE);
        intentFilter.addAction(ORDER_REFRESH);
        registerReceiver(mBroadcastReceiver, intentFilter);

    }

    private void removeBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * After removing the order, hides the sticky header if the list has moved back up near the
     * pinned row, so the header doesn't float over a list that no longer scrolls past it.
     */
    private void finishOrder(String orderId) {
        if (mAdapter != null) {
            mAdapter.finishOrder(orderId, true);
        }
        if (linearLayoutManager.findFirstVisibleItemPosition() + mAdapter.getHeaderViewCount() <= getFirstPosition() + 1) {
            disableSuspension();
        }
    }

    private void updateOrders(String[] orderIds) {
        if (mAdapter != null) {
            mAdapter.updateOrders(orderIds);
        }
    }

    private void loadData() {
        mAdapter = new DeliveryGroupOrderTabListAdapter(this);
        mAdapter.showEmptyViews();
        // The adapter asks for locker data with a group id string, and the answer is merged back
        // into its data source by requestQueryLocker.
        mAdapter.setQueryLockerListener(new DeliveryGroupOrderListAdapter.QueryLockerListener() {
            @Override
            public void queryLocker(String groupIds) {
                requestQueryLocker(groupIds);
            }
        });
        // selected is a change added to the bar's current count, not a total. The total is the
        // to-dispatch size on tab 0 and the completed size otherwise. Example: current 2 plus 3
        // against a total of 5 gives setSelectAll(5); a sum below 1 clears the bar.
        mAdapter.setSelectedListener(new DeliveryGroupOrderListAdapter.GroupSelectedListener() {
            @Override
            public void onGroupSelected(int selected) {
                int selectedCount = mSelectBar.getCurrentCount() + selected;
                int totalCount = mAdapter.dataSource.currentIndex == 0 ? mAdapter.dataSource.mOrdersToDispatchSize : mAdapter.dataSource.mCompletedOrdersSize;
                if (selectedCount < 1) {
                    mSelectBar.setSelectNone();
                } else if (selectedCount < totalCount) {
                    mSelectBar.setSelectPartly(selectedCount);
                } else {
                    mSelectBar.setSelectAll(selectedCount);
                }
            }
        });
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
        // The tip request is sent after the adapter is attached, because its response writes
        // mAdapter.mTip.
        getTip();
        mAdapter.tabChangeManager.addPresenter(deliveryTabPresenter);
        // The select bar presenter shares this adapter and later gets the selected orders from
        // toCompleteDelivery.
        mSelectBarPresenter = new SelectBarPresenter(this, mAdapter);


    }

    private void requestQueryLocker(String groupIds) {
        // Gives the response key "milavan_yima_locker_lockergroup_queryitem_response". This
        // follows the same dots-to-underscores pattern as the key used in getTip.
        String key = "milavan.yima.locker.lockergroup.queryitem".replace('.', '_') + "_response";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("group_ids", groupIds);
        params.put("method", "milavan.yima.locker.lockergroup.queryitem");
        // On success, the groups under list.ym_locker_group_item are parsed with fastjson into
        // DeliveryLockerGroup objects, merged into the data source, and the check state is
        // redrawn. A missing key throws JSONException, which is only printed.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(key, params, new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                try {
                    JSONObject list = response.getJSONObject("list");
                    JSONArray array = list.getJSONArray("ym_locker_group_item");
                    String result = array.toString();
                    List<DeliveryLockerGroup> lockers = JSON.parseArray(result,
                            DeliveryLockerGroup.class);
                    mAdapter.dataSource.mergeLocker(lockers);
                    mAdapter.notifyCheckStateChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                JSONObject json = msg.getOriginResponse();
                // A failure without an original response body leaves the chest display as it is;
                // otherwise code 500 hides it and any other code shows the default chest.
                if (json != null) {
                    int errorCode = json.optInt("code");
                    if (errorCode == LOCKER_GROUP_ERROR) {
                        mAdapter.dataSource.hideChest();
                    } else {
                        mAdapter.dataSource.showDefaultChest();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Caching is turned off so locker state is fetched fresh each time.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Recomputes selection from the adapter and maps it onto the select bar: nothing selectable
     * disables the bar, zero selected clears it, fewer than selectable shows a partial count, and
     * equal shows all. Example: 5 selectable and 3 selected gives setSelectPartly(3). An empty
     * list hides the bar.
     */
    public void refreshCheckState() {
        if (mAdapter == null || mAdapter.isListEmpty()) {
            mSelectBar.setVisibility(View.GONE);
            return;
        }

        mSelectBar.setVisibility(View.VISIBLE);

        CheckState checkState = mAdapter.getCurrentCheckState(false);
        if (checkState.canBeSelectedCount == 0) {
            mSelectBar.disable();
        } else if (checkState.selectedCount == 0) {
            mSelectBar.setSelectNone();
        } else if (checkState.selectedCount < checkState.canBeSelectedCount) {
            mSelectBar.setSelectPartly(checkState.selectedCount);
        } else if (checkState.selectedCount == checkState.canBeSelectedCount) {
            mSelectBar.setSelectAll(checkState.selectedCount);
        }

        // Group headers are updated from the same CheckState so they match the bar.
        mAdapter.refreshGroupCheckState(checkState);


    }

    public void refreshOrderCheckState(String groupId) {
        refreshCheckState();
        refreshGroupState(groupId);
    }

    /**
     * Sets the group header's checkbox from its orders. Only orders whose poiId matches groupId,
     * ignoring case, whose status matches the tab (0 on tab 0, 1 otherwise) and that are checked
     * are counted. The header is checked only when that count reaches the group's toDispatchCount
     * or completeCount. Example: 3 checked of a toDispatchCount of 4 leaves it unchecked.
     */
    private void refreshGroupState(String groupId) {
        //第三个TAB不需要改变Group状态
        if (mAdapter.dataSource.currentIndex == 2) {
            return;
        }
        //状态：已签收或未签收
        int state = (mAdapter.dataSource.currentIndex == 0) ? 0 : 1;
        //计算分组包裹的选中个数
        int count = 0;
        GroupItemModel itemModel = null;
        for (IOrderItem item : mAdapter.getList()) {

            if (item instanceof GroupItemModel && ((GroupItemModel) item).groupId.equalsIgnoreCase(groupId)) {
                itemModel = (GroupItemModel) item;
            }

            if (item instanceof DeliveryOrder &&
                    ((DeliveryOrder) item).getPoiId().equalsIgnoreCase(groupId) &&
                    ((DeliveryOrder) item).getStatus() == state &&
                    ((DeliveryOrder) item).isChecked()) {
                count++;
            }
        }
        if (itemModel != null) {
            //如果计算出的分组包裹个数小于分组总数，控制全选按钮状态
            int totalCount = mAdapter.dataSource.currentIndex == 0 ? itemModel.toDispatchCount : itemModel.completeCount;
            if (count < totalCount) {
                itemModel.setChecked(false);
                notifyGroupStatusChanged(groupId, false);

            } else {
                itemModel.setChecked(true);
                notifyGroupStatusChanged(groupId, true);

            }
        }
        // Rebinds every row even when no group matched, so the model change above always reaches
        // the screen.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Updates the visible group row's icon right away. The list index is shifted by the header
     * view count to get the adapter position, and findViewByPosition returns null for rows off
     * screen, which are left to the rebind. If no group matches, index stays 0.
     */
    private void notifyGroupStatusChanged(String groupId, boolean checked) {
        //根据groupId, 找到分组的位置
        int index = 0;
        int size = mAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            IOrderItem item = mAdapter.getList().get(i);
            if (item == null) {
                continue;
            }
            if (item instanceof GroupItemModel && ((GroupItemModel) item).groupId.equalsIgnoreCase(groupId)) {
                index = i;
                break;
            }
        }
        //index就是分组的位置
        int adapterIndex = index + mAdapter.getHeaderViewCount();
        View itemView = linearLayoutManager.findViewByPosition(adapterIndex);
        if (itemView != null) {
            ImageView imageView = (ImageView) itemView.findViewById(R.id.check_state);
            if (imageView != null) {
                if (checked) {
                    imageView.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    imageView.setImageResource(R.drawable.cn_icon_unchecked);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and drops the static order list so the scan handoff doesn't
        // outlive the screen.
        super.onDestroy();
        removeBroadcastReceiver();
        if (sOrders != null) {
            sOrders.clear();
        }
        sOrders = null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_deliveryorderlist;
    }

    @Override
    public void onRefresh() {
        // Reloads the adapter and clears the select bar, since the old selection no longer applies
        // to the new data.
        mAdapter.reset(false);
        mSelectBar.setSelectNone();
    }

    @Override
    public void findWith(String key) {

    }

    @Override
    public void findWithLocalAndNetwork(String key) {

    }

    @Override
    public void gotoScan() {
        // Scanning needs the full to-deliver list, so it is blocked with a toast until the
        // adapter's request has finished.
        if (!mAdapter.isRequestFinished()) {
            Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://scanmode"));
        // Only DeliveryOrder items are passed on; group rows and other items from the to-deliver
        // list are filtered out. The list is shared through the static sOrders rather than the
        // intent.
        ArrayList<IOrderItem> data = new ArrayList<>();
        data.addAll(mAdapter.getToDeliveryOrderList());
        ArrayList<DeliveryOrder> orders = new ArrayList<>();
        for (IOrderItem item : data) {
            if (item instanceof DeliveryOrder) {
                orders.add((DeliveryOrder) item);
            }
        }
        sOrders = orders;
        // Request code 1001 is the scan result handled in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void selectAll() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            return;
        }
        // The adapter selects the rows and returns how many it selected, and that count is shown
        // on the bar.
        int selected = mAdapter.selectAll();
        mSelectBar.setSelectAll(selected);
    }

    @Override
    public void cancelSelectAll() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            return;
        }
        mAdapter.cancelSelectAll();
        mSelectBar.setSelectNone();
    }

    @Override
    public void sendMessage() {
        // Does nothing before any list exists; an empty selection shows a toast instead of opening
        // the template screen.
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            //if no list exists(at the beginning), do nothing.
            return;
        }
        ArrayList<String> selectedOrder = mAdapter.getSelectedOrders();
        if (selectedOrder == null || selectedOrder.size() == 0) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
            return;
        }
        CNStatisticHelper.customHit("30005");
        String[] orderIds = new String[selectedOrder.size()];
        selectedOrder.toArray(orderIds);
        Intent intent = new Intent(this, SmsTemplateListActivity.class);
        intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);
        // entranceType tells the template screen whether this is a single send (1) or a bulk send
        // (2).
        if (orderIds.length == 1) {
            intent.putExtra("entranceType", 1);
        } else {
            intent.putExtra("entranceType", 2);
        }
        startActivityForResult(intent, BULK_SEND_MESSAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored for every request code.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // From the scan screen: a missing id array reloads the whole list with reset(true),
            // and otherwise only the returned orders are updated.
            case 1001: {
                String[] scannedIds = data.getStringArrayExtra("order_ids");
                if (scannedIds == null) {
                    mAdapter.reset(true);
                } else {
                    mAdapter.updateOrders(scannedIds);
                }
                break;
            }
            // From order detail: the SMS status is applied to the returned position, defaulting to
            // LAST_SMS_STATUS_DEFAULT when it is missing.
            case ORDER_DETAIL_REQUEST: {
                int position = data.getIntExtra(ORDER_POSITION, -1);
                int status2 = data.getIntExtra(LAST_SMS_STATUS, LAST_SMS_STATUS_DEFAULT);
                if (position != -1) {
                    mAdapter.notifySmsStatusChanged(position, status2);
                }
                break;
            }
        }

    }


    private void gotoNotificationRecord() {
        Phoenix.navigation(this, "delivery_sms_send_record").start();
    }

    private void gotoTemplateManagement() {
        Phoenix.navigation(this, "delivery_sms_template_manager").start();
    }

    /**
     * Picks the bill page host from the env preference: 0 and 1 choose two test hosts, and any
     * other value, including the default 2, chooses the production host. User id and session are
     * added only when a session exists.
     */
    private void gotoBillList() {
        StringBuilder url = new StringBuilder();
        url.append(CourierSDK.instance().preferences().getInt("env", 2) == 0
                ? "https://h5.waptest.taobao.com/guoguo/sms-statics/index.html"
                : CourierSDK.instance().preferences().getInt("env", 2) == 1
                ? "https://h5.wapa.taobao.com/guoguo/sms-statics/index.html" : "https://h5.m.taobao.com/guoguo/sms-statics/index.html");
        url.append("?tbpm=3");
        if (CourierSDK.instance().accountService().session() != null) {
            url.append("&user_id=").append(CourierSDK.instance().accountService().userInfo().getUserId());
            url.append("&session_code=").append(CourierSDK.instance().accountService().session().getSession());
        }
        WVNavhelper.gotoWVWebView(this, url.toString(), getString(R.string.cn_menu_bill_list));

    }


    /**
     * 获取订单列表提示语
     */
    private void getTip() {
        // The tip is shown only when need_show is true and dispatch_tip is present; the link is
        // optional. Setting mTip also moves the pinned row used by getFirstPosition from 2 to 3.
        // Failures leave the list without a tip.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_notification_gettip_response",
                getOrderListTipParam(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        try {
                            if (response.has("need_show") && response.getBoolean("need_show") && response.has("dispatch_tip")) {
                                Tip tip = new Tip();
                                tip.dispatchTip = response.getString("dispatch_tip");
                                if (response.has("dispatch_tip_link")) {
                                    tip.dispatchTipLink = response.getString("dispatch_tip_link");
                                }
                                mAdapter.mTip = tip;
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        //ignore
                    }
                }
        );
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * 获取订单列表提示语的请求参数
     *
     * @return 订单列表提示语的请求参数
     */
    private TreeMap<String, String> getOrderListTipParam() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.notification.gettip");
        return params;
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_PackageList";
    }

    @Override
    public void toCompleteDelivery() {
        // Passes the adapter's current selected order ids to the select bar presenter, which
        // carries out the completion.
        mSelectBarPresenter.toCompleteDelivery(mAdapter.getSelectedOrders());
    }
}
