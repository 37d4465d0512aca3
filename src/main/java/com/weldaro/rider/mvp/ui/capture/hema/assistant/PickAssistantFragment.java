/*
 * Shows the details of one goods item. initView reads extra_msg from the inherited intent and
 * parses it as JSON into HemaGoodsInfo; on success, setGoodsInfo fills the name, weight, count,
 * barcode and accessory views. The view fields are package-visible so a subclass can bind them
 * before initView runs. onAttach records the host only when it is a BaseActivity.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.HemaGoodsInfo;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;

public class PickAssistantFragment extends BaseDaggerFragment {

    TextView goodsNameView;

    TextView goodsWeightView;

    TextView goodsNumView;

    TextView waybillNoView;

    TextView goodsInfoView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            setAttachActivity((BaseActivity) context);
        }
    }

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    // Called once the views have been bound
    void initView() {
        // Returns early when there is no intent or extra, leaving the views with their layout
        // text.
        if (intent == null) {
            return;
        }
        String orderModelStr = intent.getStringExtra("extra_msg");
        if (TextUtils.isEmpty(orderModelStr)) {
            return;
        }
        HemaGoodsInfo hemaGoodsInfo = JsonUtils.parseObject(orderModelStr, HemaGoodsInfo.class);
        if (hemaGoodsInfo != null) {
            setGoodsInfo(hemaGoodsInfo);
        }
    }

    private void setGoodsInfo(HemaGoodsInfo goodsInfo) {
        if (goodsInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(goodsInfo.name)) {
            goodsNameView.setText(goodsInfo.name);
        }
        if (!TextUtils.isEmpty(goodsInfo.pickingWeightText)) {
            // The weight gets a trailing " x " only when a count follows; for example, weight 500g
            // and count 2 read "500g x " and "2".
            if (TextUtils.isEmpty(goodsInfo.pickingNumberText)) {
                goodsWeightView.setText(goodsInfo.pickingWeightText);
            } else {
                goodsWeightView.setText(goodsInfo.pickingWeightText + " x ");
            }
        }
        if (!TextUtils.isEmpty(goodsInfo.pickingNumberText)) {
            goodsNumView.setText(goodsInfo.pickingNumberText);
        }
        waybillNoView.setText("条形码：" + goodsInfo.barcode);
        if (!TextUtils.isEmpty(goodsInfo.goodsInfo)) {
            // The accessory text is parsed as HTML, so markup in goodsInfo is rendered rather than
            // shown literally.
            goodsInfoView.setVisibility(View.VISIBLE);
            goodsInfoView.setText(Html.fromHtml("配件：" + goodsInfo.goodsInfo));
        } else {
            goodsInfoView.setVisibility(View.GONE);
        }
    }
}
