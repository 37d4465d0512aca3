/*
 * Inflates its own cabinet-inspection layout, which holds a reject button, a confirm button and a
 * reopen-cabinet text. It offers setters that attach click listeners to those three views. The
 * one- and two-argument constructors chain into the three-argument one, so init runs for every
 * instance. The child views therefore exist whether the view is built in code or from XML.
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

public class ToInspectCabinetView extends LinearLayout {

    private Button injectButton;

    private Button confirmButton;

    private TextView reOpenCabinet;

    public ToInspectCabinetView(Context context) {
        this(context, null);
    }

    public ToInspectCabinetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToInspectCabinetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // attachToRoot true adds the layout's views as children of this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.cn_inspect_cabinat_view, this, true);
        injectButton = (Button) findViewById(R.id.inject_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        reOpenCabinet = (TextView) findViewById(R.id.tv_reopen_cabinet);

    }


    @Override
    protected void onFinishInflate() {
        // The buttons are looked up in init as well, so the listener setters work whether or not
        // this callback has run.
        injectButton = (Button) findViewById(R.id.inject_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        reOpenCabinet = (TextView) findViewById(R.id.tv_reopen_cabinet);
    }


    /**
     * Each setter replaces the view's previous click listener, since a View holds only one.
     */
    public void onReject(View.OnClickListener onClickListener) {
        injectButton.setOnClickListener(onClickListener);
    }

    public void onConfirm(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
    }

    /**
     * 重开信件柜
     */
    public void onReOpenCabinet(View.OnClickListener onClickListener) {
        reOpenCabinet.setOnClickListener(onClickListener);
    }

}
