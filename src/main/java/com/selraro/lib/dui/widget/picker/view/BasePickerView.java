/*
 * Builds the picker panel in code: a vertical container holding a bar of three text views and a
 * horizontal wheelsLayout that subclasses fill. Built as a dialog, the panel sits at the bottom of
 * a FrameLayout inside a Dialog; otherwise there is no dialog and the caller has to place
 * getDialogContainerLayout itself. The cancel and submit handlers run the cancel listener or
 * onSubmit, then close the dialog if it is showing.
 */
package com.selraro.lib.dui.widget.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Frame of the pickers: a bar with cancel, title and submit above a row of wheels, shown in a
 * dialog. Submit hands the wheels' values to the picker and closes it; cancel only closes it.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    /**
     * Subclasses add their wheel views here; they are centered in the row.
     */
    protected final LinearLayout wheelsLayout;

    protected BasePickerView(Context context, boolean isDialog, String title, String cancelText, String submitText,
                             int titleColor, boolean outSideCancelable, final View.OnClickListener cancelListener) {
        this.context = context;
        // 12dp, for example 24px at density 2.0, used as both the button padding and the dialog's
        // side margins.
        int padding = dp(12);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        // An empty or null text falls back to the built-in cancel and confirm labels; a null title
        // becomes empty.
        TextView cancel = barButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, RelativeLayout.ALIGN_PARENT_LEFT, padding);
        TextView submit = barButton(TextUtils.isEmpty(submitText) ? "确定" : submitText, RelativeLayout.ALIGN_PARENT_RIGHT, padding);
        TextView titleView = barButton(title == null ? "" : title, RelativeLayout.CENTER_IN_PARENT, padding);
        // 0 means no color was given and keeps the TextView default.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        mContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        mContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (isDialog) {
            FrameLayout root = new FrameLayout(context);
            // Gravity.BOTTOM pins the panel to the bottom of the root, with 12dp margins on each
            // side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = padding;
            params.rightMargin = padding;
            root.addView(mContainer, params);
            mDialog = new Dialog(context);
            mDialog.setContentView(root);
            // One flag governs both the back key and a tap outside the dialog.
            mDialog.setCancelable(outSideCancelable);
            mDialog.setCanceledOnTouchOutside(outSideCancelable);
        } else {
            // Without a dialog, dismiss does nothing and the buttons only run their callbacks.
            mDialog = null;
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, then the picker closes.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs before dismiss, so the subclass reads its wheels while they are
                // still shown.
                onSubmit(v);
                dismiss();
            }
        });
    }

    /** Hands the picked values to the select listener. */
    protected abstract void onSubmit(View v);

    /** The dialog that shows the picker; null when the picker was not built as a dialog. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker's panel inside the dialog (laid out in a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    private void dismiss() {
        // Covers pickers without a dialog and taps on a dialog that is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * rule places the view in the bar: left, right or centered. Text is 16sp with the same padding
     * on all sides.
     */
    private TextView barButton(String text, int rule, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        view.setLayoutParams(params);
        return view;
    }

    protected int dp(int value) {
        // applyDimension returns a float and the cast truncates it: 12dp is 18px at density 1.5
        // and 15px at density 1.33 (15.96 cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
