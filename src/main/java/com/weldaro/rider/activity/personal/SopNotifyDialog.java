/*
 * Shows a full-screen notification dialog whose banner image is loaded from sopNotify.imgUrl. It
 * logs an event code with order, rule and channel data when shown (2), when closed (3) and when
 * the banner is clicked (4). Back presses and outside touches do not dismiss it. Only the close
 * button, or a banner click that has a forward URL, does. The banner click also opens
 * WebviewActivity_ with that URL.
 */
package com.weldaro.rider.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.SopNotify;
import com.taobao.phenix.intf.Phenix;

public class SopNotifyDialog extends Dialog implements View.OnClickListener {
    private BaseActivity mContext;
    ImageView bannerImageView;
    private SopNotify sopNotify;
    /**
     * sopNotify must be non-null, because the constructor and initViews read its fields.
     */
    public SopNotifyDialog(BaseActivity context, SopNotify sopNotify) {
        super(context, R.style.DialogStyle);
        mContext = context;
        this.sopNotify = sopNotify;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_sop_notify_dialog, null);
        setContentView(view);
        // Set after setContentView so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerImageView = (ImageView) view.findViewById(R.id.dwd_push_banner);
        View closeBtn = view.findViewById(R.id.dwd_close_dialog);
        closeBtn.setVisibility(View.VISIBLE);
        bannerImageView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        initViews();
        SopLogModal data=new SopLogModal();
        data.orderId=sopNotify.orderId;
        data.ruleId=sopNotify.remindRuleId;
        // channelId is copied only when non-empty; otherwise the log model keeps its own default.
        if(!TextUtils.isEmpty(sopNotify.channelId)){
            data.channelId=sopNotify.channelId;
        }
        // 2: dialog shown
        LogAgent.logSopNotify(mContext, 2,data);

    }

    private void initViews() {
        // The load finishes later. On failure a toast is shown, and the dialog stays open so the
        // close button still works.
        Phenix.instance().load(sopNotify.imgUrl).failListener(event -> {
            mContext.toast("图片加载失败");
            return true;
        }).into(bannerImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_close_dialog:
                SopLogModal data = new SopLogModal();
                data.orderId = sopNotify.orderId;
                data.ruleId = sopNotify.remindRuleId;
                if (!TextUtils.isEmpty(sopNotify.channelId)) {
                    data.channelId = sopNotify.channelId;
                }
                // 3: dialog closed
                LogAgent.logSopNotify(mContext, 3, data);
                dismiss();
                break;
            case R.id.dwd_push_banner:
                // With no forward URL, a banner click does nothing: it neither logs nor dismisses.
                if (sopNotify == null || TextUtils.isEmpty(sopNotify.forwardUrl)) {
                    return;
                }
                // The web view is started before logging and dismissing, using mContext rather
                // than the dialog as the launching context.
                Intent intent = new Intent(mContext, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", sopNotify.forwardUrl);
                mContext.startActivity(intent);
                SopLogModal data2=new SopLogModal();
                data2.orderId=sopNotify.orderId;
                data2.ruleId=sopNotify.remindRuleId;
                if(!TextUtils.isEmpty(sopNotify.channelId)){
                    data2.channelId=sopNotify.channelId;
                }
                // 4: banner clicked
                LogAgent.logSopNotify(mContext, 4,data2);
                if (!TextUtils.isEmpty(sopNotify.orderId)) {

                }
                dismiss();
                break;
        }
    }
}
