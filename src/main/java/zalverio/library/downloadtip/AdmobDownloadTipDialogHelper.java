/*
 * Shows a yes/no download confirmation dialog for an activity and reports the user's choice
 * through DownloadTipResultListener. The dialog is either a stock AlertDialog or an
 * AdmobDownloadTipDialog, chosen by whether AdmAdConfig supplies a custom layout resource. The
 * dialog is held only through a weak reference, so this helper does not keep it alive.
 * showDownloadTipDialog builds and caches a dialog on demand, dismissDialog hides the cached one,
 * and releaseDialog also drops it so the next show builds afresh.
 */
package zalverio.library.downloadtip;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.event.AdmSingleClickListener;
import zalverio.library.widget.dialog.AdmobDownloadTipDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 显示下载确认提示对话框
 */
public class AdmobDownloadTipDialogHelper {

    /**
     * Weakly held, so a dialog that has been garbage collected is simply rebuilt on the next show.
     */
    private WeakReference<Dialog> dialogWeakReference;
    /**
     * Applied to every dialog this helper builds; the no-argument constructor sets both this and
     * canceledOnTouchOutside to true.
     */
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;

    /**
     * Read at click time, so a listener set after the dialog is shown still gets the result; when
     * null, clicks only close the dialog.
     */
    private DownloadTipResultListener downloadTipResultListener;

    public AdmobDownloadTipDialogHelper() {
        this(true, true);
    }

    public AdmobDownloadTipDialogHelper(boolean cancelable, boolean canceledOnTouchOutside) {
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDownloadTipResultListener(DownloadTipResultListener downloadTipResultListener) {
        this.downloadTipResultListener = downloadTipResultListener;
    }

    public void showDownloadTipDialog(Activity activity) {
        // An existing dialog is shown again as it is, unless it belongs to another activity.
        Dialog dialog = dialogWeakReference == null ? null : dialogWeakReference.get();
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            // A layout resource of 0 means no custom layout is configured, so the stock
            // AlertDialog is used.
            if (AdmAdConfig.getInstance().getDownLoadTipLayoutRes() == 0) {
                dialog = createDefaultDialog(activity);
            } else {
                dialog = createCustomDialog(activity);
            }
        }
        dialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was built or it has been collected; the reference is kept so
        // the same dialog can be shown again.
        if (dialogWeakReference != null && dialogWeakReference.get() != null) {
            dialogWeakReference.get().dismiss();
        }
    }

    public void releaseDialog() {
        dismissDialog();
        // Clearing the reference forces the next showDownloadTipDialog to build a new dialog, even
        // for the same activity.
        dialogWeakReference = null;
    }

    // 创建自定义布局的对话框
    private Dialog createCustomDialog(Activity activity) {
        AdmobDownloadTipDialog dialog = new AdmobDownloadTipDialog(activity);
        dialog.setOwnerActivity(activity);
        // Cancelling with back or an outside touch closes the dialog without calling the listener,
        // in both dialog kinds.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Each custom button dismisses the cached dialog itself before reporting false or true to
        // the listener.
        dialog.setNegativeClickListener(new AdmSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
                if (downloadTipResultListener != null) {
                    downloadTipResultListener.onDownloadTipResult(false);
                }
            }
        });
        dialog.setPositiveClickListener(new AdmSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
                if (downloadTipResultListener != null) {
                    downloadTipResultListener.onDownloadTipResult(true);
                }
            }
        });
        dialogWeakReference = new WeakReference<>(dialog);
        return dialog;
    }

    // 创建默认的AndroidSDK的对话框
    private Dialog createDefaultDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载安装提示");
        builder.setMessage("是否开始下载安装这个APP？");
        // AlertDialog buttons close the dialog on their own, so these handlers only report the
        // choice.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (downloadTipResultListener != null) {
                    downloadTipResultListener.onDownloadTipResult(false);
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (downloadTipResultListener != null) {
                    downloadTipResultListener.onDownloadTipResult(true);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogWeakReference = new WeakReference<>(dialog);
        return dialog;
    }

    public interface DownloadTipResultListener {

        // 下载结果：binfo，true表示下载，false表示不下载
        void onDownloadTipResult(boolean binfo);

    }
}
