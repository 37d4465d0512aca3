/*
 * Process-wide singleton that forwards order-list actions to whichever OrderListFragment was last
 * registered through setOrderListFragment. Each forwarding method first checks that a fragment is
 * registered. With none registered, void actions do nothing, the executor getters return null and
 * the boolean queries return false, so callers can invoke it at any time without holding the
 * fragment themselves. Registering a different fragment replaces the target, and passing null
 * detaches it.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.rpc.RpcExcutor;

public class OrderListFragmentActionImpl  implements IOrderListFragmentAction {

    /**
     * The one fragment every call is forwarded to. It is null until setOrderListFragment is
     * called, and any call made while it is null is dropped.
     */
    private OrderListFragment orderListFragment;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static OrderListFragmentActionImpl instance;


    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static OrderListFragmentActionImpl getInstance() {
        if (instance == null) {
            synchronized (OrderListFragmentActionImpl.class) {
                if (instance == null) {
                    instance = new OrderListFragmentActionImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites any earlier registration. Passing null stops forwarding, after which every query
     * falls back to null or false.
     */
    public void setOrderListFragment(OrderListFragment orderListFragment){
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void setTradingAreaId(String tradingAreaId) {
        if (orderListFragment != null) {
            orderListFragment.setTradingAreaId(tradingAreaId);
        }
    }


    @Override
    public void arriveShop() {
        if (orderListFragment != null) {
            orderListFragment.arriveShop();
        }
    }

    @Override
    public void refreshReceivedOrderData() {
        if (orderListFragment != null) {
            orderListFragment.refreshReceivedOrderData();
        }
    }

    @Override
    public RpcExcutor<GotoWorkResult> getGotoWorkExcutor() {
        // A null result here means no fragment is registered, not necessarily that the fragment
        // has no executor, so callers must handle null.
        if (orderListFragment == null) {
            return null;
        }
        return orderListFragment.getGotoWorkExcutor();
    }

    @Override
    public RpcExcutor<OrderListResult> getRefreshExcutor() {
        if (orderListFragment == null) {
            return null;
        }
        return orderListFragment.getRefreshExcutor();
    }

    @Override
    public void setRefreshGrabOrder() {
        if (orderListFragment != null) {
            orderListFragment.setRefreshGrabOrder();
        }
    }

    @Override
    public void performGrabClick() {
        if (orderListFragment != null) {
            orderListFragment.performGrabClick();
        }
    }

    @Override
    public void performReceivedClick() {
        if (orderListFragment != null) {
            orderListFragment.performReceivedClick();
        }
    }

    @Override
    public boolean hideSortTypeLayout() {
        if (orderListFragment != null) {
            return orderListFragment.hideSortTypeLayout();
        }
        return false;
    }

    /**
     * Returns false both when no fragment is registered and when the registered one is not added,
     * so callers cannot tell the two cases apart.
     */
    @Override
    public boolean isAdded() {
        if (orderListFragment != null) {
            return orderListFragment.isAdded();
        }
        return false;
    }

    @Override
    public void showUpdateFlag() {
        if (orderListFragment != null) {
            orderListFragment.showUpdateFlag();
        }
    }

    @Override
    public void showStandInShopDialog(OrderListEvent event) {
        if (orderListFragment != null) {
            orderListFragment.showStandInShopDialog(event);
        }
    }

    @Override
    public void showCallReceiverDialog(CallReceiverEventModel wrapContent) {
        if (orderListFragment != null) {
            orderListFragment.showCallReceiverDialog(wrapContent);
        }
    }

    @Override
    public void showNewGrabOrderTip() {
        if (orderListFragment != null) {
            orderListFragment.showNewGrabOrderTip();
        }
    }

    @Override
    public void setGrabRefresh(boolean grabRefresh) {
        if (orderListFragment != null) {
            orderListFragment.setGrabRefresh(grabRefresh);
        }
    }

    @Override
    public void refreshOrderData() {
        if (orderListFragment != null) {
            orderListFragment.refreshOrderData();
        }
    }

    @Override
    public boolean isRefreshReceivedOrderList() {
        if (orderListFragment != null) {
            return orderListFragment.isRefreshReceivedOrderList();
        }
        return false;
    }

    @Override
    public void resumeRefreshGrabOrder() {
        if (orderListFragment != null) {
            orderListFragment.resumeRefreshGrabOrder();
        }
    }

    @Override
    public void showNewComerBanner(int operation) {
        if (orderListFragment != null) {
            orderListFragment.showNewComerBanner(operation);
        }
    }

    @Override
    public void setRedPoint(UnreadNotification unreadNotification) {
        if (orderListFragment != null) {
            orderListFragment.setRedPoint(unreadNotification);
        }
    }

    /**
     * Forwards to startQueryOrderList, the one method whose name differs from the fragment call it
     * makes; omitRefresh is passed through unchanged.
     */
    @Override
    public void refreshOrderList(boolean omitRefresh) {
        if (orderListFragment != null) {
            orderListFragment.startQueryOrderList(omitRefresh);
        }
    }
}
