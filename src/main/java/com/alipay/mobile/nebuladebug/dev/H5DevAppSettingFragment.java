/*
 * Builds a developer settings screen from fragment_h5_dev_setting. initView binds the views and
 * fills an info line, then initClick attaches one debug action to each button. The actions are:
 * open the app info screen for the typed app id; force an app update through two update paths;
 * show whitelist and request-rate config in dialogs; take an app offline; copy the app database to
 * external storage and share it; upload logs; open web tool pages; and show the
 * RvToolsSettingFragment screen. The typed app id is saved to H5DevConfig in onPause and restored
 * in initView. Slow work runs on H5Utils executors, and results reach the main thread through
 * H5Utils.runOnMain or mHandler.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.framework.activity.TestMainActivity;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebuladebug.R;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5DevAppSettingFragment extends Fragment {
    public static final  String  TAG                  = "H5DevAppSettingFragment";
    /**
     * H5DevConfig key that keeps the typed app id between visits; onPause writes it and initView
     * reads it.
     */
    private static final String  H5_DEV_APPID_INPUT   = "h5_dev_appid_input";
    /**
     * Message code the upload worker posts after uploadLog returns; mHandler restores the button
     * when it arrives.
     */
    private static final int UPLOADAPPLOG_COMPLETE = 10;

    private Button buttonDoApp;
    private Button buttonH5Rpc;
    private Button getConfig;
    private Button getDbConfig;
    private Button perfTool;
    private EditText editAppId;
    private Button configEdit;
    private Button offline;
    private Button copyDb;
    private Button testCase;
    private Button mReplaceRIUCCore;
    private Button uploadApplog;
    private Button mGotoAriverToolsPage;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. The
     * background upload task reaches the button only by posting through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == UPLOADAPPLOG_COMPLETE) {
                uploadApplog.setText("上传applog");
                uploadApplog.setEnabled(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_h5_dev_setting, container, false);
        // initView must run before initClick, because initClick sets listeners on the fields that
        // initView assigns; in the other order those fields are still null.
        initView(rootView);
        initClick();

        return rootView;
    }

    private void initView(View rootView) {
        editAppId = (EditText) rootView.findViewById(R.id.h5_edit_appId);
        // Restores the last typed app id, or an empty string the first time.
        String inputAppId = H5DevConfig.getStringConfig(H5_DEV_APPID_INPUT, "");
        editAppId.setText(inputAppId);

        buttonH5Rpc = (Button) rootView.findViewById(R.id.h5_rpc);

        boolean h5appCenterPre = H5Utils.getConfigBoolean(getActivity(), "appcenter_pre");
        Uri uri = H5UrlHelper.parseUrl(H5NetworkUtil.getGWFURL(getActivity()));
        TextView h5InfoView = (TextView) rootView.findViewById(R.id.h5_dev_info_view);
        // Info line: version, the appcenter_pre flag shown as on/off text, and the host of the
        // gateway URL.
        h5InfoView.setText(new StringBuilder().append(H5Utils.getVersion()).append(" 预发展台: ").append(h5appCenterPre ? "开" : "关").append("\n网关: ").append(uri.getHost()).toString());

        buttonDoApp = (Button) rootView.findViewById(R.id.h5_do_app);
        getConfig = (Button) rootView.findViewById(R.id.h5_get_config);
        getDbConfig = (Button) rootView.findViewById(R.id.h5_app_config);
        perfTool = (Button) rootView.findViewById(R.id.h5_perf_tool);
        configEdit = (Button) rootView.findViewById(R.id.config_edit);
        offline = (Button) rootView.findViewById(R.id.h5_offline);
        copyDb = (Button) rootView.findViewById(R.id.h5_copyDB);
        testCase = (Button) rootView.findViewById(R.id.h5_test_case);
        uploadApplog = (Button) rootView.findViewById(R.id.h5_bugme_ext_uploadapplog_nebulaApp_debug);

        mReplaceRIUCCore = (Button) rootView.findViewById(R.id.replace_ri_uccore);
        mGotoAriverToolsPage = (Button) rootView.findViewById(R.id.goto_ariver_tools_page);
    }

    private String getInputAppId() {
        // Read from the EditText on each call, so every action uses the current text and not the
        // saved value.
        return editAppId.getText().toString();
    }

    @Override
    public void onPause() {
        // Saved before super.onPause, so the id is kept whenever the fragment leaves the
        // foreground, including when an activity started from here covers it.
        H5DevConfig.setStringConfig(H5_DEV_APPID_INPUT, getInputAppId());
        super.onPause();
    }

    private void initClick() {
        buttonDoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input does nothing; otherwise the info activity opens for that id.
                if (!TextUtils.isEmpty(getInputAppId())) {
                    startActivity(H5DevAppInfoActivity.newIntent(v.getContext(), getInputAppId()));
                }
            }
        });

        buttonH5Rpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApp();
            }
        });

        getConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five whitelist keys are read from the wallet config and shown together,
                // unformatted, in one dialog.
                String aliWhiteList = H5WalletWrapper.getConfig("h5_AliWhiteList");
                String alipayWhiteList  = H5WalletWrapper.getConfig ("h5_AlipayWhiteList");
                String seriousAliWhiteList  = H5WalletWrapper.getConfig ("h5_SeriousAliWhiteList");
                String partnerWhiteList = H5WalletWrapper.getConfig ("h5_PartnerWhiteList");
                String rpcWhiteList = H5WalletWrapper.getConfig ("h5_rpcWhiteList");

                AlertDialog.Builder gateWayConfig = new AlertDialog.Builder (getActivity ());
                gateWayConfig.setMessage (
                        "config：h5_AliWhiteList "+ aliWhiteList
                                + "\nconfig：h5_AlipayWhiteList " + alipayWhiteList
                                + "\nconfig：h5_SeriousAliWhiteList " + seriousAliWhiteList
                                + "\nconfig：h5_PartnerWhiteList " + partnerWhiteList
                                + "\nconfig：h5_SeriousAliWhiteList " + seriousAliWhiteList
                                + "\nconfig：h5_rpcWhiteList " + rpcWhiteList + "\n"
                );
                gateWayConfig.show ();
            }
        });

        getDbConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5AppCenterService appService = H5ServiceUtils.getAppCenterService();
                // Nothing is shown when there is no app center service. Otherwise the dialog lists
                // the three request rates, then every key of configExtra parsed as JSON; e.g.
                // {"a":"1"} adds the line "- a: 1". When parseObject returns null, no further
                // lines are added.
                if (appService != null) {
                    int strict = appService.getAppDBService().getStrictReqRate();
                    double normal = appService.getAppDBService().getNormalReqRate();
                    double limit = appService.getAppDBService().getLimitReqRate();
                    String configExtra = appService.getAppDBService().getConfigExtra();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("- normalReqRate: ").append(normal);
                    stringBuilder.append("\n- limitReqRate: ").append(limit);
                    stringBuilder.append("\n- strictReqRate: ").append(strict);
                    JSONObject jsonObject = H5Utils.parseObject(configExtra);
                    if (jsonObject != null) {
                        for(String key : jsonObject.keySet()) {
                            stringBuilder.append("\n- ").append(key).append(": ").append(jsonObject.getString(key));
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(stringBuilder.toString());
                    builder.show();
                }
            }
        });

        perfTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("http://h5test.example/perf/h5performance.html");
            }
        });

        configEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), H5DevConfigEditActivity.class);
                getActivity().startActivity(intent);
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a short toast, and a throw from showing that toast is
                // logged.
                if (TextUtils.isEmpty(editAppId.getText())) {
                    try {
                        Toast.makeText(H5Utils.getContext(), "appId is null", Toast.LENGTH_SHORT).show();
                    } catch (Throwable throwable) {
                        H5Log.e(TAG, throwable);
                    }
                } else {
                    // The offline request goes through the app provider when one is registered;
                    // the toast after it is shown either way.
                    H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
                    if (h5AppProvider != null) {
                        h5AppProvider.offlineFromOpenPlat(getInputAppId());
                    }
                    Toast.makeText(H5Utils.getContext(), "下线成功，杀进程后生效", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file copy runs on the IO executor, and the share chooser is started back on
                // the main thread. A null path, meaning external storage isn't mounted, shows
                // nothing.
                H5Utils.getExecutor("IO").execute(new Runnable() {
                    @Override
                    public void run() {
                        final File path = copyDataBaseToSD();
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (path == null) {
                                    return;
                                }
                                Toast.makeText(H5Utils.getContext(), "分享数据库文件到其他软件", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The copied file is offered to any receiving app through
                                // ACTION_SEND with a wildcard MIME type.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
                                intent.setType("*/*");
                                startActivity(Intent.createChooser(intent, "Share"));
                            }
                        });
                    }
                });
            }
        });

        testCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TestMainActivity.class);
                getActivity().startActivity(intent);
            }
        });

        uploadApplog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled during the upload so repeated taps can't start parallel
                // uploads; mHandler re-enables it.
                uploadApplog.setText("上传中...");
                uploadApplog.setEnabled(false);

                H5Utils.getExecutor("RPC").execute(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is null once the fragment is detached. In that case no
                        // upload runs and no completion message is sent, so the button stays
                        // disabled.
                        if (getActivity() != null) {
                            new H5BugmeApplogUploader(getActivity(), "Android-Nebula").uploadLog();
                            mHandler.sendEmptyMessage(UPLOADAPPLOG_COMPLETE);
                        } else {
                            H5Log.e("H5BugmeApplogUploader", "mContext == null");
                        }
                    }
                });
            }
        });

        mReplaceRIUCCore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("https://render.example/p/s/UCcoreList/www/private.html");
            }
        });

        mGotoAriverToolsPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RvToolsSettingFragment ariverFragment = new RvToolsSettingFragment();
                // RvToolsSettingFragment is added on top in fragment_content and pushed on the
                // back stack, so Back returns to this screen.
                getFragmentManager().beginTransaction().add(R.id.fragment_content, ariverFragment).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Does nothing without an app provider. Otherwise it shows a progress dialog, then works on
     * the URGENT executor. It first refreshes stages through the env provider and toasts the
     * result on the main thread. It then requests the typed app id through NXResourceUtils, and
     * then through the provider. Only the provider path's callback dismisses the dialog.
     */
    private void updateApp() {
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("request...");
            progressDialog.show();
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                @Override
                public void run() {
                    final H5EnvProvider h5EnvProvider = (H5EnvProvider) H5Utils.getProvider(H5EnvProvider.class.getName());
                    if (h5EnvProvider != null) {
                        // updateStagesForTool runs synchronously on the worker thread; its result
                        // is held in a final local so the main-thread toast can read it.
                        final boolean updateStage = h5EnvProvider.updateStagesForTool();

                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), "更新展台结果: " + updateStage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    // Both update paths receive the same id. An empty id is passed to
                    // NXResourceUtils unchanged, while updateWithNebula then sets no app map.
                    String appId = getInputAppId();
                    updateWithNebulaX(appId);
                    updateWithNebula(appId, progressDialog, h5AppProvider);
                }
            });
        }
    }

    private void updateWithNebulaX(String appId) {
        try {
            // The three boolean flags are passed to NXResourceUtils.updateApp as given. Each
            // callback toasts on the main thread only while the activity exists and isn't
            // finishing. If the call itself throws, the error is logged and the caller still goes
            // on to updateWithNebula.
            NXResourceUtils.updateApp(appId, true, true, false, new UpdateAppCallback(){

                @Override
                public void onSuccess(List<AppModel> list) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), "req nebulax success", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void onError(final UpdateAppException e) {
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), "req nebulax error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
            });
        } catch (Throwable e) {
            H5Log.e("H5Log", "update error", e);
        }
    }

    private void updateWithNebula(String appId, final ProgressDialog progressDialog, H5AppProvider h5AppProvider) {
        H5UpdateAppCallback h5UpdateAppCallback = new H5UpdateAppCallback() {
            @Override
            public void onResult(final boolean b, final boolean b1) {
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "req result：" + b, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Every update started here forces an RPC request and AMR download.
        H5UpdateAppParam.Builder builder = H5UpdateAppParam
                .newBuilder()
                .setForceRpc(true)
                .setDownLoadAmr(true)
                .setUpdateCallback(h5UpdateAppCallback);

        // With an app id, the map pairs that id with the version the provider reads from wallet
        // config, so the request names that one app. With an empty id, the builder gets no app
        // map.
        if (!TextUtils.isEmpty(appId)) {
            Map<String, String> appMap = new HashMap<String, String>();
            appMap.put(appId , h5AppProvider.getWalletConfigNebulaVersion(appId));
            builder.setAppMap(appMap);
        }

        h5AppProvider.updateApp(builder.build());
    }

    /**
     * Copies the nebula_app database file to nebula_app.db at the root of external storage using
     * FileChannel.transferTo. It returns null only when external storage isn't mounted. After a
     * logged copy exception it still returns the destination File. The method is static and is
     * called from the IO worker started by the copy button.
     */
    public static File copyDataBaseToSD() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // sd is the source database file in the app's database directory, and data is the
        // destination file on external storage.
        File sd = new File(H5Utils.getContext().getDatabasePath("nebula_app") + ".db");
        File data = new File(Environment.getExternalStorageDirectory(), "nebula_app.db");
        FileChannel src = null;
        FileChannel dst = null;
        try {
            // Any earlier copy is deleted and recreated, so the transfer starts from an empty
            // file.
            H5FileUtil.delete(data);
            data.createNewFile();
            src = new FileInputStream(sd).getChannel();
            dst = new FileOutputStream(data).getChannel();
            src.transferTo(0, src.size(), dst);
        } catch (Exception e) {
            H5Log.e(TAG, "copy dataBase to SD error.");
            e.printStackTrace();
        } finally {
            try {
                // The channels are closed in finally, so their file handles are released after
                // both success and failure.
                if (src != null) src.close();
                if (dst != null) dst.close();
            } catch (IOException e) {
                H5Log.e(TAG, e);
            }
        }
        return data;
    }

    /**
     * Starts an H5 page with the given URL, passing a null first argument to startPage. It does
     * nothing when no H5 service exists, and any throw is logged by its message only.
     */
    private void openPage(String value) {
        try {
            H5Service service = H5ServiceUtils.getH5Service();
            if (service != null) {
                Bundle h5Params = new Bundle();
                h5Params.putString("url", value);
                H5Bundle targetBundle = new H5Bundle();
                targetBundle.setParams(h5Params);
                service.startPage(null, targetBundle);
            }
        } catch (Throwable e) {
            H5Log.e(TAG, e.getMessage());
        }
    }
}
