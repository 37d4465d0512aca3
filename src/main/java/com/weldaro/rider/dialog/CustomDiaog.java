/*
 * Builds and shows modal AlertDialogs for an Activity, and keeps at most one of them referenced in
 * a shared static field so that the next show or dismissDialog acts on it. Most show methods post
 * their work with runOnUiThread, dismiss whatever dialog is referenced, build a new one from a
 * themed builder or an inflated layout, then store and show it. The blocking, button-override and
 * custom-view variants instead do nothing while a referenced dialog is still showing. Several
 * convenience overloads funnel into showTypedMessageDialog. A separate static pair adds and
 * removes a zero-size application window whose key listener finishes the Activity on back.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.LinkTextView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.ui.widget.VerifyCodeTimer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Static-only helper, so its state lives in static fields and is shared by every Activity in the
 * process that calls it.
 */
public class CustomDiaog {
    /**
     * The last dialog created by any show method. dismissDialog, isDialogShowing and the "only if
     * nothing is showing" checks all read it. Because a dialog holds its context, this field keeps
     * the Activity that built it until the field is cleared or replaced.
     */
    private static AlertDialog currentDialog;

    /**
     * Shows the message in a LinkTextView from an inflated layout instead of the builder's message
     * area, so tapping it can open a link in WebviewActivity_. isHref chooses HTML rendering or
     * plain text. A button whose label is null or empty is left out. When cancelable is false,
     * only the back key is consumed; touch-outside behaviour is not changed here.
     */
    public static void showLinkTextDialog(final Activity activity, final String title, final String message, final boolean isHref, final String positiveMessage,
                                          final View.OnClickListener positiveListener, final String negativeMessage, final View.OnClickListener negativeListener, final boolean cancelable) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Checked again inside the posted Runnable because the Activity may start
                // finishing between posting and running, and showing a dialog on a finishing
                // Activity can fail.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {

                    // Replaces any dialog currently showing, so only one dialog from this class is
                    // on screen at a time.
                    CustomDiaog.dismissDialog();
                    AlertDialog.Builder b = new AlertDialog.Builder(activity,
                            R.style.MaterialDialogTheme);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.generic_link_text_view, null);
                    final LinkTextView linkTextView = (LinkTextView) dialogView.findViewById(R.id.msg_href);
                    b.setView(dialogView);
                    b.setTitle(title);
                    if (!TextUtils.isEmpty(message)) {
                        if (isHref) {
                            linkTextView.setText(Html.fromHtml(message));
                        } else {
                            linkTextView.setText(message);
                        }
                        linkTextView.setVisibility(View.VISIBLE);
                        // The whole view takes the tap. performTextClick receives the original
                        // message string and reports the chosen link's title and URL, which are
                        // handed to the web view screen as WEBVIEW_URL and WEBVIEW_TITLENAME_URL.
                        linkTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                linkTextView.performTextClick(message, activity, new LinkTextView.OnLinkTextViewClickListener() {
                                    @Override
                                    public void onHrefClick(String titleName, String url) {
                                        Intent intent = new Intent();
                                        intent.setClass(activity, WebviewActivity_.class);
                                        intent.putExtra("WEBVIEW_URL", url);
                                        intent.putExtra("WEBVIEW_TITLENAME_URL", titleName);
                                        activity.startActivity(intent);

                                    }
                                });
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(positiveMessage)) {
                        b.setPositiveButton(positiveMessage,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The View.OnClickListener is called with a null view, so
                                        // callers must not use its argument. The builder's button
                                        // dismisses the dialog on its own around this call.
                                        if (positiveListener != null) {
                                            positiveListener.onClick(null);
                                        }
                                    }
                                }
                        );
                    }
                    if (!TextUtils.isEmpty(negativeMessage)) {
                        b.setNegativeButton(negativeMessage,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (negativeListener != null) {
                                            negativeListener.onClick(null);
                                        }
                                    }
                                }
                        );
                    }

                    currentDialog = b.create();
                    // The builder default leaves the dialog cancelable by back. This listener
                    // swallows KEYCODE_BACK for both down and up events and passes other keys on
                    // by returning false.
                    if (!cancelable) {
                        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                    currentDialog.show();
                    // Width is set after show() so it applies to the shown window. It becomes 90%
                    // of the display width, truncated: 1080 px gives (int) 972.0 = 972 px. Height
                    // wraps the content.
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    currentDialog.getWindow().setLayout((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    // Failures are only printed, and the caller gets no signal.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a confirm dialog with an empty title that is always cancelable, because it routes
     * through showTitledMessageDialogCancelable, which passes true.
     */
    public static void showSimpleConfirmDialog(Activity activity, CharSequence message, String negativeMsg, String positiveMsg, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        showTitledMessageDialogCancelable(activity, "", message, negativeMsg, positiveMsg, negativeListener, positiveListener);
    }

    /**
     * Same empty-title confirm dialog, but the caller chooses whether it is cancelable.
     */
    public static void showSimpleConfirmDialogCancelable(Activity activity, CharSequence message, String negativeMsg, String positiveMsg, View.OnClickListener negativeListener, View.OnClickListener positiveListener, boolean cancelable) {
        showTitledMessageDialog(activity, "", message, negativeMsg, positiveMsg, negativeListener, positiveListener, cancelable);
    }

    /**
     * Plain form with no shown-callback, isHref false and, further down the chain, TYPE_NORMAL.
     */
    public static void showTitledMessageDialog(final Activity activity,
                                               final String title, final CharSequence message, final String negativeMsg,
                                               final String positiveMsg, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener, boolean cancelable) {
        showTitledMessageDialogWithCallback(activity, title, message, false, negativeMsg, positiveMsg, negativeListener, positiveListener, null, cancelable);
    }

    /**
     * A String message is parsed as HTML by showTypedMessageDialog whatever isHref is.
     */
    public static void showTitledMessageDialogWithCallback(final Activity activity,
                                                           final String title, final CharSequence message, boolean isHref, final String negativeMsg,
                                                           final String positiveMsg, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener, final OnDialogListener callback, boolean cancelable) {
        // Adds TYPE_NORMAL, so no icon is set.
        showTypedMessageDialog(activity, title, message, isHref, negativeMsg, positiveMsg, negativeListener, positiveListener, callback, cancelable, TYPE_NORMAL);
    }

    /**
     * A String message goes through Html.fromHtml; other CharSequences are shown as they are. The try only catches
     * failures while run() executes synchronously, that is, when called on the UI thread. When
     * posted from another thread, exceptions in run() surface on the UI thread.
     */
    public static void showTypedMessageDialog(@NonNull final Activity activity,
                                              final String title, final CharSequence message, boolean isHref, final String negativeMsg,
                                              final String positiveMsg, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener, final OnDialogListener callback, final boolean cancelable, final int type) {

        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Returns silently when the Activity is finishing; the callback is not invoked
                    // either.
                    if (activity.isFinishing()) {
                        return;
                    }

                    // Dismissed before building so that currentDialog always points to the dialog
                    // now on screen.
                    CustomDiaog.dismissDialog();
                    AlertDialog.Builder b = new AlertDialog.Builder(activity,
                            R.style.MaterialDialogTheme);
                    b.setTitle(title);
                    // Only TYPE_WARNING sets an icon. TYPE_NORMAL and any other int fall through
                    // with no icon.
                    switch (type) {
                        case TYPE_WARNING:
                            b.setIcon(R.drawable.dwd_warning_icon);
                            break;
                    }
                    b.setMessage(message instanceof String ? Html.fromHtml((String) message) : message);

                    if (!TextUtils.isEmpty(negativeMsg)) {
                        b.setNegativeButton(negativeMsg,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        if (negativeListener != null) {
                                            negativeListener.onClick(null);
                                        }
                                    }
                                }
                        );
                    }
                    if (!TextUtils.isEmpty(positiveMsg)) {
                        b.setPositiveButton(positiveMsg,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (positiveListener != null) {
                                            positiveListener.onClick(null);
                                        }
                                    }
                                }
                        );
                    }

                    // Unlike showLinkTextDialog, cancelable goes to the builder here, so false
                    // blocks both back and touch outside.
                    b.setCancelable(cancelable);
                    currentDialog = b.create();
                    currentDialog.show();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    currentDialog.getWindow().setLayout((int)(display.getWidth()*0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                    // The buttons exist only after show(), so the callback runs here, once, after
                    // the width is set. It receives the negative button first and then the
                    // positive one, which lets the caller drive them; showShipmentInfoDialog
                    // starts a countdown on the negative one.
                    if (callback != null) {
                        View positive = currentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        View negative = currentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        callback.onDialogShown(negative, positive);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelable shortcut for showTitledMessageDialog.
     */
    public static void showTitledMessageDialogCancelable(final Activity activity,
                                                         final String title, final CharSequence message, final String negativeMsg,
                                                         final String positiveMsg, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {
        showTitledMessageDialog(activity, title, message, negativeMsg, positiveMsg, negativeListener, positiveListener, true);
    }

    /**
     * Shows a plain-text message that the user can leave only through a button, since touch
     * outside and back are both disabled. If a dialog from this class is already showing, the call
     * does nothing, so it never replaces an existing dialog.
     */
    public static void showBlockingMessageDialog(final Activity activity, final String message, final String positiveMsg, final View.OnClickListener positiveListener,
                                                 final String negativeMsg, final View.OnClickListener negativeListener, int x, int y) {
        activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // This check runs inside the Runnable on the UI thread, so it sees the state
                    // at the moment of showing rather than at the moment of posting.
                    if (currentDialog == null || !currentDialog.isShowing()) {
                        AlertDialog.Builder b = new AlertDialog.Builder(activity,
                                R.style.MaterialDialogTheme);
                        // A String passed to setMessage is shown as given, with no HTML parsing.
                        b.setMessage(message);

                        if (!TextUtils.isEmpty(positiveMsg)) {
                            b.setPositiveButton(positiveMsg,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            if (positiveListener != null) {
                                                positiveListener.onClick(null);
                                            }
                                        }
                                    });
                        }

                        if (!TextUtils.isEmpty(negativeMsg)) {
                            b.setNegativeButton(negativeMsg,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            if (negativeListener != null) {
                                                negativeListener.onClick(null);
                                            }
                                        }
                                    }
                            );
                        }

                        currentDialog = b.create();
                        currentDialog.setCanceledOnTouchOutside(false);
                        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        currentDialog.show();
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * These buttons do not close the dialog by themselves, because the caller's listeners replace
     * the builder's click handling; the listeners must call dismissDialog when done. Like
     * showBlockingMessageDialog, it does nothing while another dialog is showing, and it blocks
     * back and touch outside.
     */
    public static void showMessageDialogWithButtons(final Activity activity,
                                                    final String message, final String positive, final View.OnClickListener positivelistener, final String negative,
                                                    final View.OnClickListener negativelistener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (currentDialog == null || !currentDialog.isShowing()) {
                        AlertDialog.Builder b = new AlertDialog.Builder(activity,
                                R.style.MaterialDialogTheme);
                        b.setMessage(message);

                        if (!TextUtils.isEmpty(positive)) {
                            // The null listener only makes the builder create the button; its
                            // click handling is replaced after show().
                            b.setPositiveButton(positive, null);
                        }

                        if (!TextUtils.isEmpty(negative)) {
                            b.setNegativeButton(negative, null);
                        }

                        currentDialog = b.create();
                        currentDialog.show();
                        // getButton returns the button only once the dialog has been shown, so
                        // listeners are attached after show(). A View.OnClickListener set directly
                        // replaces the handler that would dismiss the dialog, and it receives the
                        // Button itself, not null.
                        if (!TextUtils.isEmpty(negative)) {
                            currentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativelistener);
                        }
                        if (!TextUtils.isEmpty(positive)) {
                            currentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positivelistener);
                        }
                        currentDialog.setCanceledOnTouchOutside(false);
                        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    // ignored
                }


            }
        });
    }

    /**
     * Fills the dialog_custom_layout view: title with an optional top icon, message, optional
     * sub-message, and confirm and cancel text views. These are plain views, so clicking one only
     * runs the given listener and does not close the dialog; listeners close it with
     * dismissDialog. This method makes no isFinishing check.
     */
    public static void showCustomLayoutDialog(final Activity activity, final int iconRes, final String title, final CharSequence message, final String subMessage,final String confirmMsg, final String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener,final boolean cancelable) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CustomDiaog.dismissDialog();
                    AlertDialog.Builder b = new AlertDialog.Builder(activity,
                            R.style.MaterialDialogTheme);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.dialog_custom_layout, null);
                    b.setView(dialogView);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.dwd_msg_view);
                    TextView confirmText = (TextView) dialogView.findViewById(R.id.dwd_confirm_view);
                    TextView cancelText = (TextView) dialogView.findViewById(R.id.dwd_cancel_view);
                    TextView subMessageText = (TextView) dialogView.findViewById(R.id.dwd_sub_msg_view);
                    TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dwd_dialog_title);
                    // An iconRes of 0 or below skips the icon. The drawable sits above the title
                    // text with a 30 dp gap, converted to pixels by DisplayUtil.dip2px.
                    if (iconRes > 0) {
                        Drawable drawable = activity.getResources().getDrawable(iconRes);
                        if (drawable != null) {
                            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            dialogTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(activity, 30.0F));
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        dialogTitle.setVisibility(View.VISIBLE);
                        dialogTitle.setText(title);
                    } else {
                        dialogTitle.setVisibility(View.GONE);
                    }
                    // An empty message or sub-message leaves that view's text and visibility as
                    // the layout defines them.
                    if (!TextUtils.isEmpty(message)) {
                        messageText.setText(message);
                    }
                    if (!TextUtils.isEmpty(subMessage)) {
                        subMessageText.setVisibility(View.VISIBLE);
                        subMessageText.setText(subMessage);
                    }
                    if (!TextUtils.isEmpty(confirmMsg)) {
                        confirmText.setText(confirmMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        confirmText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancelMsg)) {
                        cancelText.setText(cancelMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.GONE);
                    }
                    // Listeners are set even when null or when the view is GONE; a null listener
                    // leaves the view with no click action.
                    confirmText.setOnClickListener(confirmListener);
                    cancelText.setOnClickListener(cancelListener);
                    currentDialog = b.create();
                    // Set after create() on the dialog itself, so it covers both back and touch
                    // outside.
                    currentDialog.setCancelable(cancelable);
                    currentDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 交押金的对话框
    public static void showSurrenderDepositDialog(final Activity activity, final int iconRes, final String title, final CharSequence message, final String subMessage, final String confirmMsg, final String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final boolean cancelable) {
        // Same flow as showCustomLayoutDialog, but with the dialog_surrender_deposit_layout view.
        // The only other difference is the icon, which sits to the left of the title with a 10 dp
        // gap.
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CustomDiaog.dismissDialog();
                    AlertDialog.Builder b = new AlertDialog.Builder(activity,
                            R.style.MaterialDialogTheme);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.dialog_surrender_deposit_layout, null);
                    b.setView(dialogView);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.dwd_msg_view);
                    TextView confirmText = (TextView) dialogView.findViewById(R.id.dwd_confirm_view);
                    TextView cancelText = (TextView) dialogView.findViewById(R.id.dwd_cancel_view);
                    TextView subMessageText = (TextView) dialogView.findViewById(R.id.dwd_sub_msg_view);
                    TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dwd_dialog_title);
                    if (iconRes > 0) {
                        Drawable drawable = activity.getResources().getDrawable(iconRes);
                        if (drawable != null) {
                            dialogTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            dialogTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(activity, 10.0F));
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        dialogTitle.setVisibility(View.VISIBLE);
                        dialogTitle.setText(title);
                    } else {
                        dialogTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        messageText.setText(message);
                    }
                    if (!TextUtils.isEmpty(subMessage)) {
                        subMessageText.setVisibility(View.VISIBLE);
                        subMessageText.setText(subMessage);
                    }
                    if (!TextUtils.isEmpty(confirmMsg)) {
                        confirmText.setText(confirmMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        confirmText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancelMsg)) {
                        cancelText.setText(cancelMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.GONE);
                    }
                    confirmText.setOnClickListener(confirmListener);
                    cancelText.setOnClickListener(cancelListener);
                    currentDialog = b.create();
                    currentDialog.setCancelable(cancelable);
                    currentDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds an HTML message from the names, address and time, then shows it with a positive
     * button that dials a number and a negative button whose label counts down from 60 seconds.
     * context must be an Activity, since it is cast for the dialog. The dialog is not cancelable,
     * so the user leaves through a button.
     */
    public static void showShipmentInfoDialog(final Context context, final boolean isSender, final String senderName, final String senderPhone, final String receiverName,
                                              final String receiverPhone, final String address, final String time, final OnDialogClickListener listener) {

        String message;
        // The sender variant fills four placeholders in order: senderName, receiverName, address,
        // time. The receiver variant fills three: receiverName, address, time. Names and address
        // are shown in black, the time in a separate highlight colour, with line breaks between
        // lines.
        if (isSender) {
            message = String.format("请联系寄件人 <font color='black'>%1$s</font> 确认以下信息:<br/>收件人:<font color='black'>%2$s</font><br/>收件地址:<font color='black'>%3$s</font><br/>送达时间:<font color='#fe751a'>%4$s</font>", senderName, receiverName, address, time);
        } else {
            message = String.format("请联系收件人 <font color='black'>%1$s</font> 确认以下信息:<br/>收件地址:<font color='black'>%2$s</font><br/>送达时间:<font color='#fe751a'>%3$s</font>", receiverName, address, time);
        }

        // The negative label "60 s" is the starting text that the timer then rewrites. The
        // negative listener is null, so pressing that button only closes the dialog.
        showTitledMessageDialogWithCallback((Activity) context, "", message, true, "60 s", context.getString(R.string.dwd_call_phone), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder's button would close the dialog anyway; calling dismissDialog here
                // also clears currentDialog before the call. isSender picks which number is
                // dialled, and onConfirm runs after the call attempt.
                CustomDiaog.dismissDialog();
                if (isSender) {
                    PhoneUtils.call(context, senderPhone);

                } else {
                    PhoneUtils.call(context, receiverPhone);
                }
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        }, new CustomDiaog.OnDialogListener() {
            @Override
            public void onDialogShown(View negative, View positive) {
                if (negative != null) {
                    final TextView negativeButton = (TextView) negative;
                    // VerifyCodeTimer counts 60 seconds on the negative button's text using the
                    // dwd_timer_count_down string. The button is made unclickable when the count
                    // starts, and at the end its text is set to "0 s".
                    VerifyCodeTimer.timeCountDown(context, negativeButton, 60, R.string.dwd_timer_count_down, new VerifyCodeTimer.OnTimerChangeListener() {
                        @Override
                        public void onStartCountDown() {
                            negativeButton.setClickable(false);
                        }

                        @Override
                        public void onFinishCountDown() {
                            negativeButton.setClickable(false);
                            negativeButton.setText("0 s");
                        }
                    });
                }

            }
        }, false);
    }

    /**
     * Unlike the other show methods, this runs directly on the calling thread, with no
     * runOnUiThread and no isFinishing check, so it must be called on the UI thread. Both labels
     * and DialogInterface listeners are passed as given; those listeners receive the dialog and
     * the button index. It does nothing while another dialog is showing. Back is always consumed,
     * and canceledOnTouchOutside controls touch outside.
     */
    public static void showCustomViewDialog(BaseActivity activity, String title, String message, int layoutId, String negativeMsg, String positiveMsg, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener, boolean canceledOnTouchOutside) {
        try {
            if (currentDialog == null || !currentDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialDialogTheme);
                builder.setView(layoutId);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(negativeMsg, negativeListener);
                builder.setPositiveButton(positiveMsg, positiveListener);
                currentDialog = builder.create();
                currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                currentDialog.show();
                Display display = activity.getWindowManager().getDefaultDisplay();
                currentDialog.getWindow().setLayout((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            // Only the exception message is printed to standard output.
            System.out.println("e.msg:" + e.getMessage());
        }
    }

    /**
     * Dismisses only a dialog that is still showing; a dialog that is already gone keeps its
     * reference until the next show replaces it. The reference is cleared even when dismiss
     * throws, for example when the dialog's window is no longer attached.
     */
    public static void dismissDialog() {
        // isDialogShowing repeats the null check, so this condition is equivalent to
        // isDialogShowing alone.
        if (currentDialog != null && isDialogShowing()) {
            try {
                currentDialog.dismiss();
                currentDialog = null;
            } catch (Exception e) {
                currentDialog = null;
            }

        }
    }

    /**
     * True only when the last dialog from this class is on screen; dialogs shown by other code are
     * not seen here.
     */
    public static boolean isDialogShowing() {
        if (currentDialog == null || !currentDialog.isShowing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The view that showFloatWindow adds; removeFloatWindow needs this same instance to remove it.
     */
    private static View floatView = null;

    /**
     * Kept from the context passed to showFloatWindow so that removeFloatWindow can use the same
     * manager.
     */
    private static WindowManager windowManager = null;

    /**
     * This is set before addView and blocks a second add until removeFloatWindow clears it. A
     * failed add clears it again.
     */
    public static Boolean floatWindowShown = false;

    /**
     * Adds a zero-size, centred application window holding the float layout, at most once until
     * removeFloatWindow runs. For example, with two calls in a row, the first sets the flag and
     * adds the view, and the second sees true and returns.
     */
    public static void showFloatWindow(final Context context) {
        try {
            if (!floatWindowShown) {
                floatWindowShown = true;
                windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                floatView = createFloatView(context);
                final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind
                // it; with width and height 0, it covers nothing. FLAG_NOT_FOCUSABLE is not set,
                // so the window may take key focus.
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wmParams.format = PixelFormat.TRANSPARENT;
                wmParams.width = 0;
                wmParams.height = 0;
                wmParams.gravity = Gravity.CENTER;
                windowManager.addView(floatView, wmParams);
            }
        } catch (Exception e) {
            // Clearing the flag lets a later call try again after a failed add.
            floatWindowShown = false;
            e.printStackTrace();
        }
    }

    /**
     * Inflates the float layout and makes back finish the Activity, so context must be an Activity
     * for that cast. Other keys return false and are passed on.
     */
    private static View createFloatView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_float_window, null);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean hasKey = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Activity activity = (Activity) context;
                        if (activity != null) {
                            activity.finish();
                        }
                        hasKey = true;
                        break;
                    default:
                        break;
                }
                return hasKey;
            }
        });
        return view;
    }

    /**
     * Removes the float view only when it was shown and the view exists. The flag is cleared only
     * after a successful removeView, so a failed removal leaves it set and further shows are
     * blocked.
     */
    public static void removeFloatWindow() {
        try {
            if (floatWindowShown && floatView != null) {
                windowManager.removeView(floatView);
                floatWindowShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the references to the dialog and the float window without dismissing or removing them;
     * floatWindowShown is left unchanged.
     */
    public static void resetState() {
        currentDialog = null;
        floatView = null;
        windowManager = null;
    }


    /**
     * Same structure as showCustomLayoutDialog, using dwd_warn_dialog_layout but with no icon.
     * Here the message is parsed as HTML, and its view is hidden when the message is empty. Errors
     * go to Log.e under the "CustomDiaog" tag.
     */
    public static void showWarnDialog(final Activity activity, final String title, final String message, final String subMessage, final String confirmMsg, final String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final boolean cancelable) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CustomDiaog.dismissDialog();
                    AlertDialog.Builder b = new AlertDialog.Builder(activity,
                            R.style.MaterialDialogTheme);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.dwd_warn_dialog_layout, null);
                    b.setView(dialogView);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.dwd_msg_view);
                    TextView confirmText = (TextView) dialogView.findViewById(R.id.dwd_confirm_view);
                    TextView cancelText = (TextView) dialogView.findViewById(R.id.dwd_cancel_view);
                    TextView subMessageText = (TextView) dialogView.findViewById(R.id.dwd_sub_msg_view);
                    TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dwd_dialog_title);
                    if (!TextUtils.isEmpty(title)) {
                        dialogTitle.setVisibility(View.VISIBLE);
                        dialogTitle.setText(title);
                    } else {
                        dialogTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        messageText.setText(Html.fromHtml(message));
                        messageText.setVisibility(View.VISIBLE);
                    } else {
                        messageText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(subMessage)) {
                        subMessageText.setVisibility(View.VISIBLE);
                        subMessageText.setText(subMessage);
                    }
                    if (!TextUtils.isEmpty(confirmMsg)) {
                        confirmText.setText(confirmMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        confirmText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancelMsg)) {
                        cancelText.setText(cancelMsg);
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.GONE);
                    }
                    // As in the other custom layouts, these views do not dismiss the dialog;
                    // listeners must call dismissDialog.
                    confirmText.setOnClickListener(confirmListener);
                    cancelText.setOnClickListener(cancelListener);
                    currentDialog = b.create();
                    currentDialog.setCancelable(cancelable);
                    currentDialog.show();
                }
            });
        } catch (Exception e) {
            Log.e("CustomDiaog", e.getMessage());
        }

    }


    /**
     * Callback for showShipmentInfoDialog, which calls onConfirm after placing the call.
     */
    public interface OnDialogClickListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Gives callers the dialog's buttons right after show, negative first.
     */
    public interface OnDialogListener {
        void onDialogShown(View negative, View positive);
    }

    /**
     * Values for the type parameter of showTypedMessageDialog.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARNING = 1;

    /**
     * Lists the allowed values for lint checks wherever it annotates an int; source retention
     * means it does not exist at runtime.
     */
    @IntDef({TYPE_NORMAL, TYPE_WARNING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertType{}
}
