/*
 * Inflates its own open-cabinet layout, which holds a code label and a confirm button. Callers can
 * set the code text and the button's click listener. Both shorter constructors chain to the
 * three-argument one, whose init call finds the two views. The setters therefore work whether the
 * view is built in code or inflated from XML.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

public class ToOpenCabinetView extends LinearLayout {

    private Button openCabinetButton;

    private TextView tvOpenCabinetCode;

    public ToOpenCabinetView(Context context) {
        this(context, null);
    }

    public ToOpenCabinetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToOpenCabinetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflating with this view as root and attachToRoot true makes the layout's views its
        // children, so the next two lookups find them.
        LayoutInflater.from(context).inflate(R.layout.cn_to_open_cabinet, this, true);
        tvOpenCabinetCode = (TextView) findViewById(R.id.tv_open_cabinet_code);
        openCabinetButton = (Button) findViewById(R.id.cn_open_cabinet_confirm_button);
    }


    @Override
    protected void onFinishInflate() {

        // The views are also found in init, so setOpenCabinetCode and onOpenCabinet work
        // whether or not this callback runs.
        tvOpenCabinetCode = (TextView) findViewById(R.id.tv_open_cabinet_code);
        openCabinetButton = (Button) findViewById(R.id.cn_open_cabinet_confirm_button);
    }

    /**
     * The code is shown exactly as passed, and each call overwrites the previous code.
     */
    public void setOpenCabinetCode(String code) {
        tvOpenCabinetCode.setText(code);
    }

    public void onOpenCabinet(View.OnClickListener listener) {
        openCabinetButton.setOnClickListener(listener);
    }
}
