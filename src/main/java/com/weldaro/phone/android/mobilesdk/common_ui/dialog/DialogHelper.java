/*
 * Shows alert dialogs, one progress dialog and several styled toasts for a single Activity. Every
 * UI step is posted through that activity's runOnUiThread as an SRunnable. One alert and one
 * progress dialog are tracked in fields. The show methods for them first post a dismiss of the
 * previous one and then post the build of the new one, so the two steps run on the UI thread in
 * that order. Toasts are built from inflated layouts into ToastCompat instances; only some of them
 * are kept in mToast where dismissAllToast can reach them. Each alert's title and message are also
 * recorded through InsightUtil.appendAction.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.insight.InsightUtil;
import com.weldaro.phone.android.mobilesdk.common_ui.R;
import com.weldaro.phone.android.mobilesdk.common_ui.safe.SRunnable;
import com.weldaro.phone.android.mobilesdk.common_ui.toast.CustomToast;
import com.weldaro.phone.android.mobilesdk.common_ui.toast.ToastCompat;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DialogHelper {
    /**
     * Host activity, used as the dialog and toast context and as the target of every runOnUiThread
     * call; all public methods except dp2px depend on it.
     */
    private Activity mActivity;
    /**
     * Last toast created by toast, toastCN(String, int) or toastCenter(msg, period, context);
     * toasts built in local variables by the other methods are not stored here, so dismissAllToast
     * cannot cancel them.
     */
    private ToastCompat mToast;
    /**
     * Holds the GenericProgressDialog from showProgressDialog; it is written and cleared only
     * inside runnables on the UI thread.
     */
    private AlertDialog mProgressDialog;
    /**
     * Alert from alert or customAlert, cleared by dismissAlertDialog; a new alert replaces the
     * reference after the old one's dismiss has been posted.
     */
    private AlertDialog mAlertDialog;
    /**
     * Cancelled and cleared together with mToast in dismissAllToast.
     */
    private CustomToast mCustomToast;

    public DialogHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Same as the full alert overload with isCanceledOnTouchOutside set to false.
     */
    public void alert(final String title, final String msg, final String positive,
                      final DialogInterface.OnClickListener positiveListener, final String negative,
                      final DialogInterface.OnClickListener negativeListener) {
        alert(title,
                msg,
                positive,
                positiveListener,
                negative,
                negativeListener,
                false);
    }

    public void alert(final String title, final String msg, final String positive,
                      final DialogInterface.OnClickListener positiveListener, final String negative,
                      final DialogInterface.OnClickListener negativeListener,
                      final Boolean isCanceledOnTouchOutside) {
        // Posted before the build runnable below, so on the UI thread the previous alert is
        // dismissed before the new one replaces mAlertDialog.
        dismissAlertDialog();

        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                // The activity can start finishing between posting and running; showing a dialog
                // on a finishing activity's window can fail, so the build is skipped.
                if (mActivity == null || mActivity.isFinishing())
                    return;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NormalDialog);
                    if (title != null) {
                        builder.setTitle(title);
                    }
                    if (msg != null) {
                        // Messages containing a closing html or font tag are rendered as HTML, so
                        // "<font color='red'>Hi</font>" shows red text; "Hi" without tags is set
                        // as plain text.
                        if (msg.contains("</html>") || msg.contains("</font>")) {
                            builder.setMessage(Html.fromHtml(msg));
                        } else {
                            builder.setMessage(msg);
                        }

                    }
                    // Null button labels leave that button out; a null listener with a label gives
                    // a button that only closes the dialog.
                    if (positive != null) {
                        builder.setPositiveButton(positive, positiveListener);
                    }
                    if (negative != null) {
                        builder.setNegativeButton(negative, negativeListener);
                    }

                    // show() creates and displays in one step; the flags below are applied to the
                    // live dialog, and setCancelable(false) runs last so the back key cannot
                    // cancel this alert.
                    mAlertDialog = builder.show();
                    mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                    mAlertDialog.setCancelable(false);
                    // HashMap accepts null values, so a null title or msg is logged as null.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("title", title);
                    params.put("msg", msg);
                    InsightUtil.appendAction("alert", params);

                } catch (Exception e) {
                    // Any failure while building or showing is printed and swallowed; callers get
                    // no signal and mAlertDialog may be left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    public void customAlert(final String title, final String msg, final String positive,
                            final View.OnClickListener positiveListener, final String negative, final View.OnClickListener negativeListener,
                            final Boolean isCanceledOnTouchOutside, final boolean isCanceledBackClick) {

        dismissAlertDialog();

        mActivity.runOnUiThread(new SRunnable() {
            @Override
            public void safeRun() {
                if (mActivity == null || mActivity.isFinishing())
                    return;
                try {
                    // Title, message and both buttons are always set here. A null msg throws at
                    // contains, which the catch swallows, so no dialog appears.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NormalDialogButtonStyle);
                    builder.setTitle(title);

                    // Only a closing font tag selects HTML rendering here; a message with just
                    // "</html>" is shown as raw text, unlike alert.
                    if (msg.contains("</font>")) {
                        builder.setMessage(Html.fromHtml(msg));
                    } else {
                        builder.setMessage(msg);
                    }


                    // Wraps the View listener in a dialog listener and passes a null view, so
                    // listeners must not read their argument. A null listener throws when its
                    // button is pressed, outside this try block.
                    builder.setNegativeButton(negative,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    negativeListener.onClick(null);
                                }
                            });
                    builder.setPositiveButton(positive,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    positiveListener.onClick(null);
                                }
                            });

                    // Cancelable is left at the dialog default here, so the back key cancels this
                    // alert unless the key listener below is installed.
                    mAlertDialog = builder.create();
                    mAlertDialog.show();
                    mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("title", title);
                    params.put("msg", msg);
                    InsightUtil.appendAction("customAlert", params);

                    // When back presses must not close the dialog, the listener consumes
                    // KEYCODE_BACK for both key down and up; returning false for other keys leaves
                    // them to normal handling.
                    if (!isCanceledBackClick) {

                        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void toast(final String msg, final int period) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                // Null or empty messages show nothing.
                if (TextUtils.isEmpty(msg))
                    return;
                // Stored in mToast so dismissAllToast can cancel it; a newer toast from the
                // tracking methods overwrites the reference.
                mToast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                // Inflated with no parent, so the layout's root layout params are not applied to
                // the toast view.
                View v = inflater.inflate(R.layout.transient_notification, null);
                final TextView tv = (TextView) v.findViewById(android.R.id.message);
                tv.setText(msg);

                mToast.setView(v);
                mToast.setDuration(period);
                // CENTER with a y offset of 200 pixels places the toast below the middle of the
                // screen.
                mToast.setGravity(Gravity.CENTER, 0, 200);
                mToast.show();
            }
        });

    }

    /**
     * Toast:中文统一样式Toast UI，summary： 也可根据需求随时扩展
     *
     * @param messageType msg type 消息类型 0:仅显示文字 1：成功消息 2：警告消息 3：网络消息 4：金币消息
     * @param msg         message content 消息内容
     * @param period      show time period 时段
     */
    public void toastCN(final int messageType, final String msg, final int period) {
        // Type 0 goes to the text-only layout; every other value goes to the image layout, where
        // only 1 to 4 pick an icon.
        if (messageType == 0) {
            toastCN(msg, period);
        } else {
            toastImageCN(messageType, msg, period);
        }

    }

    /**
     * Toast的样式：中文 仅显示文字
     *
     * @param msg    message content消息内容
     * @param period show time period
     */
    public void toastCN(final String msg, final int period) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                // Tracked in mToast like toast(), but uses the cn_toast layout and its own message
                // view id.
                mToast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View v = inflater.inflate(R.layout.cn_toast, null);
                final TextView tv = (TextView) v.findViewById(R.id.message_view);
                tv.setText(msg);
                mToast.setView(v);
                mToast.setDuration(period);
                mToast.setGravity(Gravity.CENTER, 0, 200);
                mToast.show();
            }
        });
    }

    /**
     * 带图片的Toast 1:成功消息 2:警告消息 3：网络重试 4: 金币消息
     *
     * @param messageType Toast的类型 (类型 0:仅显示文字 1:成功消息 2:警告消息 3：网络重试 4: 金币消息)
     * @param msg         message Content
     * @param period      period show time
     */
    public void toastImageCN(final int messageType, final String msg, final int period) {

        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                // Local toast that is not tracked, so dismissAllToast cannot cancel it.
                ToastCompat toast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View v = inflater.inflate(R.layout.cn_toast_image, null);
                //初始化toast view
                TextView tv = (TextView) v.findViewById(R.id.message_view);
                ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
                // Case 0 is reached only when toastImageCN is called directly; it switches the
                // view to wrap content and hides the icon. Values outside 0 to 4 match no case,
                // and the image view keeps whatever the layout gives it.
                switch (messageType) {
                    case 0:
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        imageView.setVisibility(View.GONE);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.toast_success_icon);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.toast_fail_icon);
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.toast_network_icon);
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.toast_gold_icon);
                        break;

                }
                tv.setText(msg);
                toast.setView(v);
                toast.setDuration(period);
                toast.setGravity(Gravity.CENTER, 0, 200);
                toast.show();
            }
        });
    }

    /**
     * Same layout as toast() but with a zero offset, so the toast sits at the exact centre; built
     * locally and not tracked.
     */
    public void toastCenter(final String msg, final int period) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                ToastCompat toast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View v = inflater.inflate(R.layout.transient_notification, null);
                final TextView tv = (TextView) v.findViewById(android.R.id.message);
                tv.setText(msg);

                toast.setView(v);
                toast.setDuration(period);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    /**
     * Like toastCenter but inflates transient_notification_center; also untracked.
     */
    public void toastWithCenter(final String msg, final int period) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                ToastCompat toast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View v = inflater.inflate(R.layout.transient_notification_center, null);
                final TextView tv = (TextView) v.findViewById(android.R.id.message);
                tv.setText(msg);

                toast.setView(v);
                toast.setDuration(period);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    /**
     * Builds and inflates with the caller's context instead of the activity, while still posting
     * through mActivity's UI thread; the result is tracked in mToast.
     */
    public void toastCenter(final String msg, final int period, final Context context) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                mToast = new ToastCompat(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater.inflate(R.layout.transient_notification, null);
                final TextView tv = (TextView) v.findViewById(android.R.id.message);
                tv.setText(msg);

                mToast.setView(v);
                mToast.setDuration(period);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });

    }

    public void toastWithImage(final String msg, final int period, final boolean isSuccess) {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                if (TextUtils.isEmpty(msg))
                    return;
                ToastCompat toast = new ToastCompat(mActivity);
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View v = inflater.inflate(R.layout.transient_notification_with_image, null);
                final TextView tv = (TextView) v.findViewById(android.R.id.message);
                final ImageView img = (ImageView) v.findViewById(R.id.image);
                // true selects the hook icon and false the fail icon.
                if (isSuccess) {
                    img.setImageResource(R.drawable.dwd_toast_hook);
                } else {
                    img.setImageResource(R.drawable.dwd_fail_icon);
                }
                tv.setText(msg);

                toast.setView(v);
                toast.setDuration(period);
                toast.setGravity(Gravity.CENTER, 0, 200);
                toast.show();
            }
        });

    }

    /**
     * Replaces the context a view holds by writing View's private mContext field through
     * reflection; if the field is missing or inaccessible the stack trace is printed and the view
     * keeps its context.
     */
    private static void setContext(View view, Context context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(final boolean needProgressBar, final String msg) {
        // Cancelable, with no cancel listener.
        showProgressDialog(msg, true, null, needProgressBar);
    }

    public void showProgressDialog(final String msg) {
        // Cancelable, no cancel listener, and the progress bar is shown.
        showProgressDialog(msg, true, null, true);
    }

    public void showProgressDialog(final String msg,
                                   final boolean cancelable, final DialogInterface.OnCancelListener cancelListener, final boolean needProgressBar) {
        // Posted first, so any earlier progress dialog is dismissed on the UI thread before the
        // new one is assigned.
        dismissProgressDialog();

        // The outer check avoids posting at all for a finishing activity; the inner check repeats
        // it because finishing may begin while the runnable is queued.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new SRunnable() {

                @Override
                public void safeRun() {
                    if (mActivity == null || mActivity.isFinishing())
                        return;
                    try {
                        mProgressDialog = new GenericProgressDialog(mActivity);
                        mProgressDialog.setMessage(msg);
                        ((GenericProgressDialog) mProgressDialog).setProgressVisiable(needProgressBar);
                        // When cancelable, the back key cancels the dialog and calls
                        // cancelListener, which may be null.
                        mProgressDialog.setCancelable(cancelable);
                        mProgressDialog.setOnCancelListener(cancelListener);
                        mProgressDialog.show();
                        // Applied after show, so tapping outside never cancels the progress
                        // dialog, even when it is cancelable.
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void dismissProgressDialog() {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                try {
                    // The field is cleared only when the dialog is showing and the activity is
                    // alive. A dialog that was already cancelled stays referenced until the next
                    // show replaces it.
                    if (mProgressDialog != null && mProgressDialog.isShowing() && !mActivity.isFinishing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                    // On failure the reference is dropped without a confirmed dismiss, so the next
                    // show starts clean.
                    mProgressDialog = null;
                }
            }
        });

    }

    public void dismissAlertDialog() {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                try {
                    // Same rule as dismissProgressDialog: only a showing dialog on a live activity
                    // is dismissed and cleared.
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !mActivity.isFinishing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                } catch (Exception e) {
                    mAlertDialog = null;
                }
            }
        });
    }

    public boolean isAlertDialogShowing() {
        // Reads the field directly on the calling thread, so an alert whose show or dismiss is
        // still queued on the UI thread is reported in its previous state.
        return mAlertDialog != null && mAlertDialog.isShowing() && !mActivity.isFinishing();
    }

    public void dismissAllToast() {
        mActivity.runOnUiThread(new SRunnable() {

            @Override
            public void safeRun() {
                try {
                    // Calls cancelAll on each tracked toast and then drops the reference; toasts
                    // built in local variables are not reached.
                    if (mToast != null) {
                        mToast.cancelAll();
                        mToast = null;
                    }

                    if (mCustomToast != null) {
                        mCustomToast.cancelAll();
                        mCustomToast = null;
                    }
                } catch (Exception e) {
                    // Any failure clears both references, so later calls start with no tracked
                    // toast.
                    mToast = null;
                    mCustomToast = null;
                }
            }
        });
    }

    public int dp2px(int dp, Context ctx) {
        // Converts with the display density and truncates toward zero: 16 dp at density 2.0 gives
        // 32, and 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx
                .getResources().getDisplayMetrics());
    }
}
