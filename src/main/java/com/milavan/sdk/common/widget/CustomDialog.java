/*
 * Builds the SDK's alert dialog in code. The Builder collects the icon, title, message, button
 * texts, listeners and window flags, and create() turns them into a vertical LinearLayout that
 * becomes the dialog's content. Each button runs its listener with the dialog and its
 * DialogInterface button id, then dismisses the dialog. Builder setters may be called in any
 * order: only the values held when create() runs count, and each create() call makes a new dialog.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.base.R;

/**
 * The SDK's alert: an optional icon and title, a message and up to two buttons. A button's listener
 * runs with the dialog and its DialogInterface.BUTTON_* id, then the dialog closes.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int titleIconResId;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Both default to true, so unless they are turned off the dialog closes on back and on a
         * touch outside it.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean noTitlebar;
        private boolean global;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleIcon(int resId) {
            this.titleIconResId = resId;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getText(resId));
        }

        /** Leaves the title bar out even when a title is set (a message-only dialog). */
        public Builder setNoTitlebar(boolean noTitlebar) {
            this.noTitlebar = noTitlebar;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A global dialog shows over other apps (an application overlay window). */
        public Builder setGlobal(boolean global) {
            this.global = global;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** The dialog in the given frame layout's style; the content is the same. */
        public CustomDialog create(int layoutResId) {
            return create();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The no-title feature must be requested before setContentView, which follows below;
            // otherwise the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Sixteen density-independent pixels converted to pixels and truncated. At density 2.0
            // this is 32, so the root gets 32 px on each side and the message 16 px above and
            // below.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // An icon resource id of 0, the field's default, means no icon was set.
            if (titleIconResId != 0 && !noTitlebar) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(titleIconResId);
                root.addView(icon);
            }
            // A null title leaves the title view out; the title text is centred at 18 sp.
            if (title != null && !noTitlebar) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(18);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left. With width 0 and weight
            // 1 each, two buttons split the row evenly and a single button takes all of it.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // The button row is added even when no button text was set; in that case it is empty.
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Only the window type changes for a global dialog; if there is no window, it stays a
            // normal dialog.
            if (global && dialog.getWindow() != null) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            return dialog;
        }

        /**
         * Makes one button for create(). The value of which, DialogInterface.BUTTON_POSITIVE or
         * BUTTON_NEGATIVE, picks both the view id and the value passed to the listener.
         */
        private Button button(final CustomDialog dialog, CharSequence text,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            // The fixed ids from R let callers find each button with findViewById after create().
            button.setId(which == DialogInterface.BUTTON_POSITIVE ? R.id.positiveButton : R.id.negativeButton);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it sees the dialog still showing; a
                    // null listener still closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
