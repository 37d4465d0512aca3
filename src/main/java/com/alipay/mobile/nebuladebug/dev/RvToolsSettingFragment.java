/*
 * Debug settings page with an offline-mode checkbox and a QR scan button that links the device to
 * an IDE tool. Both keep their state in ConfigService: the checkbox mirrors two config keys, and a
 * scan result is checked step by step before its link-group values are saved. The code does not
 * assume the scan callback runs on the main thread. Feedback therefore goes through showToast and
 * showDialog, which post to a main-looper handler when called from another thread.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebuladebug.R;

import java.util.HashMap;
import java.util.Map;

public class RvToolsSettingFragment extends Fragment {
    private static final String LOG_TAG = "RVTools_";
    /**
     * Bound to the main looper at construction and used only to move toast and dialog work onto
     * the UI thread.
     */
    private              Handler mUiHandler;

    public RvToolsSettingFragment() {
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rv_tools_setting, container, false);
        Button scan = view.findViewById(R.id.rv_tools_scan);

        // 离线模式开关
        CheckBox checkBox = view.findViewById(R.id.rv_tools_enable_offline_mode);
        // The initial state is set before the listener is attached, so restoring it does not write
        // the configs back.
        checkBox.setChecked(isChecked());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle writes the same value to both keys, keeping them in step with
                // isChecked, which needs both to be "true".
                ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface
                    (ConfigService.class.getName());

                Map<String, String> temp = new HashMap<>();
                RVLogger.d(LOG_TAG, "ta_rvtools_offline_mode=" + isChecked);
                temp.put("ta_rvtools_offline_mode", Boolean.toString(isChecked));
                temp.put("rvtoolsEnableOfflineMode", Boolean.toString(isChecked));
                service.saveConfigs(temp);
            }
        });


        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScanService scanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface
                    (ScanService.class.getName());
                // The current time in milliseconds, as a string, serves as the source id, so each
                // scan request gets a new one.
                String           sourceId    = String.valueOf(System.currentTimeMillis());

                ScanRequest scanRequest = new ScanRequest();

                //设置调用的扫码类型，这里是二维码
                scanRequest.setScanType(ScanRequest.ScanType.QRCODE);

                //设置回调源
                scanRequest.setSourceId(sourceId);

                // 设置扫码页面的标题内容
                scanRequest.setmTitleText("扫码连接IDE开发者工具");

                // 设置扫码页面的扫描内容栏的提示内容
                scanRequest.setViewText("请对准IDE开发者工具二维码");

                scanService.scan(scanRequest, new ScanCallback() {
                    @Override
                    public void onScanResult(boolean resultStatus, Intent data) {
                        // The checks run in order, and the first failure shows a toast and stops:
                        // scan status, a non-null data URI, the host, then a non-empty linkGroup.
                        // Nothing is saved unless all of them pass.
                        if (!resultStatus) {
                            showToast("扫码失败");
                            return;
                        }
                        Uri uri = data.getData();
                        if (uri == null) {
                            showToast("二维码内容为空");
                            return;
                        }

                        // The host is compared ignoring case; the scheme and path are not checked.
                        if (!"www.rvtools.test".equalsIgnoreCase(uri.getHost())) {
                            showToast("二维码host错误");
                            return;
                        }

                        // getQueryParameter returns the decoded value, or null when the parameter
                        // is absent.
                        String linkGroup = uri.getQueryParameter("linkGroup");
                        String requestLinkGroupTime = uri.getQueryParameter("requestLinkGroupTime");

                        if (TextUtils.isEmpty(linkGroup)) {
                            showToast("linkGroup为空");
                            return;
                        }

                        // 保存到配置中
                        ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface
                            (ConfigService.class.getName());

                        Map<String, String> temp = new HashMap<>();
                        RVLogger.d(LOG_TAG, "linkGroup=" + linkGroup + ", requestLinkGroupTime=" + requestLinkGroupTime);
                        temp.put("rvtools_ide_link_group", linkGroup);
                        // The request time is optional: it goes into the saved map only when
                        // present and non-empty, while the link group is always written.
                        if (!TextUtils.isEmpty(requestLinkGroupTime)) {
                            temp.put("rvtools_ide_link_group_request_time", requestLinkGroupTime);
                        }

                        service.saveConfigs(temp);
                        // Goes through showDialog so the dialog is built on the main thread even
                        // if this callback is not.
                        showDialog("扫码结果", "扫码成功，请在真机上进入被测试小程序");
                    }
                });
            }
        });
        return view;
    }

    /**
     * Checked only when both keys read "true" in any case; a missing key comes back null, and
     * equalsIgnoreCase(null) is false, so it counts as unchecked.
     */
    private boolean isChecked() {
        ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface
                (ConfigService.class.getName());
        String tamsOfflineMode = service.getConfig("ta_rvtools_offline_mode");
        String rvtoolsEnableOfflineMode = service.getConfig("rvtoolsEnableOfflineMode");
        return "true".equalsIgnoreCase(tamsOfflineMode) && "true".equalsIgnoreCase(rvtoolsEnableOfflineMode);
    }

    /**
     * On the main thread the toast shows at once; otherwise it is posted, and getActivity is read
     * only when the runnable runs.
     */
    private void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void showDialog(final String title, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialogInner(title, msg);
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogInner(title, msg);
                }
            });
        }
    }

    private void showDialogInner(String title, String msg) {
        // The dialog is non-cancelable, so a back press does not close it; the cancel listener and
        // the positive button both just dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).create();
        dialog.show();
    }
}
