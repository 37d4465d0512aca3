/*
 * Shows the courier's delivery order groups as a horizontal card pager kept in step with map
 * markers, with a map presenter doing the data and map work and calling back through the
 * MapContract view methods. onCreate builds the views first, then the presenter, and runs
 * initLocation, intMap and start in that order. Each onResume registers the push listener and the
 * broadcast receiver, and each onPause removes both and stops location. Pushes add markers, and
 * broadcasts open or close the order list fragment or update counts. The two filter buttons cancel
 * each other before applying their own marker filter.
 */
package com.milavan.sdk.deliverymap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListFragment;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 手机派件
 */
public class DeliveryMapActivity extends ToolbarActivity implements View.OnClickListener, MapContract.MapView<OrderGroup> {

    private static final String TAG = "DeliveryMapActivity";

    /**
     * Key for the order group both in incoming open-fragment broadcasts and in the Bundle handed
     * to the order list fragment.
     */
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";
    public static final String ARG_POSITION = "position";
    /**
     * Set in onCreate to a GaoDeMapPresenter; setPresenter can later replace it.
     */
    public MapContract.MapPresenter mapPresenter;
    private LoadingProgressDialog loadingProgressDialog;
    protected RecyclerViewPager mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Backing list given to the card adapter; contents change through adapter calls such as
     * clearAndAddAll, addItem and remove.
     */
    private List<IItemBean> mMapMarkerList;
    private ImageButton filterMessageImageButton;
    private ImageButton filterUnCompleteImageButton;
    private ImageButton refreshImageButton;
    private PopupWindow mMenu;
    private View mMoreBtn;
    private LinearLayoutManager layoutManager;
    /**
     * One fragment instance reused for every open request; openFragment skips showing it while it
     * is already added.
     */
    private DeliveryOrderListFragment mDeliveryOrderListFragment;
    /**
     * Built lazily on the first resume and then reused; it is registered on every resume and
     * unregistered on every pause.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Flat copy of every order across all groups, rebuilt by onLoadDataFinish and handed to the
     * scan screen.
     */
    private List<DeliveryOrder> orders = new ArrayList<>();
    /**
     * Inflated popup menu content; onGetUrls later attaches a click handler to one of its items.
     */
    private View menuContent;
    private TextView mTitle;
    /**
     * Active only between onResume and onPause. Only messages whose messageType is 30 are handled,
     * and all other types and messages without the key are ignored. Malformed JSON makes the
     * JSONObject constructor throw out of onData, which declares Exception.
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String serverIp) throws Exception {
            Log.i(TAG, "派件地图 push: " + data);
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("messageType")) {
                final int messageType = jsonObject.getInt("messageType");
                switch (messageType) {
                    case 30:
                        try {
                            // The whole message is re-serialized and mapped onto DeliveryOrder.
                            // Parse or insert failures are caught here, so one bad push does not
                            // escape the listener.
                            DeliveryOrder deliveryOrder = JSON.parseObject(jsonObject.toString(), DeliveryOrder.class);
                            mapPresenter.insertMarker(deliveryOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Listeners told when an order completes. initRecyclerView adds one that updates a card, and
     * the presenter can add its own through registerOrderChangeListener.
     */
    private List<MapContract.OrderChangeListener> orderChangeListenerList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingProgressDialog = new LoadingProgressDialog(this);
        // Without the map_guide flag, the guide screen starts and this activity finishes. finish()
        // does not return early, so the views and presenter below are still built for this closing
        // instance.
        boolean isGuideShown = PreferencesUtils.getBoolean("map_guide", false);

        if (!isGuideShown) {
            startActivity(new Intent(this, GuideActivity.class));
            this.finish();
        }

        // Must exist before initView, because initRecyclerView hands this list to the adapter.
        mMapMarkerList = new ArrayList<IItemBean>();
        mDeliveryOrderListFragment = new DeliveryOrderListFragment();
        // Views come before the presenter, because callbacks such as setOrderCount and
        // onLoadDataFinish use mTitle and mAdapter set up here.
        initView();

        // The activity is passed both as Context and as the MapView the presenter reports to.
        mapPresenter = new GaoDeMapPresenter(this, this);
        mapPresenter.initLocation();
        mapPresenter.intMap();
        mapPresenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.delivery_map_activity;
    }

    /**
     * Runs from onResume, and onPause undoes both registrations.
     */
    private void initEvent() {
        ACCSPushManager.registerListener(pushListener);

        initBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops location updates while the screen is not in the foreground.
        mapPresenter.deactivateLocation();
        ACCSPushManager.unregisterListener(pushListener);

        removeBroadcastReceiver();
    }

    /**
     * Handles three actions. Close dismisses the list fragment. Open reads the group and
     * groupIndex, defaulting to 0, and shows the fragment. The no-phone update has the presenter
     * change that group's data and then refreshes the cards and the fragment's count.
     */
    private void initBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null) {
                        if ("intent.action.close.fragment".equals(intent.getAction())) {
                            closeFragment();
                        } else if ("intent.action.open.fragment".equals(intent.getAction())) {
                            OrderGroup orderGroup = intent.getParcelableExtra(ARG_MAP_MARKER_DOMAIN);
                            int groupIndex = intent.getIntExtra("groupIndex", 0);
                            openFragment(orderGroup, groupIndex);
                        } else if ("intent.action.update.no.phone.order.count".equals(intent.getAction())) {
                            int groupPosition = intent.getIntExtra("group_position", 0);
                            String orderId = intent.getStringExtra("order_id");
                            String receiverPhone = intent.getStringExtra("receiver_phone");
                            mapPresenter.updateNoPhoneCount(groupPosition, orderId, receiverPhone);
                            // The presenter has changed the group data, so every card is redrawn.
                            mAdapter.notifyDataSetChanged();

                            mDeliveryOrderListFragment.updateOrderCount();
                        }
                    }
                }
            };
        }

        // A fresh filter is built on each resume; the same receiver object is registered with it.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("intent.action.close.fragment");
        intentFilter.addAction("intent.action.open.fragment");
        intentFilter.addAction("intent.action.update.no.phone.order.count");

        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The null check covers a pause before any resume created the receiver.
     */
    private void removeBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * If the fragment is already added, a second open broadcast is ignored. Otherwise its
     * arguments are replaced with the new group and index before it is shown, and the statistics
     * page name switches to the list page.
     */
    private void openFragment(OrderGroup orderGroup, int groupIndex) {
        if (mDeliveryOrderListFragment != null && !mDeliveryOrderListFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_MAP_MARKER_DOMAIN, orderGroup);
            bundle.putInt("groupIndex", groupIndex);
            mDeliveryOrderListFragment.setArguments(bundle);
            mDeliveryOrderListFragment.show(getSupportFragmentManager(), "deliveryOrderListFragment");
            CNStatisticHelper.updatePageName(this, "Page_CNDDeliverSDK_List");
        }
    }

    /**
     * Dismisses only when the fragment is visible, so a close broadcast with no list shown does
     * nothing.
     */
    private void closeFragment() {
        if (mDeliveryOrderListFragment != null && mDeliveryOrderListFragment.isVisible()) {
            mDeliveryOrderListFragment.dismiss();
        }
    }

    /**
     * Fills map_delivery_title with the total count first and the uncomplete count second, for
     * example 12 and 5.
     */
    @Override
    public void setOrderCount(int totalOrderCount, int unCompleteOrderCount) {
        mTitle.setText(String.format(getString(R.string.map_delivery_title), totalOrderCount, unCompleteOrderCount));
    }

    /**
     * A null or empty list leaves both the cards and orders as they were. Otherwise, for each
     * group, uncomplete orders come before complete ones. For example, group A (2 uncomplete, 1
     * complete) and group B (no uncomplete list, 3 complete) give 6 orders: A's 2, A's 1, then B's
     * 3.
     */
    @Override
    public void onLoadDataFinish(List<OrderGroup> orderGroupList) {
        if (!CommonUtils.isEmpty(orderGroupList)) {
            mAdapter.clearAndAddAll(orderGroupList);
            orders.clear();
            for (OrderGroup orderGroup : orderGroupList) {
                if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
                    orders.addAll(orderGroup.unCompleteList.orderList);
                }

                if (orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
                    orders.addAll(orderGroup.completeList.orderList);
                }
            }
        }
    }

    /**
     * Card index and marker index match, so tapping a marker pages to the card at the same
     * position.
     */
    @Override
    public void onMarkerClick(int currentMarkerPosition) {
        mRecyclerView.scrollToPosition(currentMarkerPosition);
    }

    @Override
    public void registerOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        addOrderChangeListener(orderChangeListener);
    }

    /**
     * Only the first URL is used. If the list is null or empty, the recent-activity menu item gets
     * no click handler.
     */
    @Override
    public void onGetUrls(final List<String> urlList) {
        if (!CommonUtils.isEmpty(urlList)) {
            menuContent.findViewById(R.id.menu_recentActivity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WVNavhelper.gotoWVWebView(DeliveryMapActivity.this, urlList.get(0), "运营活动", false);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "activity");
                }
            });
        }
    }

    @Override
    public void hideFilterButton() {
        filterMessageImageButton.setVisibility(View.GONE);
        filterUnCompleteImageButton.setVisibility(View.GONE);
    }

    @Override
    public void showFilterButton() {
        filterMessageImageButton.setVisibility(View.VISIBLE);
        filterUnCompleteImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is shown only if it exists (onDestroy nulls it), is not already showing, and the
     * activity is not finishing.
     */
    @Override
    public void showLoadingProgressDialog() {
        if (loadingProgressDialog != null && !loadingProgressDialog.isShowing() && !isFinishing()) {
            loadingProgressDialog.show();
        }
    }

    @Override
    public void dismissLoadingProgressDialog() {
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !isFinishing()) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * Replaces the presenter created in onCreate.
     */
    @Override
    public void setPresenter(MapContract.MapPresenter presenter) {
        mapPresenter = presenter;
    }

    /**
     * Each button is null-checked before a listener is set, so the layout may leave any of them
     * out.
     */
    private void initView() {
        initToolBar();
        initRecyclerView();
        filterMessageImageButton = (ImageButton) findViewById(R.id.only_message);
        filterUnCompleteImageButton = (ImageButton) findViewById(R.id.only_uncomplete);
        refreshImageButton = (ImageButton) findViewById(R.id.refresh);

        if (filterMessageImageButton != null) {
            filterMessageImageButton.setOnClickListener(this);
        }

        if (filterUnCompleteImageButton != null) {
            filterUnCompleteImageButton.setOnClickListener(this);
        }

        if (refreshImageButton != null) {
            refreshImageButton.setOnClickListener(this);
        }
    }

    /**
     * The popup fills the screen width and drops below the toolbar. Giving it a background
     * drawable along with outside-touchable lets a tap outside dismiss it.
     */
    private void initToolBar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        menuContent = LayoutInflater.from(this).inflate(R.layout.cn_menu_map, null);
        mMenu = new PopupWindow(menuContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setTouchable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        menuContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMoreBtn = findViewById(R.id.more_btn);
        final View toolBar = findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        // The same button toggles the popup: it shows the popup when hidden and dismisses it when
        // shown.
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mMenu.isShowing()) {
                    mMenu.showAsDropDown(toolBar, 0, 0);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "more");
                } else {
                    mMenu.dismiss();
                }
            }
        });

        // The flat order list is passed to the scan screen through a static field before the scan
        // URI starts with request code 1001. The cast holds because orders is created as an
        // ArrayList.
        menuContent.findViewById(R.id.menu_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "scan");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://scanmode"));
                DeliveryOrderListActivity.sOrders = (ArrayList<DeliveryOrder>) orders;
                startActivityForResult(intent, 1001);
            }
        });

        menuContent.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "request");
                // Opens feedback with the current account's user info, then closes the menu.
                Routers.startDeliveryFeedback(view.getContext(), CourierSDK.instance().accountService().userInfo());
                mMenu.dismiss();
            }
        });
    }

    /**
     * One page per order group in a horizontal pager. GroupItemProvider draws the group cards, and
     * EmptyTaskProvider draws the card shown when there are no items.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new RecyclerAdapter<IItemBean>(this, mMapMarkerList);
        mAdapter.addProvider(GroupItemProvider.class);
        mAdapter.setEmptyProvider(EmptyTaskProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        // Paging to a card selects the marker with the same index.
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {

                mapPresenter.changeMarker(newPosition);
            }
        });

        // groupInfo.first is the card index and groupInfo.second the group's new uncomplete count.
        // The card's group is updated in place and only that card is redrawn.
        addOrderChangeListener(new MapContract.OrderChangeListener() {
            @Override
            public void onOrderComplete(Pair<Integer, Integer> groupInfo) {
                OrderGroup orderGroup = (OrderGroup) mAdapter.getItem(groupInfo.first);
                orderGroup.unCompleteCount = groupInfo.second;
                mAdapter.notifyItemChanged(groupInfo.first);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPause, so push and broadcast listeners exist only while the screen is in
        // the foreground.
        initEvent();
    }


    /**
     * Example for the message button while the uncomplete filter is on. The uncomplete filter is
     * first cancelled with the unCompleteCount predicate and flag false, and that button is
     * deselected. Then, because the message button is off, markers with orderMessageCount below 1
     * are filtered. Finally the message button is toggled on. A second press takes the cancel
     * branch with the usrWordCount predicate and flag true.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.only_message) {
            if (filterUnCompleteImageButton.isSelected()) {
                // This statistics hit is recorded only when the user switches away from the
                // uncomplete filter, not on every press.
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "onlySMS");
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup orderGroup) {
                        return orderGroup.unCompleteCount < 1;
                    }
                }, false);
                filterUnCompleteImageButton.setSelected(!filterUnCompleteImageButton.isSelected());
            }

            if (!filterMessageImageButton.isSelected()) {
                mapPresenter.filterMarker(new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder markerHolder) {
                        return markerHolder.orderMessageCount < 1;
                    }
                });
            } else {
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup orderGroup) {
                        return orderGroup.usrWordCount < 1;
                    }
                }, true);
            }

            filterMessageImageButton.setSelected(filterMessageImageButton.isSelected() ? false : true);
        } else if (viewId == R.id.only_uncomplete) {
            if (filterMessageImageButton.isSelected()) {
                // This hit likewise fires only when the user switches away from the message
                // filter.
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "onlyfordeliver");
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup orderGroup) {
                        return orderGroup.usrWordCount < 1;
                    }
                }, false);
                filterMessageImageButton.setSelected(!filterMessageImageButton.isSelected());
            }

            if (!filterUnCompleteImageButton.isSelected()) {
                mapPresenter.filterMarker(new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder markerHolder) {
                        return markerHolder.unCompleteCount < 1;
                    }
                });
            } else {
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup orderGroup) {
                        return orderGroup.unCompleteCount < 1;
                    }
                }, true);
            }
            filterUnCompleteImageButton.setSelected(filterUnCompleteImageButton.isSelected() ? false : true);
        } else if (viewId == R.id.refresh) {
            // Refresh is left entirely to the presenter.
            mapPresenter.refreshMap();
        }

    }

    /**
     * No duplicate check, so adding the same listener twice keeps two entries.
     */
    public void addOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        orderChangeListenerList.add(orderChangeListener);
    }

    public void removeOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        orderChangeListenerList.remove(orderChangeListener);
    }

    /**
     * Returns the live list, so callers' changes affect this activity's listeners.
     */
    public List<MapContract.OrderChangeListener> getOrderChangeListenerList() {
        return orderChangeListenerList;
    }

    @Override
    public String getPageName() {
        // Same page name used in the custom statistics hits on this screen.
        return "Page_CNDDeliverSDK_MapList";
    }

    /**
     * Positions at or past the current item count are ignored.
     */
    public void removeItem(int position) {
        if (mAdapter.getItemCount() > position) {
            mAdapter.remove(position);
        }
    }

    public void addItem(int position, OrderGroup itemBean) {
        mAdapter.addItem(position, itemBean);
    }

    /**
     * Redraws every card, then jumps without animation to the given position.
     */
    public void notifyCardView(int position) {
        mAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(position);
    }

    public DeliveryOrderListFragment getmDeliveryOrderListFragment() {
        return mDeliveryOrderListFragment;
    }

    /**
     * Dismisses a dialog still showing while the activity is destroyed and drops the reference, so
     * the later show and dismiss guards skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingProgressDialog != null) {
            if (loadingProgressDialog.isShowing()) {
                loadingProgressDialog.dismiss();
            }
            loadingProgressDialog = null;
        }
    }

}
