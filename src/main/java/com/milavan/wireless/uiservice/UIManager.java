/*
 * Singleton front for loading dialogs, toasts and alerts. Loading dialogs are kept in a map keyed
 * by their activity's hash code, so each activity has at most one. A dismiss listener removes the
 * map entry, and an activity-destroyed lifecycle callback dismisses any dialog left open. Image
 * toasts go through the static UIServiceAdapter when one is set and otherwise fall back to a plain
 * toast. init registers the lifecycle hook and sets up Toaster.
 */
package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.milavan.wireless.toast.ToastParams;
import com.milavan.wireless.toast.Toaster;

import java.util.HashMap;
import java.util.Map;

public class UIManager {

    private static UIManager instance = new UIManager();

    public static UIManager getInstance() {
        return instance;
    }

    private UIManager(){}

    /**
     * Shared by showLoading, hideLoading and the lifecycle callback; entries are removed only by a
     * dialog's dismiss listener.
     */
    private Map<Integer, LoadingProgressDialog> mDialogMap = new HashMap<Integer, LoadingProgressDialog>();


    /**
     * Stores the adapter in the static field, registers the lifecycle hook, and initialises
     * Toaster for the toast methods below.
     */
    public void init(Application application,UIServiceAdapter _uiServiceAdapter) {
        uiServiceAdapter = _uiServiceAdapter;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Uses the same key as showLoading; dismissing fires the dialog's dismiss
                // listener, which removes the map entry.
                int id = activity.hashCode();
                if (mDialogMap.containsKey(id)) {
                    mDialogMap.get(id).dismiss();
                }
            }
        });

        Toaster.init(application);

    }

    /**
     * If the activity already has a dialog, only its message changes, so isMask matters only when
     * a new dialog is created. A null or finishing activity shows nothing, and any exception is
     * swallowed.
     */
    public void showLoading(final Activity activity, String message, boolean isMask) {
        try {
            if (activity != null && !activity.isFinishing()) {

                final int id = activity.hashCode();
                int style;
                if (isMask) {
                    style = R.style.DialogMask;
                } else {
                    style = R.style.TransparentDialog;
                }

                if (!mDialogMap.containsKey(id)) {
                    final LoadingProgressDialog dialog = new LoadingProgressDialog(activity, style);
                    dialog.setMessage(message);
                    // The captured id lets the listener remove exactly this activity's entry,
                    // however the dialog is dismissed.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mDialogMap.remove(id);
                        }
                    });
                    // The dialog is shown before it is stored, so if show throws, the map gets no
                    // entry and a later call can try again.
                    dialog.show();
                    mDialogMap.put(id, dialog);
                }else{
                    mDialogMap.get(id).setMessage(message);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only dismisses the dialog; the dismiss listener set in showLoading removes the entry, and an
     * activity with no dialog is ignored.
     */
    public void hideLoading(Activity activity) {
        if(activity != null) {
            int id = activity.hashCode();
            if (mDialogMap.containsKey(id)) {
                mDialogMap.get(id).dismiss();
            }
        }
    }

    /**
     * Falls back to a plain toast when no adapter is set or the URL is empty. The adapter is read
     * at call time, so it may be assigned after init.
     */
    public void toast(final String msg,final int duration,String imageUrl) {
        if(uiServiceAdapter == null || TextUtils.isEmpty(imageUrl)){
            toast(msg,duration);
        }else{
            uiServiceAdapter.loadImage(imageUrl, new LoadImgCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if(bitmap != null) {
                        ToastParams params = new ToastParams();
                        params.text = msg;
                        params.style = new MyCustomToastStyle(R.layout.toast,bitmap);
                        params.duration = duration;
                        Toaster.show(params);
                    }
                }

                @Override
                public void onError() {
                    // When the image fails to load, the text is still shown, without an image.
                    toast(msg, duration);
                }
            });
        }
    }


    /**
     * imageIcon is a drawable resource id; -1 adds no image, which the two-argument overload
     * relies on.
     */
    public void toast(String msg,int duration,int imageIcon) {

        ToastParams params = new ToastParams();
        params.text = msg;
        params.style = new MyCustomToastStyle(R.layout.toast,imageIcon);
        params.duration = duration;
        Toaster.show(params);
    }

    public void toast(String msg,int duration) {
        toast(msg,duration,-1);
    }

    public void toast(String msg) {
        toast(msg,Toast.LENGTH_SHORT);
    }

    /**
     * Builds a two-button alert with an optional title and message. Each button reports "confirm"
     * or "cancel" to the listener, if there is one, and then dismisses. Empty button texts fall
     * back to fixed default labels. A null or finishing activity shows nothing, and exceptions are
     * swallowed.
     */
    public void alert(Activity activity, String title, String message, String positiveText, String negativeTextString, boolean canceledOnTouchOutside, final HxAlertListener listener) {
        try {
            if(activity != null && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.ThemeOverlay_Material_Dialog_Alert);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(message)) {
                    builder.setMessage(message);
                }
                builder.setPositiveButton(TextUtils.isEmpty(positiveText)?"确认":positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (listener != null) {
                            listener.onAction("confirm");
                        }
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(TextUtils.isEmpty(negativeTextString)?"取消":negativeTextString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (listener != null) {
                            listener.onAction("cancel");
                        }
                        dialog.dismiss();
                    }
                });
                // Both flags are set on the shown dialog. The key listener consumes the back key,
                // so the back key does not close the alert.
                AlertDialog dialog = builder.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }catch (Exception e){

        }


    }
    /**
     * Image loader for URL toasts. UIService.init passes this field's own value back into init,
     * which leaves it unchanged.
     */
    public static UIServiceAdapter uiServiceAdapter;




}
