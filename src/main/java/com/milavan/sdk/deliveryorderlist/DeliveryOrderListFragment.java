/*
 * Shows one order group's delivery orders as a dialog anchored to the bottom of the map screen.
 * onCreateView reads the group and its index from the arguments, builds a tab presenter that shows
 * the group's counts, and builds a RecyclerView adapter bound to the hosting DeliveryMapActivity.
 * It also registers a receiver for order-finished broadcasts. Those broadcasts, and calls from the
 * host to updateMessagePackage or updateOrderCount, change the adapter and then push the group's
 * counts back into the tab presenter. Closing is requested by a broadcast, and the receiver is
 * unregistered in onDestroy.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryOrderListFragment extends DialogFragment implements DeliveryOrderListContract.View {

    public static final String TAG = "DeliveryOrderListFragment";
    private DeliveryOrderListContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    public MapDeliveryOrderListTabAdapter mAdapter ;
    public LinearLayoutManager linearLayoutManager;
    public RelativeLayout proxy;
    private ImageView closeBtn;

    /**
     * Argument keys: ARG_MAP_MARKER_DOMAIN carries the parcelable OrderGroup and GROUP_INDEX its
     * index, both read in onCreateView.
     */
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";
    public static final String ORDER_POSITION = "orderPosition";
    public static final String GROUP_INDEX = "groupIndex";

    public static final int ORDER_DETAIL_REQUEST = 1002;

    /**
     * Broadcast actions this fragment listens for; ORDER_FINISHED is expected to carry the
     * finished order's id in the "order_id" extra.
     */
    public static final String ORDER_FINISHED = "order_finished";
    public static final String ALL_ORDER_FINISHED = "all_order_finished";

    public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Updates the tab header's counts; it is created in onCreateView and also registered with the
     * adapter's change manager.
     */
    private MapDeliveryListTabPresenter deliveryTabPresenter;
    /**
     * The group being shown; its count fields are read again each time the header is refreshed.
     */
    private OrderGroup orderGroup;
    /**
     * Index of the group; updateMessagePackage acts only when its pos argument equals this value.
     */
    private int position;


    /**
     * Sizes the window on every start: full screen width, bottom gravity, and a height of the
     * screen height minus 130dp, which leaves a strip of the map visible above. For example, on a
     * 1920px-tall screen where 130dp is 390px, the height is 1530px.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenSize().x;
        //height & margin top
        int edgePadding = 130;
        params.height = (ScreenUtils.getScreenSize().y - ScreenUtils.dip2px(edgePadding));
        params.gravity = Gravity.BOTTOM;
        setAllowReturnTransitionOverlap(true);
        setAllowEnterTransitionOverlap(true);
        setReenterTransition(null);
        getDialog().getWindow().setWindowAnimations(R.style.Dialog_anim);

        // The edited attributes take effect only when they are written back to the window here.
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CNCustomdialog) ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_deliveryorderlist, container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        proxy = (RelativeLayout)root.findViewById(R.id.proxy);
        closeBtn = (ImageView) proxy.findViewById(R.id.down_arrow);


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                close() ;

            }
        });

        deliveryTabPresenter = new MapDeliveryListTabPresenter(proxy, this) ;
        // Without arguments, orderGroup stays unset and position stays 0 when the adapter pair is
        // built below.
        if (getArguments() != null) {
            orderGroup = getArguments().getParcelable(ARG_MAP_MARKER_DOMAIN);
            position = getArguments().getInt(GROUP_INDEX, 0);
            // Fills the header with the group's counts as soon as the view exists.
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount,orderGroup.groupName);
        }


        MapMarkerIndexPair mapMarkerIndexPair = new MapMarkerIndexPair(orderGroup,position) ;
        // The cast requires the host activity to be a DeliveryMapActivity.
        mAdapter = new MapDeliveryOrderListTabAdapter(mapMarkerIndexPair, (DeliveryMapActivity) getActivity());

        mRecyclerView.setAdapter(mAdapter);
        // Registering the presenter lets the adapter's change manager drive the header.
        mAdapter.mapDeliveryListTabChangeManager.addPresenter(deliveryTabPresenter) ;
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "upglide") ;
        // The receiver is registered once the adapter exists, so finish broadcasts have something
        // to update.
        initBroadcastReceiver();
        return root;
    }


    /**
     * Does not dismiss the dialog itself; it broadcasts the close action and leaves the dismissal
     * to whatever receives it.
     */
    private void close() {
        Intent intent = new Intent("intent.action.close.fragment") ;
        getActivity().sendBroadcast(intent) ;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e(TAG, "onDismiss");
        // After dismissal, statistics are attributed to the map-list page again.
        CNStatisticHelper.updatePageName(getActivity(),"Page_CNDDeliverSDK_MapList");
    }


    @Override
    public void setPresenter(DeliveryOrderListContract.Presenter presenter) {
        mPresenter = presenter;
    }


    private void initBroadcastReceiver() {
        // The receiver object is created once and reused on any later registration.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Intents without an action are ignored.
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }

                    if (ORDER_FINISHED.equals(intent.getAction())) {
                        String orderId = intent.getStringExtra("order_id");
                        //完成一个订单
                        finishOrder(orderId);

                    } else if (ALL_ORDER_FINISHED.equals(intent.getAction())) {
                        //完成所有订单
                        finishOrders();

                    }

                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ORDER_FINISHED);
        intentFilter.addAction(ALL_ORDER_FINISHED);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void removeBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * The adapter handles the order first, and then the counts are re-read from orderGroup for the
     * header.
     */
    private void finishOrder(String orderId) {
        if (mAdapter != null) {
            mAdapter.finishOrder(orderId);
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount,orderGroup.groupName);
        }
    }

    private void finishOrders() {
        if (mAdapter != null) {
            mAdapter.finishOrders();
        }
    }

    /**
     * Applies only to this fragment's group. The header shows one more than the stored
     * usrWordCount, and the stored value is left unchanged: a stored 4 is displayed as 5.
     */
    public void updateMessagePackage(int pos , DeliveryOrder deliveryOrder) {
        if(pos == position ) {
            mAdapter.updateMessagePackage(deliveryOrder) ;
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount,orderGroup.completeCount,orderGroup.usrWordCount +1,orderGroup.groupName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeBroadcastReceiver();
    }

    /**
     * Decrements noPhoneCount on the shared group object and redraws every row; the header is not
     * updated here.
     */
    public void updateOrderCount() {
        orderGroup.noPhoneCount-- ;
        mAdapter.notifyDataSetChanged() ;
    }
}
