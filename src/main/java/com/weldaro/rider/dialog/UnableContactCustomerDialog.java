/*
 * Builds a full-screen dialog whose message is picked by the order's platform id. Fixed keywords
 * in the message are tinted with a highlight colour. Tapping the close icon dismisses it.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderItem;

public class UnableContactCustomerDialog extends Dialog implements View.OnClickListener {


    private BaseActivity mContext;

    private TextView dialogMsgView;
    private ImageView dismissView;
    private OrderItem orderItem;
    private TextView uploadScreenshot;
    private int reasonId;

    public UnableContactCustomerDialog(Context context, OrderItem orderItem) {
        super(context, R.style.DialogStyle);
        // The context must be a BaseActivity, because resources and strings are read through it
        // later; any other Context makes this cast throw ClassCastException.
        mContext = (BaseActivity) context;
        this.orderItem = orderItem;
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_unable_contact_customer_dialog, null);
        setContentView(view);
        // Matching the parent in both directions makes the dialog window cover the whole screen
        // instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        uploadScreenshot = (TextView) view.findViewById(R.id.dwd_upload_screenshot_view);
        dialogMsgView = (TextView) view.findViewById(R.id.dwd_unable_contact_customer_dialog_msg);
        dismissView = (ImageView)view.findViewById(R.id.dwd_unable_contact_customer_close);
        uploadScreenshot.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        // Platform ids 168 and 169 take their own message string, and every other id takes the
        // default one. Both branches pass the same keyword array, whose matches
        // KeywordUtil.matcherSearch tints with R.color.c1_dwd.
        if(orderItem.platformId == 168 || orderItem.platformId == 169) {
            String[] keyWords = new String[]{"2", "间隔2分钟"};
            dialogMsgView.setText(KeywordUtil.matcherSearch(mContext.getResources().getColor(R.color.c1_dwd), mContext.getString(R.string.dwd_eleme_buy_unable_contact_customer_dialog_msg), keyWords));
        } else {
            String[] keyWords = new String[]{"2", "间隔2分钟"};
            dialogMsgView.setText(KeywordUtil.matcherSearch(mContext.getResources().getColor(R.color.c1_dwd), mContext.getString(R.string.dwd_unable_contact_customer_dialog_msg), keyWords));
        }
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon's id leads to dismissal; a click on any other view passes both
        // checks without effect.
        if(v == null) {
            return;
        }
        if(v.getId() == R.id.dwd_unable_contact_customer_close) {
            dismiss();
        }
    }
}
