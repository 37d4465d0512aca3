/*
 * Builds and shows modal alert dialogs on the calling activity's UI thread, and manages one
 * overlay view that is added straight to the window manager. Each dialog method stores the dialog
 * it creates in the static dialog field. close() and isShow() work only through that field. Button
 * taps are turned from DialogInterface callbacks into View.OnClickListener calls that receive a
 * null view. Several showCustom overloads fill in defaults and end in the eleven-argument overload
 * that does the building. The overlay keeps its own state in mWindowManager, mView and isShown, so
 * showPopupWindow and removePopwindow are meant to be called in pairs.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.LinkTextView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.ui.widget.VerifyCodeTimer;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomDialog {

    /**
     * Called once the dialog is on screen and its buttons exist, with the negative and positive
     * buttons. Callers can restyle them or drive them, as the countdown in
     * showCallSenderOrReceiverDialog does.
     */
    public interface OnDialogListener {
        void getDialogButton(View negativeButton, View positiveButton);
    }

    /**
     * showOrderInfoDialog reports its button as positive and a cancel as negative.
     * showCallSenderOrReceiverDialog reports only positive, after dialing.
     */
    public interface OnDialogClickListener {
        void onNegativeButtonClick();

        void onPositiveButtonClick();
    }

    /**
     * Source-retained IntDef, so lint checks the alertType argument of showCustom. ALERT_WARNING
     * adds a warning icon beside the title, and ALERT_COMMON adds nothing.
     */
    @IntDef({ALERT_COMMON, ALERT_WARNING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertType{}
    public static final int ALERT_COMMON = 0;
    public static final int ALERT_WARNING = 1;

    /**
     * Single dialog slot shared by every show method. Each new dialog overwrites this reference.
     * Most methods first call close() to dismiss the one on screen. showDialog,
     * showForbidDismissDialog and showCustomViewDialog instead do nothing while a dialog is
     * showing.
     */
    private static AlertDialog dialog;

    /**
     * Shows msg in a LinkTextView. A tap on it is resolved by performTextClick, and a hit link
     * opens WebviewActivity_. Each button is added only when its text is non-empty.
     * isCanceledBackClick controls both the back key and touches outside the dialog.
     */
    public static void showLinkMessageDialog(final Activity mActivity,
                                             final String title,
                                             final String msg,
                                             final boolean isHtmlFormat,
                                             final String positive,
                                             final OnClickListener positiveListener,
                                             final String negative,
                                             final OnClickListener negativeListener,
                                             final boolean isCanceledBackClick){
        // All view and dialog work is posted to the UI thread, so callers may invoke this from any
        // thread. The dialog appears later, not before this method returns.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mActivity == null) return;
                // A finishing activity's window is going away, so no dialog is attached to it.
                if (mActivity.isFinishing()) return;
                try {
                    // Dismisses the current dialog before the field is reassigned below. Otherwise
                    // that dialog would stay on screen with no reference left for close() to
                    // reach.
                    close();
                    Activity activity = mActivity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.NormalDialog);
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.generic_link_text_view, null);
                    final LinkTextView content = (LinkTextView) view.findViewById(R.id.msg_href);
                    builder.setView(view);
                    builder.setTitle(title);

                    // With an empty or null msg, the text view keeps its layout's default
                    // visibility and gets no click handler.
                    if (!TextUtils.isEmpty(msg)) {
                        if(isHtmlFormat)
                            content.setText(Html.fromHtml(msg));
                        else
                            content.setText(msg);

                        content.setVisibility(View.VISIBLE);
                        content.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The raw msg string, not the parsed Spanned, is handed to
                                    // performTextClick. The callback supplies the title and URL
                                    // that go to the web view screen.
                                    content.performTextClick(msg, mActivity, new LinkTextView.OnLinkTextViewClickListener() {
                                        @Override
                                        public void onHrefClick(String title, String url) {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, WebviewActivity_.class);
                                            // The URL and title go to WebviewActivity_ as string
                                            // extras under these two keys.
                                            intent.putExtra("WEBVIEW_URL", url);
                                            intent.putExtra("WEBVIEW_TITLENAME_URL",title);
                                            mActivity.startActivity(intent);
                                        }
                                    });

                                }
                            });
                    }

                    if (!TextUtils.isEmpty(positive)) {
                            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The caller's listener is invoked with a null view, so it
                                    // must not rely on its argument. AlertDialog dismisses itself
                                    // after a button tap in any case.
                                    if(positiveListener != null) positiveListener.onClick(null);
                                }
                            });
                    }
                    if (!TextUtils.isEmpty(negative)) {
                            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(negativeListener != null) negativeListener.onClick(null);
                                }
                            });
                         }

                        dialog = builder.create();
                        // When back cancelling is not allowed, the key listener consumes every
                        // KEYCODE_BACK event, both down and up, so the dialog ignores the back
                        // key. Other keys fall through to the default handling.
                        if(!isCanceledBackClick) {
                            dialog.setOnKeyListener(new OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                        // The same flag decides whether a touch outside the dialog closes it.
                        dialog.setCanceledOnTouchOutside(isCanceledBackClick);
                        dialog.show();

                        // The width is set after show() so that it applies to the window that now
                        // exists. For example, a 1080 px wide display gives (int)(1080 * 0.9) =
                        // 972 px, and the height wraps the content.
                        WindowManager wm = mActivity.getWindowManager();
                        Display d = wm.getDefaultDisplay();
                        dialog.getWindow().setLayout((int) (d.getWidth() * 0.9),  LinearLayout.LayoutParams.WRAP_CONTENT);

                } catch (Exception e) {

                    // A failure is only printed. The caller gets no signal, and dialog may then
                    // hold a dialog that was created but not shown.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Works like showLinkMessageDialog, except that a tap on the message goes to the caller's
     * hrefClickListener instead of opening a web view. When that listener is null, the message is
     * shown but cannot be tapped.
     */
    public static void showPrivacyDialog(final Activity mActivity,
                                             final String title,
                                             final String msg,
                                             final boolean isHtmlFormat,
                                             final String positive,
                                             final OnClickListener positiveListener,
                                             final String negative,
                                             final OnClickListener negativeListener,
                                             final OnClickListener hrefClickListener,
                                             final boolean isCanceledBackClick){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mActivity == null) return;
                if (mActivity.isFinishing()) return;
                try {
                    close();
                    Activity activity = mActivity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.NormalDialog);
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.generic_link_text_view, null);
                    final LinkTextView content = (LinkTextView) view.findViewById(R.id.msg_href);
                    builder.setView(view);
                    builder.setTitle(title);

                    if (!TextUtils.isEmpty(msg)) {
                        if(isHtmlFormat)
                            content.setText(Html.fromHtml(msg));
                        else
                            content.setText(msg);

                        content.setVisibility(View.VISIBLE);
                        // The whole text view reacts to the tap. Which link inside it was hit is
                        // left to hrefClickListener.
                        if(hrefClickListener!=null){
                            content.setOnClickListener(hrefClickListener);
                        }
                    }

                    if (!TextUtils.isEmpty(positive)) {
                        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(positiveListener != null) positiveListener.onClick(null);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(negative)) {
                        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(negativeListener != null) negativeListener.onClick(null);
                            }
                        });
                    }

                    dialog = builder.create();
                    if(!isCanceledBackClick) {
                        dialog.setOnKeyListener(new OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                    dialog.setCanceledOnTouchOutside(isCanceledBackClick);
                    dialog.show();

                    WindowManager wm = mActivity.getWindowManager();
                    Display d = wm.getDefaultDisplay();
                    dialog.getWindow().setLayout((int) (d.getWidth() * 0.9),  LinearLayout.LayoutParams.WRAP_CONTENT);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Title-less form. The chain runs through the seven-argument overload, then the cancelable one
     * with true, then the HTML-flag one, and ends in the full overload.
     */
    public static void showCustom(final Activity activity,
                                  final CharSequence msg,
                                  final String confirm,
                                  final String cancel,
                                  final OnClickListener confirmListener,
                                  final OnClickListener cancelListener) {
        showCustom(activity, "", msg, confirm, cancel, confirmListener, cancelListener);
    }

    public static void showCustom(final Activity activity,
                                  final CharSequence msg,
                                  final String confirm,
                                  final String cancel,
                                  final OnClickListener confirmListener,
                                  final OnClickListener cancelListener,
                                  final boolean cancelable) {
        // Passes an empty title, which AlertDialog shows as a blank title.
        showCustom(activity, "", msg, confirm, cancel, confirmListener, cancelListener, cancelable);
    }

    public static void showCustom(final Activity activity,
                                  final String title,
                                  final CharSequence msg,
                                  final String confirm,
                                  final String cancel,
                                  final OnClickListener confirmListener,
                                  final OnClickListener cancelListener,
                                  final boolean cancelable) {
        // Fills in a false HTML flag and no OnDialogListener.
        showCustom(activity, title, msg, false, confirm, cancel, confirmListener, cancelListener, null, cancelable);
    }

    public static void showCustom(final Activity activity,
                                  final String title,
                                  final CharSequence msg,
                                  final boolean isMsgHtmlFormat,
                                  final String confirm,
                                  final String cancel,
                                  final OnClickListener confirmListener,
                                  final OnClickListener cancelListener,
                                  final OnDialogListener onDialogListener,
                                  final boolean cancelable) {
        // Uses the plain style with no warning icon.
        showCustom(activity, title,msg,isMsgHtmlFormat,confirm,cancel,confirmListener,cancelListener,onDialogListener,cancelable,ALERT_COMMON);
    }


    /**
     * The core builder. leftBtnText becomes the negative button and rightBtnText the positive one,
     * and each is added only when its text is non-empty. cancelable goes to setCancelable, so it
     * covers both the back key and outside touches. Unlike the link dialogs, the window width is
     * left to the theme.
     */
    public static void showCustom(final Activity context,
                                  final String title,
                                  final CharSequence msg,
                                  final boolean isMsgHtmlFormat,
                                  final String leftBtnText,
                                  final String rightBtnText,
                                  final OnClickListener leftBtnClickListener,
                                  final OnClickListener rightBtnClickListener,
                                  final OnDialogListener onDialogListener,
                                  final boolean cancelable,
                                  @AlertType  final int alertType) {
        // The try only guards posting the Runnable. An exception inside run() is thrown later on
        // the UI thread and is not caught here.
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips activities that are finishing. Unlike the link dialogs, context is not
                    // checked for null.
                    if (context.isFinishing()) return;
                    close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.NormalDialog);
                    builder.setTitle(title);
                    // Any alertType other than ALERT_WARNING shows no icon.
                    if (alertType == ALERT_WARNING){
                        builder.setIcon(R.drawable.dwd_warning_icon);
                    }
                    // A String msg is always parsed as HTML here, whatever isMsgHtmlFormat says.
                    // Any other CharSequence is shown as it is.
                    builder.setMessage(msg instanceof String ? Html.fromHtml((String) msg) : msg);

                    if (!TextUtils.isEmpty(leftBtnText)) {
                        builder.setNegativeButton(leftBtnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (leftBtnClickListener != null) leftBtnClickListener.onClick(null);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(rightBtnText)) {
                        builder.setPositiveButton(rightBtnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (rightBtnClickListener != null) rightBtnClickListener.onClick(null);
                            }
                        });
                    }
                    builder.setCancelable(cancelable);
                    dialog = builder.create();
                    // getButton is queried only after show(), because AlertDialog creates its
                    // button views when its content is installed during show. Queried earlier, the
                    // buttons may not exist yet.
                    dialog.show();
                    if (onDialogListener != null) {
                        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        onDialogListener.getDialogButton(negativeButton, positiveButton);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustom(final Activity activity,
                                  final String title,
                                  final CharSequence msg,
                                  final String confirm,
                                  final String cancel,
                                  final OnClickListener confirmListener,
                                  final OnClickListener cancelListener) {
        showCustom(activity, title, msg, confirm, cancel, confirmListener, cancelListener, true);
    }

    /**
     * A tip with one confirm button (and a cancel button when its text is given).
     */
    public static void showTipDialog(final Activity activity,
                                     final String title,
                                     final CharSequence msg,
                                     final boolean isMsgHtmlFormat,
                                     final String confirm,
                                     final OnClickListener confirmListener,
                                     final String cancel,
                                     final OnClickListener cancelListener,
                                     final boolean cancelable) {
        // Puts cancel into the left (negative) slot and confirm into the right (positive) slot.
        // The argument order here differs from showCustom, so check which text goes to which side.
        showCustom(activity, title, msg, isMsgHtmlFormat, cancel, confirm, cancelListener, confirmListener, null, cancelable);
    }

    /**
     * The shop and customer of an order just taken, one line each (empty values are left out).
     * The button reports a positive click; closing it otherwise, when cancelable, a negative one.
     */
    public static void showOrderInfoDialog(final Activity activity,
                                           final boolean cancelable,
                                           final String shopName,
                                           final String shopTel,
                                           final String customerName,
                                           final String customerTel,
                                           final String customerAddr,
                                           final String requireTime,
                                           final OnDialogClickListener listener) {
        // Built off the UI thread from the six values in a fixed order, separated by newlines.
        // Empty or null values are skipped, and no newline leads. For example, shopName "A",
        // shopTel "" and customerName "B" give "A", then shopTel is skipped, then "\nB", which
        // makes "A\nB".
        final StringBuilder msg = new StringBuilder();
        for (String line : new String[]{shopName, shopTel, customerName, customerTel, customerAddr, requireTime}) {
            if (!TextUtils.isEmpty(line)) {
                msg.append(msg.length() > 0 ? "\n" : "").append(line);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
                Builder builder = new Builder(activity, R.style.NormalDialog);
                builder.setMessage(msg.toString());
                // The button dismisses the dialog and reports a positive click. A button tap is a
                // dismiss, not a cancel, so onCancel below does not fire for it and the listener
                // hears only once.
                builder.setPositiveButton(activity.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onPositiveButtonClick();
                    }
                });
                builder.setCancelable(cancelable);
                // Fires for the back key or an outside touch, and only when cancelable is true.
                // close() dismisses rather than cancels, so closing from code reports nothing.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onNegativeButtonClick();
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Shows a plain message with up to two buttons, and only when no dialog is currently showing.
     * The back key and outside touches never close it; only its buttons do.
     */
    public static void showDialog(final Activity context,
                                  final String content,
                                  final String confirm,
                                  final android.view.View.OnClickListener confirmListener,
                                  final String cancel,
                                  final android.view.View.OnClickListener cancelListener,
                                  int pageValue,
                                  int cardCount) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An incoming request is dropped, not queued, while another dialog is on
                    // screen.
                    if (dialog != null && dialog.isShowing())
                        return;
                    Builder builder = new Builder(context,R.style.MaterialDialogTheme);
                    builder.setMessage(content);
                    if (!TextUtils.isEmpty(confirm)) {
                        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (confirmListener != null) confirmListener.onClick(null);
                            }
                        });

                    }
                    if (!TextUtils.isEmpty(cancel)) {
                        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cancelListener != null) cancelListener.onClick(null);
                            }
                        });

                    }

                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The buttons are first created with null listeners. After show(), the Button views' own click
     * listeners are replaced, which bypasses AlertDialog's dismiss-on-tap. The dialog therefore
     * stays up until a caller's listener calls close(). The back key and outside touches are also
     * blocked.
     */
    public static void showForbidDismissDialog(final Activity context, final String content,
                                               final String confirm, final android.view.View.OnClickListener confirmListener,
                                               final String cancel, final android.view.View.OnClickListener cancelListener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dropped, not queued, when a dialog is already showing.
                    if (dialog != null && dialog.isShowing())
                        return;
                    Builder builder = new Builder(context, R.style.MaterialDialogTheme);
                    builder.setMessage(content);
                    if (!TextUtils.isEmpty(confirm)) {
                        builder.setPositiveButton(confirm, null);
                    }
                    if (!TextUtils.isEmpty(cancel)) {
                        builder.setNegativeButton(cancel, null);
                    }

                    dialog = builder.create();
                    dialog.show();
                    // The buttons exist only after show(), so these lookups must stay after it.
                    // They are keyed on the same emptiness tests that created the buttons.
                    if (!TextUtils.isEmpty(cancel)) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setOnClickListener(cancelListener);
                    }
                    if (!TextUtils.isEmpty(confirm)) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setOnClickListener(confirmListener);
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows an image with a separate close view. The image comes from imgResource when it is
     * non-zero, otherwise from imgUrl, which Picasso loads asynchronously. Taps on the image and
     * on the close view go straight to the caller's View listeners and do not dismiss the dialog
     * by themselves.
     */
    public static void showImgDialog(final Activity activity,
                                  final int imgResource,
                                  final String imgUrl,
                                  final int  width,
                                  final int height,
                                  final View.OnClickListener imgClickListener,
                                  final View.OnClickListener cancelListener,
                                  final boolean isCancelable) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    Builder builder = new Builder(activity, R.style.DialogAndNoTitleBar);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_img_layout, null);
                    builder.setView(view);
                    ImageView imgDialog = (ImageView) view.findViewById(R.id.img);
                    View cancelBtn =  view.findViewById(R.id.close_btn);
                    // A non-zero resource wins, and imgUrl is then ignored. When both are missing,
                    // the ImageView keeps whatever its layout sets.
                    if (imgResource != 0) {
                        imgDialog.setImageResource(imgResource);
                    }else if(!TextUtils.isEmpty(imgUrl)){
                        Picasso.with(imgDialog.getContext())
                                .load(imgUrl)
                                .into(imgDialog);
                    }
                    // The size applies only when both values are non-zero and is taken as pixels.
                    // For example, width 600 with height 0 keeps the layout's own size.
                    if (width != 0 && height != 0){
                        // The params are changed in place before the view is laid out, so no
                        // setLayoutParams call is needed for them to take effect.
                        ViewGroup.LayoutParams layoutParams = imgDialog.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                    }
                    cancelBtn.setOnClickListener(cancelListener);
                    imgDialog.setOnClickListener(imgClickListener);
                    dialog = builder.create();
                    // isCancelable governs both the back key and outside touches.
                    dialog.setCancelable(isCancelable);
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dialog with a custom layout: an optional icon above the title with 30 dp padding, a message,
     * an optional sub-message, and TextView buttons. These buttons are plain views, so tapping
     * them does not dismiss the dialog unless the caller's listener calls close().
     */
    public static void showCustom(final Activity context,
                                  final int imgResource,
                                  final String title,
                                  final CharSequence msg,
                                  final String subMeg,
                                  final String confirm,
                                  final String cancel,
                                  final View.OnClickListener confirmListener,
                                  final View.OnClickListener cancelListener,
                                  final boolean isCancelable) {
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    Builder builder = new Builder(context,R.style.MaterialDialogTheme);
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
                    builder.setView(view);
                    TextView messageView = (TextView) view.findViewById(R.id.dwd_msg_view);
                    TextView confirmView = (TextView) view.findViewById(R.id.dwd_confirm_view);
                    TextView cancelView = view.findViewById(R.id.dwd_cancel_view);
                    TextView subMsgView = view.findViewById(R.id.dwd_sub_msg_view);
                    TextView titleView = view.findViewById(R.id.dwd_dialog_title);
                    // A zero or negative resource id skips the icon entirely.
                    if (imgResource > 0){
                        Drawable drawable = context.getResources().getDrawable(imgResource);
                        if (drawable != null){
                            titleView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                            titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(context,30));
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                    }else{
                        titleView.setVisibility(View.GONE);
                    }
                    // An empty msg leaves the message view with its layout's default text.
                    if (!TextUtils.isEmpty(msg)) {
                        messageView.setText(msg);
                    }
                    // The sub-message view is only ever made visible here. When subMeg is empty it
                    // keeps the visibility set in the layout.
                    if (!TextUtils.isEmpty(subMeg)) {
                        subMsgView.setVisibility(View.VISIBLE);
                        subMsgView.setText(subMeg);
                    }
                    // Whatever this branch does to cancelView, the next block always sets the
                    // cancel view's final visibility from cancel.
                    if (!TextUtils.isEmpty(confirm)) {
                        confirmView.setText(confirm);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        confirmView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancel)) {
                        cancelView.setText(cancel);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        cancelView.setVisibility(View.GONE);
                    }
                    // Listeners are attached even when null. A null listener makes the view
                    // clickable with no action.
                    confirmView.setOnClickListener(confirmListener);
                    cancelView.setOnClickListener(cancelListener);
                    dialog = builder.create();
                    dialog.setCancelable(isCancelable);
                    dialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  押金专用dialog
     */
    public static void showSurrenderDepositWarnDialog(final Activity context,
                                                      final int imgResource,
                                                      final String title,
                                                      final CharSequence msg,
                                                      final String subMeg,
                                                      final String confirm,
                                                      final String cancel,
                                                      final View.OnClickListener confirmListener,
                                                      final View.OnClickListener cancelListener,
                                                      final boolean isCancelable) {
        // Same flow as the image showCustom above, but with its own layout. The icon sits at the
        // start of the title with 10 dp padding instead of above it.
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    Builder builder = new Builder(context,R.style.MaterialDialogTheme);
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_surrender_deposit_layout, null);
                    builder.setView(view);
                    TextView messageView = (TextView) view.findViewById(R.id.dwd_msg_view);
                    TextView confirmView = (TextView) view.findViewById(R.id.dwd_confirm_view);
                    TextView cancelView = view.findViewById(R.id.dwd_cancel_view);
                    TextView subMsgView = view.findViewById(R.id.dwd_sub_msg_view);
                    TextView titleView = view.findViewById(R.id.dwd_dialog_title);
                    if (imgResource > 0){
                        Drawable drawable = context.getResources().getDrawable(imgResource);
                        if (drawable != null){
                            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                            titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(context,10));
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                    }else{
                        titleView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        messageView.setText(msg);
                    }
                    if (!TextUtils.isEmpty(subMeg)) {
                        subMsgView.setVisibility(View.VISIBLE);
                        subMsgView.setText(subMeg);
                    }
                    if (!TextUtils.isEmpty(confirm)) {
                        confirmView.setText(confirm);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        confirmView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancel)) {
                        cancelView.setText(cancel);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        cancelView.setVisibility(View.GONE);
                    }
                    confirmView.setOnClickListener(confirmListener);
                    cancelView.setOnClickListener(cancelListener);
                    dialog = builder.create();
                    dialog.setCancelable(isCancelable);
                    dialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException. The
     * dialog cannot be cancelled. Its left button counts down from 60 seconds, and its right
     * button dials the chosen party.
     */
    public static void showCallSenderOrReceiverDialog(final Context context,
                                                      final boolean isSenderDialog,
                                                      final String senderName,
                                                      final String senderMobile,
                                                      final String receiverName,
                                                      final String receiverMobile,
                                                      final String receiverAddress,
                                                      final String deliveryTime,
                                                      final OnDialogClickListener onDialogClickListener) {
        // Builds an HTML message with positional placeholders. The sender variant fills in
        // senderName, receiverName, receiverAddress and deliveryTime; the receiver variant fills
        // in receiverName, receiverAddress and deliveryTime. String.format renders a null argument
        // as the text "null". deliveryTime is coloured #fe751a, and neither mobile number appears
        // in the text.
        String msg = isSenderDialog ? String.format("请联系寄件人 <font color='black'>%1$s</font> 确认以下信息:<br/>收件人:<font color='black'>%2$s</font><br/>收件地址:<font color='black'>%3$s</font><br/>送达时间:<font color='#fe751a'>%4$s</font>",senderName,receiverName,receiverAddress,deliveryTime) :
                String.format("请联系收件人 <font color='black'>%1$s</font> 确认以下信息:<br/>收件地址:<font color='black'>%2$s</font><br/>送达时间:<font color='#fe751a'>%3$s</font>",receiverName,receiverAddress,deliveryTime);

        // The left button starts as "60 s" with no listener, so tapping it only dismisses the
        // dialog. The right button dials.
        showCustom((Activity) context, "", msg, true, "60 s", context.getString(R.string.dwd_call_phone), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before dialing, so it is gone when the call screen opens.
                close();
                if(isSenderDialog){
                    PhoneUtils.callPhone(context,senderMobile);
                }else {
                    PhoneUtils.callPhone(context,receiverMobile);
                }
                if (onDialogClickListener != null) {
                    onDialogClickListener.onPositiveButtonClick();
                }

            }
        }, new OnDialogListener() {
            @Override
            public void getDialogButton(View negativeButton, View positiveButton) {
                // Guarded because the left button is present only when its text was non-empty.
                if (negativeButton != null){
                    final TextView leftTextView = (TextView) negativeButton;
                    // Counts down 60 seconds on the left button. It is made unclickable while
                    // counting, and reads "0 s" and becomes clickable again when finished.
                    VerifyCodeTimer.timeCountDown(context, leftTextView, 60, R.string.dwd_timer_count_down, new VerifyCodeTimer.OnTimerChangeListener() {
                        @Override
                        public void onStartCountDown() {
                            leftTextView.setClickable(false);
                        }

                        @Override
                        public void onFinishCountDown() {
                            leftTextView.setClickable(true);
                            leftTextView.setText("0 s");
                        }
                    });
                }
            }
        }, false);
    }

    /**
     * 自定义view的Dialog
     *
     * @param activity 当前界面activity
     * @param title 对话框标题
     * @param msg 对话框信息
     * @param customViewId 对话框自定义view id
     * @param btn1String 对话框按钮1文字
     * @param btn2String 对话框按钮2文字
     * @param btn1Listener btn1点击事件
     * @param btn2Listener btn2点击事件
     * @param cancelable 点击外界是否取消对话
     */
    public static void showCustomViewDialog(BaseActivity activity,
                                            String title,
                                            String msg,
                                            int customViewId,
                                            String btn1String,
                                            String btn2String,
                                            DialogInterface.OnClickListener btn1Listener,
                                            DialogInterface.OnClickListener btn2Listener,
                                            boolean cancelable) {
        try {
            // Unlike the other methods, this one does not post to the UI thread, so it must be
            // called on the main thread. It does nothing while a dialog is showing.
            if (dialog != null && dialog.isShowing()) return;
            Builder builder = new Builder(activity,R.style.MaterialDialogTheme);
            // Both the inflated layout and msg are set. AlertDialog shows the message area above
            // the custom view.
            builder.setView(customViewId);
            builder.setTitle(title);
            builder.setMessage(msg);
            // Unlike the other methods, buttons are added even for empty text, and the
            // DialogInterface listeners are passed straight through.
            builder.setNegativeButton(btn1String,btn1Listener);
            builder.setPositiveButton(btn2String,btn2Listener);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(cancelable);
            // The back key is always consumed here. cancelable affects only outside touches.
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

            dialog.show();
            WindowManager wm = activity.getWindowManager();
            Display d = wm.getDefaultDisplay();
            dialog.getWindow().setLayout((int) (d.getWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            CNLog.e("e.msg:" + e.getMessage());
        }
    }

    /**
     * Dismisses and clears the field only when the dialog is showing. A dialog that was created
     * but is not showing stays in the field. If dismiss throws, the reference is still dropped, so
     * the next show starts fresh.
     */
    public static void close() {
        if (dialog != null && isShow()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                dialog = null;
            }
        }
    }

    /**
     * Also false when no dialog was ever created or the last one has been cleared.
     */
    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Overlay state, kept apart from the dialog field. close() and isShow() never touch it.
     */
    private static WindowManager mWindowManager;
    private static View mView;
    /**
     * Guards showPopupWindow against adding the overlay twice, and removePopwindow against
     * removing a view that was never added.
     */
    public static Boolean isShown = false;

    /**
     * Adds a zero-by-zero TYPE_APPLICATION window. FLAG_NOT_TOUCH_MODAL lets touches outside it
     * reach the windows behind. setUpView casts context to Activity, so an Activity is expected
     * here.
     */
    public static void showPopupWindow(final Context context) {
        try {
            if (isShown) {
                return;
            }
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mView = setUpView(context);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSPARENT;
            //窗口的宽和高

            params.width = 0;

            params.height = 0;
            params.gravity = Gravity.CENTER;
            // isShown is set only after addView succeeds. If addView throws, the flag stays false
            // and a later call tries again.
            mWindowManager.addView(mView, params);
            isShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the overlay view. Its key listener finishes the host activity on the back key and
     * consumes that event, while every other key is passed on.
     */
    private static View setUpView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_float_window, null);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // The listener sees both key-down and key-up, so finish() can be requested
                    // twice in a row.
                    case KeyEvent.KEYCODE_BACK:
                        Activity activity = (Activity) context;
                        if (activity != null) activity.finish();
                        return true;
                    default:
                        return false;
                }
            }
        });
        return view;
    }

    /**
     * Removes the overlay only when it was added and the view still exists. mView is not cleared,
     * and the next showPopupWindow inflates a new view anyway.
     */
    public static void removePopwindow() {
        try {
            if (isShown && mView != null) {
                mWindowManager.removeView(mView);
                isShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only drops references. Nothing is dismissed or removed, and isShown is not reset. Call
     * close() and removePopwindow() first if anything may still be on screen.
     */
    public static void onDestroy() {
        dialog = null;
        mView = null;
        mWindowManager = null;
    }

    /**
     * Warning variant of the custom-layout dialog with no icon. msg is parsed as HTML and its view
     * is hidden when msg is empty. The TextView buttons do not dismiss the dialog unless the
     * caller's listeners call close().
     */
    public static void showWarnDialog(final Activity context,
                                      final String title,
                                      final String msg,
                                      final String subMeg,
                                      final String confirm,
                                      final String cancel,
                                      final View.OnClickListener confirmListener,
                                      final View.OnClickListener cancelListener,
                                      final boolean isCancelable) {
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    Builder builder = new Builder(context, R.style.MaterialDialogTheme);
                    View view = LayoutInflater.from(context).inflate(R.layout.dwd_warn_dialog_layout, null);
                    builder.setView(view);
                    TextView messageView = view.findViewById(R.id.dwd_msg_view);
                    TextView confirmView = view.findViewById(R.id.dwd_confirm_view);
                    TextView cancelView = view.findViewById(R.id.dwd_cancel_view);
                    TextView subMsgView = view.findViewById(R.id.dwd_sub_msg_view);
                    TextView titleView = view.findViewById(R.id.dwd_dialog_title);
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        // msg is always treated as HTML in this method.
                        messageView.setText(Html.fromHtml(msg));
                        messageView.setVisibility(View.VISIBLE);
                    } else {
                        messageView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(subMeg)) {
                        subMsgView.setVisibility(View.VISIBLE);
                        subMsgView.setText(subMeg);
                    }
                    // The cancel view's final visibility is set by the following block in every
                    // case.
                    if (!TextUtils.isEmpty(confirm)) {
                        confirmView.setText(confirm);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        confirmView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(cancel)) {
                        cancelView.setText(cancel);
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        cancelView.setVisibility(View.GONE);
                    }
                    confirmView.setOnClickListener(confirmListener);
                    cancelView.setOnClickListener(cancelListener);
                    dialog = builder.create();
                    dialog.setCancelable(isCancelable);
                    dialog.show();
                }
            });

        } catch (Exception e) {
            // Only failures in posting the Runnable reach this log. Errors inside run() surface on
            // the UI thread instead.
            Log.e("CustomDialog", e.getMessage());
        }
    }
}
