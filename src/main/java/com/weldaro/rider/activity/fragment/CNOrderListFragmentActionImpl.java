/*
 * Process-wide singleton implementing ICNOrderListFragmentAction that forwards a few actions to a
 * CangPeiListFragment set through setCangPeiListFragment. Until a fragment is set, every
 * forwarding method does nothing, and isAdded and isRefreshReceivedOrderList return false. The
 * other interface methods have empty bodies, hideSortTypeLayout returns false, and both executor
 * getters return null.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.rpc.RpcExcutor;

public class CNOrderListFragmentActionImpl implements ICNOrderListFragmentAction {
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CNOrderListFragmentActionImpl instance;

    public static CNOrderListFragmentActionImpl getInstance() {
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CNOrderListFragmentActionImpl.class) {
                if (instance == null) {
                    instance = new CNOrderListFragmentActionImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Strong reference held by the singleton; it stays until another setCangPeiListFragment call
     * replaces it, and passing null clears it.
     */
    private CangPeiListFragment orderListFragment;

    public void setCangPeiListFragment(CangPeiListFragment fragment) {
        orderListFragment = fragment;
    }

    @Override
    public boolean isAdded() {
        // False when no fragment is set, otherwise the fragment's own attached state.
        return orderListFragment != null && orderListFragment.isAdded();
    }

    @Override
    public void showUpdateFlag() {
        if (orderListFragment != null) {
            orderListFragment.showUpdateFlag();
        }
    }

    @Override
    public void arriveShop() {

    }

    @Override
    public void showStandInShopDialog(OrderListEvent reason) {
        if (orderListFragment != null) {
            orderListFragment.showStandInShopDialog(reason);
        }
    }

    @Override
    public void refreshReceivedOrderData() {

    }

    @Override
    public void performReceivedClick() {

    }

    @Override
    public void setGrabRefresh(boolean refresh) {

    }

    @Override
    public boolean isRefreshReceivedOrderList() {
        // False when no fragment is set, so callers treat a missing fragment as not refreshing.
        return orderListFragment != null && orderListFragment.isRefreshReceivedOrderList();
    }

    @Override
    public void performGrabClick() {

    }

    @Override
    public void refreshOrderList(boolean needAutoRefresh) {
        if (orderListFragment != null) {
            // needAutoRefresh is passed through as the first argument; the other two flags are
            // always false and true from this entry point.
            orderListFragment.startQueryProcessingOrderList(needAutoRefresh, false, true);
        }
    }

    @Override
    public void refreshOrderData() {

    }

    @Override
    public void showCallReceiverDialog(CallReceiverEventModel model) {

    }

    @Override
    public void setRefreshGrabOrder() {

    }

    @Override
    public void resumeRefreshGrabOrder() {

    }

    @Override
    public void showNewGrabOrderTip() {

    }

    @Override
    public void setRedPoint(UnreadNotification messages) {

    }

    @Override
    public void showNewComerBanner(int leftNewComerOrderCount) {

    }

    @Override
    public void setTradingAreaId(String tradingAreaId) {

    }

    @Override
    public boolean hideSortTypeLayout() {
        return false;
    }

    @Override
    public RpcExcutor<OrderListResult> getRefreshExcutor() {
        // Always null, so callers must not run this executor without a null check.
        return null;
    }

    @Override
    public RpcExcutor<GotoWorkResult> getGotoWorkExcutor() {
        // Also always null, so the same null check applies here.
        return null;
    }
}
