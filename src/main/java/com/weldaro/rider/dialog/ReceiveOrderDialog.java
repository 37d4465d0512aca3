/*
 * A centred dialog that shows two HTML-formatted rule texts and a remaining count taken from an
 * Intent. Taps on its cancel and receive buttons go to an optional `ClickListener`. Neither button
 * dismisses the dialog itself, so closing it after a tap is left to the listener; touching outside
 * or pressing back cancels it.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class ReceiveOrderDialog extends Dialog implements View.OnClickListener{

    /**
     * Keeps its previous value, starting at 0, when `setIntentData` receives a null intent.
     */
    private int countRemaining;
    private TextView rule1View, rule2View;
    private ClickListener clickListener;
    private TextView timesReminded;

    public interface ClickListener{
        void onCancelClick();
        void onReceiveOrderClick();
    }

    public ReceiveOrderDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dwd_receive_order_dialog);
        // Runs after `setContentView` so the `findViewById` calls in `initView` find the inflated
        // views.
        initView();
    }

    private void initView(){
        rule1View = (TextView) findViewById(R.id.dwd_instruction_rule1);
        rule2View = (TextView) findViewById(R.id.dwd_instruction_rule2);
        findViewById(R.id.dwd_cancel).setOnClickListener(this);
        findViewById(R.id.dwd_receive_order).setOnClickListener(this);
        timesReminded = (TextView)findViewById(R.id.dwd_transfer_order_times_reminded);
        // The rule strings are parsed as HTML, so markup in those resources is rendered as styled
        // text.
        rule1View.setText(Html.fromHtml(getContext().getString(R.string.dwd_receive_order_rules1)));
        rule2View.setText(Html.fromHtml(getContext().getString(R.string.dwd_receive_order_rules2)));
        // The dialog is made 80dp narrower than the screen width stored on the application, and
        // its height wraps its content.
        int width = DwdRiderApplication.screenWidth - DisplayUtil.dip2px(getContext(), 80);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads "count_remaining" with a default of 0 and always refreshes the counter text, even when
     * the intent is null.
     */
    public void setIntentData(Intent intent){
        if(intent != null) {
            countRemaining = intent.getIntExtra("count_remaining", 0);
        }
        timesReminded.setText(String.valueOf(countRemaining));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing, since the dialog does not dismiss itself
        // here.
        switch (v.getId()){
            case R.id.dwd_cancel:
                if (clickListener != null){
                    clickListener.onCancelClick();
                }
                break;
            case R.id.dwd_receive_order:
                if (clickListener != null){
                    clickListener.onReceiveOrderClick();
                }
                break;
        }
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

}
