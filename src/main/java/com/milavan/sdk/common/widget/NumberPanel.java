/*
 * Wraps a plain Dialog holding a number-only input, a hidden error line and a confirm button.
 * Confirm trims the input. An empty code shows an error in place; otherwise the error hides and
 * the callback receives the code. Confirm does not close the panel: the caller calls showError to
 * keep it open with a message, or dismiss to close it.
 */
package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel for typing a number (the sender's pickup code): the callback gets the typed digits on
 * confirm; showError leaves the panel open with the message so the code can be typed again.
 */
public class NumberPanel {

    public interface NumberCallback {
        void onComplete(String code);
    }

    private final Dialog dialog;
    private final EditText input;
    private final TextView error;

    public NumberPanel(Activity activity, final NumberCallback callback) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // These are raw pixels, not scaled by screen density.
        root.setPadding(32, 32, 32, 32);
        input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入取件码");
        error = new TextView(activity);
        // An opaque ARGB colour. The line takes no space until showError makes it visible.
        error.setTextColor(0xFFE53935);
        error.setVisibility(View.GONE);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showError("请输入取件码");
                    return;
                }
                error.setVisibility(View.GONE);
                callback.onComplete(code);
            }
        });
        root.addView(input);
        root.addView(error);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void showPanel() {
        // Each showing starts with an empty input and no error, even when the same panel is shown
        // again.
        input.setText("");
        error.setVisibility(View.GONE);
        dialog.show();
    }

    public void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
