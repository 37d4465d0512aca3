/*
 * Declares 21 abstract methods with no behavior in this file. They cover refresh triggers,
 * tab-click performers, flag setters, banner and dialog display methods, and two getters that
 * return RpcExcutor instances typed to OrderListResult and GotoWorkResult.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.OrderListResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.rpc.RpcExcutor;

public interface ICNOrderListFragmentAction {
    void refreshOrderList(boolean ignore);

    void arriveShop();

    void refreshReceivedOrderData();

    boolean hideSortTypeLayout();

    /**
     * The signature matches Fragment.isAdded, so a Fragment subclass satisfies it without writing
     * the method.
     */
    boolean isAdded();

    void performReceivedClick();

    void resumeRefreshGrabOrder();

    void setRefreshGrabOrder();

    void setTradingAreaId(String area);

    void setRedPoint(UnreadNotification unreadNotification);

    void refreshOrderData();

    /**
     * Hands back the executor itself rather than a result, so a caller works through the
     * implementer's RpcExcutor and its callbacks.
     */
    RpcExcutor<OrderListResult> getRefreshExcutor();

    boolean isRefreshReceivedOrderList();

    void performGrabClick();

    void setGrabRefresh(boolean refresh);

    void showNewComerBanner(int stringResId);

    void showNewGrabOrderTip();

    void showUpdateFlag();

    void showStandInShopDialog(OrderListEvent event);

    RpcExcutor<GotoWorkResult> getGotoWorkExcutor();

    void showCallReceiverDialog(CallReceiverEventModel event);
}
