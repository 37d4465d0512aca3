/*
 * Declares the same 21 method signatures as ICNOrderListFragmentAction, here with explicit public
 * modifiers that interface members already have implicitly. Nothing in this file links the two
 * interfaces, so a class wanting both must implement each separately, though one set of methods
 * satisfies both.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.rpc.RpcExcutor;

public interface IOrderListFragmentAction {
    public void refreshOrderList(boolean ignore);

    public void arriveShop();

    public void refreshReceivedOrderData();

    public boolean hideSortTypeLayout();

    /**
     * Matches Fragment.isAdded exactly, so any Fragment subclass implementing this interface
     * already provides it.
     */
    public boolean isAdded();

    public void performReceivedClick();

    public void resumeRefreshGrabOrder();

    public void setRefreshGrabOrder();

    public void setTradingAreaId(String area);

    void setRedPoint(UnreadNotification unreadNotification);

    public void refreshOrderData();

    /**
     * Typed to OrderListResult, so callers receive an executor whose finish callback delivers that
     * result type.
     */
    public RpcExcutor<OrderListResult> getRefreshExcutor();

    boolean isRefreshReceivedOrderList();

    public void performGrabClick();

    public void setGrabRefresh(boolean refresh);

    public void showNewComerBanner(int stringResId);

    public void showNewGrabOrderTip();

    public void showUpdateFlag();

    public void showStandInShopDialog(OrderListEvent event);

    /**
     * Typed to GotoWorkResult, and like getRefreshExcutor it exposes the executor rather than a
     * finished result.
     */
    public RpcExcutor<GotoWorkResult> getGotoWorkExcutor();

    public void showCallReceiverDialog(CallReceiverEventModel event);
}
