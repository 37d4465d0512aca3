/*
 * Receives rider-status events from RiderStatusLayout and routes them. Most go to methods of
 * OrderListFragment, and the rest open Weex pages through FlashWeexManager, using the activity.
 * The static gainQualification shows a dialog for patterns 4 and 5 that leads to the matching
 * page.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.RiderStatusLayout;

public class RiderStatusListener implements RiderStatusLayout.OnRiderStatusChangedListener {

    /**
     * Used only as the launch context for Weex pages; the fragment handles every other event.
     */
    private BaseActivity activity;
    private OrderListFragment orderListFragment;

    public RiderStatusListener(BaseActivity activity, OrderListFragment orderListFragment) {
        this.activity = activity;
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onVerifiedOverTime() {
        orderListFragment.verifiedOverTime();
    }

    @Override
    public void onAuthFailedEvent() {
        orderListFragment.authFailInfo();
    }

    @Override
    public void onUploadHealthCard() {
        orderListFragment.gotoUploadHealthCard();
    }

    @Override
    public void onStartWorking() {
        orderListFragment.startWorking();
    }

    @Override
    public void onStopWorking() {
        // A stop event is routed to changeWorkStatus rather than to a stop-specific method.
        orderListFragment.changeWorkStatus();
    }

    @Override
    public void onIdentityVerify() {
        orderListFragment.showAuthSelectDialog();
    }

    @Override
    public void onAccountStopReason() {
        FlashWeexManager.getInstance().startActivityFromWeex(activity, "riderCenter/RiderForbiddenView.js");
    }

    @Override
    public void obtanQualifications() {
        // Here the from parameter is fixed to "4", unlike gainQualification, which fills it from
        // productCode.
        FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("order/SelectRiderTypeView.js?channel=pageRefresh&from=%s", "4"));
    }

    @Override
    public void openPattern() {
        FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("order/OrderSettingView.js?channel=pageRefresh&from=%s", "4"));
    }

    @Override
    public void onShowRiderOrderRewardDialog(){

    }

    public static void gainQualification(BaseActivity activity, int currentPattern, String productCode) {
        // Same dialog, with no extra action after the page opens.
        gainQualification(activity, currentPattern, productCode, null);
    }

    public static void gainQualification(BaseActivity activity, int currentPattern, String productCode, View.OnClickListener click) {
        // Any other pattern returns without showing anything; pattern 4 leads to
        // SelectRiderTypeView and pattern 5 to OrderSettingView.
        if (currentPattern != 4 && currentPattern != 5) {
            return;
        }

        String title = currentPattern == 4 ? "未获得接单资格" : "未开启接单资格";
        String subTitle = currentPattern == 4 ? "获得接单资格，才能开始工作" : "开启接单资格，才能开始工作";
        // productCode fills the %s slot, so productCode "7" gives "...&from=7", while a null
        // productCode gives "from=null".
        String pageUrl = currentPattern == 4 ? "order/SelectRiderTypeView.js?channel=pageRefresh&from=%s"
                : "order/OrderSettingView.js?channel=pageRefresh&from=%s";
        String tagString = currentPattern == 4 ? "获取接单资格" : "去开启";
        // Pressing the button opens the chosen page first and then calls click, if one was given.
        CustomDialog.showCustom(activity, title, subTitle, "", tagString, null, v -> {
            FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format(pageUrl, productCode));
            if (click != null) {
                click.onClick(v);
            }
        }, true);
    }

    @Override
    public boolean openWifi() {
        // Passes the fragment's result through unchanged.
        return orderListFragment.openWifiAlert();
    }
}
