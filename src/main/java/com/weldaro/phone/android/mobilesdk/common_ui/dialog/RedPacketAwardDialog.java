/*
 * Shows a full-screen award dialog with the amount, animates it in and closes itself. The
 * constructor inflates the layout, binds the views and starts the animation, in that order,
 * because showAward reads the views that bindViews looks up. The dialog dismisses three seconds
 * after construction, not after show.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.R;

public class RedPacketAwardDialog extends Dialog {

    private float amount;
    private Context context;
    private Handler handler;

    private ImageView light;
    private RelativeLayout packetLayout;
    private TextView moneyText;

    public RedPacketAwardDialog(Context context, float amount) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.amount = amount;
        // A no-argument Handler binds to the constructing thread's Looper, so that thread needs
        // one; the delayed dismiss runs there.
        this.handler = new Handler();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dwd_red_packet_award_dialog, null);
        setContentView(view);
        this.getWindow().setLayout(-1, -1);
        bindViews();

        showAward();
    }

    private void showAward(){

        // A float is printed in Java's default form, so 5f shows as ￥5.0.
        moneyText.setText("￥" + amount);
        packetLayout.setScaleX(0f);
        packetLayout.setScaleY(0f);
        light.setAlpha(0f);

        packetLayout.animate().scaleX(1).scaleY(1).setDuration(500);
        // The light starts fading in as the 500 ms scale-up ends, so the whole entrance takes one
        // second.
        light.animate().alpha(1f).setStartDelay(500).setDuration(500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    private void bindViews(){
        light = (ImageView) findViewById(R.id.dwd_red_packet_award_light);
        packetLayout = (RelativeLayout) findViewById(R.id.dwd_received_red_packet_layout);
        moneyText = (TextView) findViewById(R.id.dwd_received_red_packet_money);
    }
}
