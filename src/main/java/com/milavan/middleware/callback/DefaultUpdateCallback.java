/*
 * Handles the result of an update check. onPostExecute runs safeOnPostExecute and only prints any
 * exception it throws. safeOnPostExecute decodes the response body into ResponseData, then uses
 * updateInfo.pri and the current network type to pick one outcome: show a prompt dialog, start
 * UpdateService for a silent download, or do nothing. showDialog relies on mBuilder, which
 * safeOnPostExecute creates on each call. startService builds the shared static loading dialog,
 * then sends an Intent carrying the download URLs, md5, switch flags and file name. Forced prompts
 * finish the Activity after either button is pressed.
 */
package com.milavan.middleware.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.milavan.wireless.cnmiddleware.R;

public class DefaultUpdateCallback implements IUpdateCallback {
    private static String TAG = "DefaultUpdateCallback";
    /**
     * The loading dialog and its text view are static, so all instances share them;
     * initLoadingDialog reuses them while both are non-null and built from the same context.
     */
    public static Dialog DIALOG;
    public static TextView DIALOG_TEXTVIEW;
    /**
     * Recreated at the start of every safeOnPostExecute; showDialog does nothing while this is
     * still null.
     */
    private AlertDialog.Builder mBuilder;
    private ILogger logger;
    /**
     * Consulted only for NOT_DISTURB_A, so an automatic check with that priority is not prompted
     * by that branch.
     */
    private boolean isManual;
    /**
     * Passed unchanged to the service as extra_patch_is_switch_on; isMd5On goes the same way as
     * extra_md5_is_switch_on.
     */
    private boolean isPatchOn;
    private boolean isMd5On;

    public DefaultUpdateCallback(boolean isManual, boolean isPatchOn, boolean isMd5On) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        this.isManual = isManual;
        this.isPatchOn = isPatchOn;
        this.isMd5On = isMd5On;
    }

    @Override
    public void execute(Context context, Object object) {
        // do nothing
    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");
    }

    @Override
    public void onPostExecute(Context context, Object object) {
        // Exceptions from decoding, resource lookup or dialog creation are printed here, so the
        // caller never sees them.
        try {
            safeOnPostExecute(context, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void safeOnPostExecute(Context context, Object object) {
        logger.logd(TAG, "update->onPostExecute");
        // Built before the type checks so that every later showDialog call in this pass has a
        // builder.
        mBuilder = new AlertDialog.Builder(context);
        if (context == null || object == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }
        //判断data数据是否有效
        if (!(object instanceof ANResponse)) {
            // instanceof is false for null, so a null result also ends here after logging.
            logger.logd(TAG, "response类型不正确");
            return;
        }
        final ANResponse data = (ANResponse) object;
        //网络请求
        if (!data.getNetworkIsSuccess()) {
            // A failed request only shows a short error_network toast; no dialog or service
            // follows.
            Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            return;
        }
        //得到返回值
        final ResponseData responseData = Utils.byte2Object(data.getNetworkResponseByteBody());
        //有新版本，需要更新
        if (responseData.hasAvailableUpdate) {
            // Each branch compares updateInfo.pri as a string, and a value that matches no branch
            // does nothing; for example FORCE_TYPE prompts with isForce true, while
            // PRI_NORMAL_TYPE prompts with it false.
            if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), responseData.updateInfo.pri) && isManual) {
                // 勿扰模式A:不主动提醒，可手动检测
                logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + responseData.updateInfo.version);
                showDialog(context, responseData, false);
            } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), responseData.updateInfo.pri)) {
                // 静默更新C:不区分网络，全静默更新
                logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + responseData.updateInfo.version);
                // 静默更新
                startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseData);
            } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), responseData.updateInfo.pri)) {
                //提示更新
                logger.logd(TAG, "提示更新：有新版本，version: " + responseData.updateInfo.version);
                showDialog(context, responseData, false);
            } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), responseData.updateInfo.pri)) {
                //强制更新
                logger.logd(TAG, "强制更新：有新版本，version: " + responseData.updateInfo.version);
                showDialog(context, responseData, true);
            } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), responseData.updateInfo.pri)) {
                // 勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测
                logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + responseData.updateInfo.version);
                // NOT_DISTURB_B prompts only on wifi; on any other network type nothing happens.
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    showDialog(context, responseData, false);
                }
            } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), responseData.updateInfo.pri)) {
                // 静默更新A:仅wifi下静默更新，在非wifi下无更新
                logger.logd(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + responseData.updateInfo.version);
                // SILENT_A downloads silently on wifi and otherwise skips the update entirely.
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    //wifi
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseData);
                }
            } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), responseData.updateInfo.pri)) {
                // 静默更新B:在wifi下静默更新，在非wifi下提示更新
                logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + responseData.updateInfo.version);
                // SILENT_B downloads silently on wifi and falls back to a normal, non-forced
                // prompt on any other network.
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    //wifi
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), responseData);
                } else {
                    showDialog(context, responseData, false);
                }
            } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), responseData.updateInfo.pri)) {
                //自动检测更新+强更仅在wifi
                logger.logd(TAG, "强制更新：有新版本，version: " + responseData.updateInfo.version);
                // FORCE_WHEN_WIFI always prompts and is forced only on wifi; on a mobile network,
                // Cancel leaves the Activity open.
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                showDialog(context, responseData, NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type);
            }
        } else {
            logger.logd(TAG, "没有新版本");
            //没有新版本，此处不再处理
        }
    }

    /**
     * A null context or empty action skips everything here, including the loading dialog; the
     * download file name is derived from the full APK url, not the patch url.
     */
    private void startService(Context context, String action, ResponseData responseData) {
        if (context != null && !TextUtils.isEmpty(action)) {
            //开启加载Dialog
            initLoadingDialog(context);
            //开启service, 并传递参数。
            final String downLoadFileName = UpdateManager.getFileNameByString(responseData.updateInfo.url);
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction(action);
            intent.putExtra("extra_update_download_url", responseData.updateInfo.url);
            intent.putExtra("extra_update_download_url_patch", responseData.updateInfo.patchUrl);
            intent.putExtra("extra_update_apk_md5", responseData.updateInfo.md5);
            intent.putExtra("extra_md5_is_switch_on", isMd5On);
            intent.putExtra("extra_patch_is_switch_on", isPatchOn);
            intent.putExtra("extra_update_download_file_name", downLoadFileName);
            intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
            logger.logd(TAG, "update->startService");
            // Restricting the Intent to this app's own package keeps delivery inside the app.
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }

    }

    /**
     * Only an Activity context is finished; any other context makes the forced path a no-op.
     */
    private void exit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 初始化LoadingDialog
     */
    public void initLoadingDialog(Context context) {
        // Later calls with the same context keep the existing dialog and text view.
        if (DIALOG != null && DIALOG_TEXTVIEW != null
                && ((ContextWrapper) DIALOG.getContext()).getBaseContext() == context) {
            // Dialog wraps its context in a theme wrapper, so the base context is what gets
            // compared against the caller's.
            return;
        }

        // Inflated with no parent, so the layout params come from setContentView below.
        View v = LayoutInflater.from(context).inflate(R.layout.update_loading_dialog, null);// 得到加载view
        // The inner dialog_view layout, not the inflated root, becomes the dialog content.
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        DIALOG_TEXTVIEW = (TextView) v.findViewById(R.id.tipTextView);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_anim);
        // The spinner animation starts before the dialog exists, on the view that the dialog will
        // host.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // The dialog stays bound to the context passed on the call that built it.
        DIALOG = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        DIALOG.setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));// 设置布局
    }

    /**
     * 显示对话框
     *
     * @param context      context
     * @param responseData 数据
     * @param isForce      是否强制跟新
     */
    private void showDialog(final Context context, final ResponseData responseData, final boolean isForce) {
        // Reached in this class only from safeOnPostExecute, which sets the builder first.
        if (mBuilder == null) {
            return;
        }
        String downloadStr = context.getResources().getString(R.string.download_start);
        String backStr = context.getResources().getString(R.string.download_cancel);
        // The builder is reused, so each call overwrites the previous message and buttons before
        // creating a fresh dialog.
        mBuilder.setMessage(responseData.updateInfo.info);
        // Download starts the install service first, then dismisses the dialog, and on a forced
        // update finishes the Activity.
        mBuilder.setPositiveButton(downloadStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //开始下载
                        startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), responseData);
                        dialog.dismiss();
                        if (isForce) {
                            exit(context);
                        }
                    }
                });

        // Cancel also finishes the Activity when forced, so a forced update cannot be declined
        // while staying on the current screen.
        mBuilder.setNegativeButton(backStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //返回不与处理
                        dialog.dismiss();
                        if (isForce) {
                            exit(context);
                        }
                    }
                });
        mBuilder.create().show();
    }
}
