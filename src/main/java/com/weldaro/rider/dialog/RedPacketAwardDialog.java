/*
 * Shows a full-screen award popup for a money amount. The constructor inflates the layout, binds
 * the views, and then starts the entrance animations and the timed dismissal, so all of it begins
 * as soon as the dialog is built.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

public class RedPacketAwardDialog extends Dialog {

    private Context context;
    private float RedPacketAwardMoney;

    private ImageView light;
    private RelativeLayout awardLayout;
    private TextView awardMoney;
    private Handler handler;

    public RedPacketAwardDialog(Context context, float money) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.RedPacketAwardMoney = money;
        // A Handler made with no arguments runs the delayed dismissal on the thread that builds
        // the dialog.
        handler = new Handler();
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_red_packet_award_dialog, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        setData();
    }

    private void initView() {
        light = (ImageView)findViewById(R.id.dwd_red_packet_award_light);
        awardLayout = (RelativeLayout)findViewById(R.id.dwd_received_red_packet_layout);
        awardMoney = (TextView)findViewById(R.id.dwd_received_red_packet_money);
    }

    private void setData() {
        // The float is appended as Java prints it, after the leading escaped character, so 5 shows
        // as "5.0" and 2.5 as "2.5".
        awardMoney.setText("\uffE5"+RedPacketAwardMoney);

        // Scale and alpha start at zero, so the card grows from nothing and the light starts
        // invisible.
        awardLayout.setScaleX(0);
        awardLayout.setScaleY(0);
        light.setAlpha(0f);

        awardLayout.animate().scaleX(1f).scaleY(1f).setDuration(500);
        // The 500 ms start delay matches the card's 500 ms scale-up, so the light fades in only
        // after the card reaches full size.
        light.animate().alpha(1f).setStartDelay(500).setDuration(500);
        // close automatically after three seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
