/*
 * The Builder collects texts, listeners and flags, and create builds the dialog's layout in code:
 * an optional title, then the content view or the message, then a row of buttons. The show helpers
 * build through the Builder, show the dialog and return it. A button's click calls its listener
 * with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, then dismisses when auto-dismiss is on.
 * A button is added only when its text is not empty, so a listener given with empty text is never
 * called. cancelable governs both the back key and touches outside.
 */
package com.milavan.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.foundation.util.DisplayUtil;

/**
 * The list kit's plain dialog: a title, a message or a content view, and up to two buttons
 * (negative left, positive right). With auto-dismiss on (the default) a button closes the dialog
 * after its listener; with it off the listener closes it when it wants.
 */
public class CNDialog extends Dialog {

    public CNDialog(Context context) {
        super(context);
    }

    /**
     * One button that closes the dialog after its listener.
     */
    public static CNDialog show(Context context, String title, String message, String button,
                                DialogInterface.OnClickListener listener) {
        // The single button is the positive one, so its listener gets BUTTON_POSITIVE.
        CNDialog dialog = new Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).create();
        dialog.show();
        return dialog;
    }

    public static CNDialog show(Context context, String title, String message,
                                String positive, DialogInterface.OnClickListener positiveListener,
                                String negative, DialogInterface.OnClickListener negativeListener) {
        CNDialog dialog = new Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).create();
        dialog.show();
        return dialog;
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        /**
         * Takes the place of the message when both are set.
         */
        private View contentView;
        private boolean autoDismiss = true;
        /**
         * Applied to both setCancelable and setCanceledOnTouchOutside.
         */
        private boolean cancelable = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CNDialog create() {
            final CNDialog dialog = new CNDialog(context);
            // The no-title feature must be requested before setContentView, which comes last here.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            // The layout uses 16dp on every side, and the message gets half of it (8dp) above and
            // below.
            int pad = DisplayUtil.dip2px(16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }

            // The content view wins, so a message set alongside it is not shown.
            if (contentView != null) {
                root.addView(contentView);
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first so it sits on the left; with weight 1 each, two
            // buttons split the row equally and one fills it.
            if (!TextUtils.isEmpty(negativeText)) {
                buttons.addView(_button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (!TextUtils.isEmpty(positiveText)) {
                buttons.addView(_button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);

            // With no buttons the row stays in the layout with nothing in it.
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        /**
         * The anonymous listener reads the Builder's autoDismiss field when clicked, so
         * setAutoDismiss called after create still changes these buttons.
         */
        private Button _button(final CNDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs while the dialog is still showing; with auto-dismiss
                        // off it must dismiss the dialog itself.
                        listener.onClick(dialog, which);
                    }
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
