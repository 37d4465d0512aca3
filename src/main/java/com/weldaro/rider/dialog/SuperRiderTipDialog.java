/*
 * Dialog that cannot be cancelled and shows a greeting, platform text and serial id from the given
 * info. Only the close icon can dismiss it.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.SerialInfo;

public class SuperRiderTipDialog extends Dialog implements View.OnClickListener {
    private TextView greetingView,paltformView,serialView;
    private ImageView closeView;

    public SuperRiderTipDialog(Context context, SerialInfo serialInfo) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_super_rider_tip_dialog, null);
        setContentView(view);
        closeView = (ImageView) view.findViewById(R.id.dwd_close_view);
        greetingView = (TextView)view.findViewById(R.id.dwd_greeting_view);
        paltformView = (TextView)view.findViewById(R.id.dwd_platform_view);
        serialView = (TextView)view.findViewById(R.id.dwd_serial_view);
        // With null info, the texts keep whatever the layout defines, but the greeting paint and
        // the close handler are still set.
        if(serialInfo != null){
            greetingView.setText(serialInfo.greetings);
            paltformView.setText(serialInfo .platformText);
            serialView.setText(serialInfo .serialId);
            // Longer ids get a smaller size so they fit. "123456" has 6 characters and gets 60,
            // while "12345" gets 80. setTextSize(float) takes scaled pixels.
            if(serialInfo.serialId.length() > 5){
                serialView.setTextSize(60);
            }else {
                serialView.setTextSize(80);
            }

        }
        // Filling and stroking the glyphs with a 1-pixel stroke draws the greeting a little
        // heavier than normal.
        TextPaint greetingViewPaint = greetingView.getPaint();
        greetingViewPaint.setAntiAlias(true);
        greetingViewPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greetingViewPaint.setStrokeWidth(1);
        closeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_close_view:
                dismiss();
                break;
        }

    }
}
