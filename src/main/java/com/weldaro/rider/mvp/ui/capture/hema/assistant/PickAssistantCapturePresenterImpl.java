/*
 * Drives a scan screen that checks scanned codes against the barcode of one goods item. The item,
 * title and platform name come from the launching intent, and onAttach pushes the title and
 * platform name to the view. scanSuccess compares each scan with the stored barcode: a match
 * closes the screen, and a mismatch shows a hint and restarts scanning, with an event logged in
 * both cases. The goods item is kept in the saved-state bundle.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.HemaGoodsInfo;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

import javax.inject.Inject;

public class PickAssistantCapturePresenterImpl extends PickAssistantContract.Presenter {

    private static final String TAG = "Presenter";

    @Inject
    public PickAssistantCapturePresenterImpl() {
    }

    private String title;
    private String platformName;
    private HemaGoodsInfo hemaGoodsInfo;

    @ActivityContext
    @Inject
    Context context;

    @Override
    public void onIntentReady(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            title = intent.getStringExtra("page_title");
            platformName = intent.getStringExtra("platform_name");
            String orderModelStr = intent.getStringExtra("extra_msg");
            // An empty extra_msg returns before parsing; title and platformName have still been
            // set, and hemaGoodsInfo keeps its prior value.
            if (TextUtils.isEmpty(orderModelStr)) {
                return;
            }
            hemaGoodsInfo = JsonUtils.parseObject(orderModelStr, HemaGoodsInfo.class);
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        getView().setTitle(title);
        getView().setPlatformName(platformName);
    }

    @Override
    public void scanSuccess(String qrCode) {
        // With no goods info, every scan is ignored and scanning is not restarted.
        if (hemaGoodsInfo == null) {
            return;
        }
        if (TextUtils.equals(qrCode, hemaGoodsInfo.barcode)) {
            getView().toastImage(context.getString(R.string.dwd_scan_barcode_success));
            getView().finishDirectly();
            if (!TextUtils.isEmpty(hemaGoodsInfo.orderId) && !TextUtils.isEmpty(hemaGoodsInfo.goodsId)) {
                // The payload is built by format; for example, order_id 12 and goods_id 7 give
                // {"order_id":"12","goods_id":"7"}. It is sent only when both ids are non-empty.
                LogAgent.logEvent(context, "hema_sorting_helper_scan_success", String.format("{\"order_id\":\"%s\",\"goods_id\":\"%s\"}", hemaGoodsInfo.orderId, hemaGoodsInfo.goodsId));
            }
        } else {
            getView().toastCenter(context.getString(R.string.dwd_find_correctly_goods_and_retry));
            getView().startScan();
            if (!TextUtils.isEmpty(hemaGoodsInfo.orderId) && !TextUtils.isEmpty(hemaGoodsInfo.goodsId)) {
                LogAgent.logEvent(context, "hema_sorting_helper_scan_fail", String.format("{\"order_id\":\"%s\",\"goods_id\":\"%s\"}", hemaGoodsInfo.orderId, hemaGoodsInfo.goodsId));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // Only the goods info goes into the bundle; title and platformName are not saved here.
        outState.putParcelable("hema_goods_info", hemaGoodsInfo);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        hemaGoodsInfo = savedInstanceState.getParcelable("hema_goods_info");
    }
}
