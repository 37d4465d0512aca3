/*
 * Shows a confirm-or-cancel prompt before a download and reports the choice through
 * DownloadTipResultListener. showDownloadTipDialog reuses the dialog held in dialogRef or builds
 * either a system AlertDialog or a DownloadTipDialog, chosen by the layout resource from
 * ADMobGenSDK. Both builders store the new dialog in dialogRef, which dismissDialog and
 * releaseDialog then act on. The two cancel flags are fixed at construction and applied to every
 * dialog built.
 */
package cn.ixdania.admobgensdk.ad.downloadtip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.biz.widget.DownloadTipDialog;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;

import java.lang.ref.WeakReference;

public class DownloadTipDialogHelper {

    /**
     * Receives true from the confirm button and false from the cancel button; closing the dialog
     * by back press or an outside touch calls neither.
     */
    public interface DownloadTipResultListener {
        void onDownloadTipResult(boolean isAllow);
    }

    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;

    /**
     * Held weakly so this helper does not keep the dialog, and through it the activity, reachable;
     * once the reference is cleared, the next show builds a new dialog.
     */
    private WeakReference<Dialog> dialogRef;
    private DownloadTipResultListener resultListener;

    public DownloadTipDialogHelper() {
        // The defaults let the dialog close by back press and by touching outside it.
        this(true, true);
    }

    public DownloadTipDialogHelper(boolean cancelable, boolean canceledOnTouchOutside) {
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * The field is read at click time, so a listener set after the dialog is shown still receives
     * that dialog's result.
     */
    public void setDownloadTipResultListener(DownloadTipResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 显示下载提示弹框
     */
    public void showDownloadTipDialog(Activity activity) {
        // A dialog is built only when none exists, it has been collected, or it belongs to another
        // activity. A layout resource of 0 means no custom layout, so the system AlertDialog is used.
        Dialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            if (ADMobGenSDK.instance().getDownLoadTipLayoutRes() == 0) {
                dialog = showAlertDialog(activity);
            } else {
                dialog = showCustomDialog(activity);
            }
        }

        dialog.show();
    }
    
    public void dismissDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
    }

    public void releaseDialog() {
        dismissDialog();
        // Clearing the reference forces the next showDownloadTipDialog call to build a fresh
        // dialog, even for the same activity.
        dialogRef = null;
    }

    /**
     * 应用内实现的弹窗
     */
    private Dialog showCustomDialog(Activity activity) {
        DownloadTipDialog dialog = new DownloadTipDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        dialog.setOnCancelClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismisses before reporting, so the listener runs with the dialog already closed;
                // the AlertDialog path relies on the platform dismissing the dialog on button
                // clicks.
                dismissDialog();
                if (resultListener != null) {
                    resultListener.onDownloadTipResult(false);
                }
            }
        });
        dialog.setOnConfirmClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
                if (resultListener != null) {
                    resultListener.onDownloadTipResult(true);
                }
            }
        });

        // Stored before returning so dismissDialog and later show calls can reach this dialog.
        dialogRef = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * 系统默认弹窗
     */
    private Dialog showAlertDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载安装提示");
        builder.setMessage("是否开始下载安装这个APP？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (resultListener != null) {
                    resultListener.onDownloadTipResult(false);
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (resultListener != null) {
                    resultListener.onDownloadTipResult(true);
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        dialogRef = new WeakReference<>(dialog);
        return dialog;
    }
}
