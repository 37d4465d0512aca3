/*
 * Shows a popup with the invite award text and a QR code for the invite link, and logs how long it
 * stayed open. show records a start time and dismiss records an end time, and both times are
 * passed to LogAgent.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.DwdZxingHelper;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.InviteInfo;

public class InviteDialog extends Dialog implements View.OnClickListener {

    private ImageView closeView;
    private ImageView codeView;
    private TextView awardTipView;
    private Context mContext;
    private String mStartTime;

    private String endTime;

    /**
     * inviteInfo is dereferenced right away, so it must be non-null.
     */
    public InviteDialog(Context context,InviteInfo inviteInfo){
        super(context, R.style.Dialog);
        this.mContext = context;
        // Outside taps and the back key cancel the dialog, and Dialog.cancel goes through dismiss,
        // so those exits are timed and logged too.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_invite_close_image_activity,null);
        setContentView(view);
        codeView = view.findViewById(R.id.dwd_codeview);
        closeView = view.findViewById(R.id.dwd_close_view);
        awardTipView = view.findViewById(R.id.dwd_award_tip);
        awardTipView.setText(inviteInfo.inviteAwardTip);
        // Encodes inviteUserUrl as a QR bitmap 155 dp square, converted to pixels for the current
        // screen density.
        codeView.setImageBitmap(DwdZxingHelper.createQRCodeBitmap(inviteInfo.inviteUserUrl,
                DisplayUtil.dip2px(mContext,155),DisplayUtil.dip2px(mContext,155)));
        closeView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        mStartTime = DateUtil.getCurrentTime();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        endTime = DateUtil.getCurrentTime();
        // The end time is taken after the dialog is actually dismissed, and each dismiss logs one
        // start and end pair.
        LogAgent.UC_FLASH_C26(mStartTime,endTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.dwd_close_view){
            dismiss();
        }
    }
}
