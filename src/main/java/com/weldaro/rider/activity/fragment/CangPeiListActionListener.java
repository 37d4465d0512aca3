/*
 * Receives action callbacks from CangPeiListActionLayout and routes them. Most go straight to the
 * CangPeiListFragment given to the constructor. Account-stop and qualification actions open Weex
 * pages through FlashWeexManager using the stored activity. The static gainQualification helpers
 * show a dialog only for rider types 4 and 5; its confirm button opens the matching page and then
 * calls the optional listener.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.CangPeiListActionLayout;

public class CangPeiListActionListener implements CangPeiListActionLayout.OnDoActionListener {

    private BaseActivity activity;
    private CangPeiListFragment orderListFragment;

    /**
     * Both arguments are used without null checks in the callbacks, so both must be non-null.
     */
    public CangPeiListActionListener(BaseActivity activity, CangPeiListFragment orderListFragment) {
        this.activity = activity;
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onVerifiedOverTime() {
        // Goes straight to the fragment; a null fragment here would throw NullPointerException.
        orderListFragment.verifiedOverTime();
    }

    @Override
    public void onIdentityVerify() {
    }

    @Override
    public void onAuthFailedEvent() {
        orderListFragment.authFailInfo();
    }

    @Override
    public void onAccountStopReason() {
        // 账户停用
        FlashWeexManager.getInstance().startActivityFromWeex(activity, "riderCenter/RiderForbiddenView.js");
    }


    @Override
    public void obtanQualifications() {
        // The "from" parameter is fixed to "4" here, so the page opens as
        // ...?channel=pageRefresh&from=4.
        FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("order/SelectRiderTypeView.js?channel=pageRefresh&from=%s", "4"));
    }

    /**
     * 获得资格 包括 开启接单资格 和接单资格
     */
    public static void gainQualification(BaseActivity activity, int riderType, String from, View.OnClickListener listener) {
        // Any other riderType shows nothing and never calls the listener. Type 4 selects the
        // SelectRiderTypeView page and its texts, and type 5 selects the OrderSettingView page.
        // For example, riderType 5 with from "2" opens
        // order/OrderSettingView.js?channel=pageRefresh&from=2.
        if (riderType == 4 || riderType == 5) {
            String page = riderType == 4 ? "order/SelectRiderTypeView.js?channel=pageRefresh&from=%s" : "order/OrderSettingView.js?channel=pageRefresh&from=%s";
            CustomDialog.showCustom(activity, riderType == 4 ? "未获得接单资格" : "未开启接单资格", riderType == 4 ? "获得接单资格，才能开始工作" : "开启接单资格，才能开始工作",
                    "", riderType == 4 ? "获取接单资格" : "去开启", null,
                    v -> {
                        // The page is started before the listener runs, and only from this
                        // button's click; a null listener is skipped.
                        FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format(page, from));
                        if (null != listener) {
                            listener.onClick(v);
                        }
                    }, true);
        }
    }

    public static void gainQualification(BaseActivity activity, int riderType, String from) {
        // Convenience overload with no extra click listener, so the confirm button only opens the
        // page.
        gainQualification(activity, riderType, from, null);
    }

    @Override
    public void scanOrder() {
        orderListFragment.scanOrder();
    }

    @Override
    public void scanToJoinSite() {
        orderListFragment.scanToJoinSite();
    }

    @Override
    public void toApproval() {
        orderListFragment.toApproval();
    }

    @Override
    public void onShowRiderOrderRewardDialog() {

    }

    @Override
    public void gotoShopTask() {
        orderListFragment.toShopTask();
    }

    @Override
    public void shiftCheckIn() {
        // Always passes false for the fragment's flag from this callback.
        orderListFragment.shiftCheckIn(false);
    }

    @Override
    public void toShopTaskDetail(String taskId) {
        orderListFragment.toShopTaskDetail(taskId);
    }

    @Override
    public void refresh() {
        orderListFragment.refresh();
    }
}
