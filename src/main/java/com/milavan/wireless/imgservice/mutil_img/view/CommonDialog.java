/*
 * Builds a confirm dialog in code. The chained setters only store the title, message, button
 * labels, uiType and listener; onCreate reads them when the view is first built, so they must be
 * set before the dialog is first shown. Both buttons hand the click to the listener and leave
 * dismissing to it. With no listener, a button just dismisses the dialog. Touches outside the
 * dialog don't close it.
 */
package com.milavan.wireless.imgservice.mutil_img.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: title, optional message, and a negative and a positive button reported to
 * the OnClickBottomListener. uiType 1 uses the dark style of the camera screens.
 */
public class CommonDialog extends Dialog {

    /**
     * The dialog does not dismiss itself when a listener is set, so implementations must call
     * dismiss() themselves.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private String positive;
    private String negtive;
    /**
     * 1 selects the dark style; any other value gives the light one.
     */
    private int uiType;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setUiType(int uiType) {
        this.uiType = uiType;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which is why it comes before super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        boolean dark = uiType == 1;
        int textColor = dark ? Color.WHITE : Color.BLACK;
        // 20dp in pixels: at density 3 this is 60px; the bottom padding and gaps use half of it.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? 0xFF333333 : Color.WHITE);
        // Corner radius of half the padding, 10dp.
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);

        // A null or empty title or message leaves out its view entirely.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextSize(17);
            tvTitle.setTextColor(textColor);
            tvTitle.setGravity(Gravity.CENTER);
            root.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(getContext());
            tvMessage.setText(message);
            tvMessage.setTextColor(textColor);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(0, pad / 2, 0, 0);
            root.addView(tvMessage);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setPadding(0, pad, 0, 0);
        TextView negtiveBtn = new TextView(getContext());
        // A default label is used when no negative text was set; the positive button does the
        // same.
        negtiveBtn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        negtiveBtn.setTextColor(dark ? 0xFFAAAAAA : 0xFF666666);
        negtiveBtn.setGravity(Gravity.CENTER);
        negtiveBtn.setPadding(0, pad / 2, 0, pad / 2);
        negtiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener doesn't dismiss, the dialog stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                } else {
                    dismiss();
                }
            }
        });
        TextView positiveBtn = new TextView(getContext());
        positiveBtn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        positiveBtn.setTextColor(0xFF1E90FF);
        positiveBtn.setGravity(Gravity.CENTER);
        positiveBtn.setPadding(0, pad / 2, 0, pad / 2);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                } else {
                    dismiss();
                }
            }
        });
        // Zero width with weight 1 makes both buttons split the row equally.
        buttons.addView(negtiveBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded drawable visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
