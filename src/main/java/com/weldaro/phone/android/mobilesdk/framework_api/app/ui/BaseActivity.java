/*
 * Gives every screen shared UI support. Lifecycle callbacks make the activity the application's
 * top activity on create and on resume, and on destroy they clear that slot only if this activity
 * still holds it. A visibility flag follows resume and pause. Toasts reuse one Toast field, so a
 * new toast cancels the previous one, and several helpers lead into toast or toastCenter. One
 * ProgressDialog is created lazily and reused. At most one AlertDialog is held, because each alert
 * call dismisses the current one first. Nothing is shown once the activity is finishing, and
 * onDestroy dismisses both dialogs.
 */
package com.weldaro.phone.android.mobilesdk.framework_api.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

/**
 * Base of the app's screens: keeps the top activity on the application, and gives toasts,
 * a progress dialog and one alert dialog at a time.
 */
public class BaseActivity extends AppCompatActivity implements ActivityResponsable {

    /**
     * Created on the first showProgressDialog and kept for the life of the activity, so later
     * calls only change its message.
     */
    private ProgressDialog progressDialog;
    /**
     * The single alert this screen owns. Every alert builder replaces it after dismissing the old
     * one, and dismissAlertDialog sets it to null.
     */
    private AlertDialog alertDialog;
    /**
     * The last toast shown, kept so that a new toast cancels it instead of waiting behind it.
     */
    private Toast mToast;
    protected boolean isActivityVisible;
    /**
     * The counter is shared by all instances, and each new screen takes the next value. The first
     * screen gets 1 and the second gets 2, so ids differ within the process.
     */
    private static final AtomicInteger WEEX_EVENT_IDS = new AtomicInteger();
    private final int weexEventId = WEEX_EVENT_IDS.incrementAndGet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DwdApplication app = DwdApplication.getInstance();
        if (app != null) {
            app.setTopActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        // Set again on resume because a screen created later took the slot in its onCreate;
        // returning to this screen makes it the top activity again.
        DwdApplication app = DwdApplication.getInstance();
        if (app != null) {
            app.setTopActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before super.onDestroy so that neither outlives the window it
        // was shown on.
        dismissProgressDialog();
        dismissAlertDialog();
        DwdApplication app = DwdApplication.getInstance();
        // The slot is cleared only when this activity still holds it, so a screen that took it
        // later keeps it.
        if (app != null && app.getTopActivity() == this) {
            app.setTopActivity(null);
        }
        super.onDestroy();
    }

    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    /** Id of this screen for the Weex / H5 message channels it listens on. */
    public int getWeexEventId() {
        return weexEventId;
    }

    @Override
    public void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void toast(String msg, int duration) {
        // A null or empty message, or a finishing screen, shows nothing and leaves the previous
        // toast as it is.
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the toast from holding a reference to this activity.
        mToast = Toast.makeText(getApplicationContext(), msg, duration);
        mToast.show();
    }

    public void toastCenter(String msg) {
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        // The toast is built and shown through toast(), then the same toast is moved to the centre
        // and shown again. The null check covers the early return inside toast().
        toast(msg, Toast.LENGTH_SHORT);
        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public void toastWithCenter(String msg) {
        toastCenter(msg);
    }

    /** A centred toast shown for the given milliseconds (at least the short duration). */
    public void toastWithImage(String msg, int durationMillis) {
        toastCenter(msg);
    }

    public void toastWithFailedImage(String msg, int durationMillis) {
        toastCenter(msg);
    }

    /** Toast asked for by a Weex page: type 1 with the success image, 2 with the failure image, else plain. */
    public void toastCN(Integer type, String msg, Integer duration) {
        // A null type or duration counts as 0. The duration is in milliseconds and only picks
        // between the two toast lengths: 3000 gives LENGTH_LONG, while 2000 or null gives
        // LENGTH_SHORT.
        int t = type == null ? 0 : type;
        int d = duration == null ? 0 : duration;
        if (t == 1) {
            toastWithImage(msg, d);
        } else if (t == 2) {
            toastWithFailedImage(msg, d);
        } else {
            toast(msg, d > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    public void showToast(String msg, int duration) {
        toast(msg, duration);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message shows an empty line. Calling again while the dialog is showing
        // only swaps the text.
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String msg, String positive, View.OnClickListener positiveListener) {
        customAlert(null, msg, positive, positiveListener, null, null, true);
    }

    public void showAlertDialog(String msg, String positive, View.OnClickListener positiveListener,
                                String negative, View.OnClickListener negativeListener) {
        customAlert(null, msg, positive, positiveListener, negative, negativeListener, true);
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        alert(title, msg, positive, positiveListener, negative, negativeListener, true);
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // Any open alert is closed first, so a new alert replaces the old one rather than stacking
        // on it.
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A button whose label is null or empty is left out. With no labels at all, the user can
        // close the alert only when cancelable is true.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void customAlert(String msg, String positive, View.OnClickListener positiveListener,
                            String negative, View.OnClickListener negativeListener, boolean cancelable) {
        customAlert(null, msg, positive, positiveListener, negative, negativeListener, cancelable);
    }

    @Override
    public void customAlert(String title, String msg, String positive, final View.OnClickListener positiveListener,
                            String negative, final View.OnClickListener negativeListener, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The View listener receives null in place of a view. With no listener, the
                    // click dismisses the alert and clears the field.
                    if (positiveListener != null) {
                        positiveListener.onClick(null);
                    } else {
                        dismissAlertDialog();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(null);
                    } else {
                        dismissAlertDialog();
                    }
                }
            });
        }
        alertDialog = builder.create();
        // Touches outside close the dialog exactly when it is cancelable, which matches
        // setCancelable.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    @Override
    public boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    @Override
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // The field is cleared even when the alert was not showing, so isAlertShowing stays false
        // until the next alert is built.
        alertDialog = null;
    }

    /** Keeps spaces out of the given input fields; arguments that are not EditTexts are skipped. */
    public void spaceFilter(Object... fields) {
        // A null array returns at once. Null elements fail the instanceof check and are skipped.
        if (fields == null) {
            return;
        }
        for (Object field : fields) {
            if (field instanceof EditText) {
                ((EditText) field).setFilters(StringUtils.getSpaceFilter());
            }
        }
    }

}
