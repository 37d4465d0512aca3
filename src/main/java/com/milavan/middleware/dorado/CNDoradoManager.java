/*
 * Lazily created singleton that wires the channel builder and CDSSContext together. init stores
 * the context and ttid, sets up the keep-alive and RPC channels, initialises CDSSContext with the
 * application context, and sets the device id and the foreground flag. It then registers a
 * listener that ignores results and pushes device key-values. getContext, and therefore
 * initCDSSParams, only has a context after init has run.
 */
package com.milavan.middleware.dorado;

import android.content.Context;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.MonitorListener;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.sdk.user.push.DoradoAccsService;
import com.milavan.wireless.dorado.module.channel.mtop.MtopChannel;
import com.ut.device.UTDevice;

/**
 * CNDoradoManager
 */
public class CNDoradoManager {
    private static final String TAG = CNDoradoManager.class.getSimpleName();

    private static CNDoradoManager instance;
    private Context context;
    private String ttid;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static CNDoradoManager getInstance() {
        if(instance == null) {
            instance = new CNDoradoManager();
        }

        return instance;
    }

    private CNDoradoManager() {
    }

    public Context getContext() {
        return context;
    }

    public static String getDoradoAccsServiceName() {
        return DoradoAccsService.class.getName();
    }

    public static void enterForeground() {
        AppLifecycle.enterForeground();
    }

    public static void bindUser(String userId) {
        CDSSContext.bindUser(userId);
    }

    /**
     * Always returns true; context must be non-null because getApplicationContext is called on it.
     */
    public boolean init(Context context, String doradoAppKey, String cdssAppKey, String cdssTtid, boolean debug) {
        this.context = context;
        this.ttid = cdssTtid;

        if (debug){
            CDSS.openDebugMode(); // 是否开启debug模式
        }

        // 设置Channel
        DoradoBuilder.getInstance()
                .setKeepAliveChannel(new AccsChannel(doradoAppKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService())
                .setRpcAliveChannel(new MtopChannel(context.getApplicationContext()));

        CDSSContext.init(context.getApplicationContext(), cdssAppKey);
        // The device id is read from the context passed in, not from its application context.
        CDSSContext.utdid = UTDevice.getUtdid(context); // UT 的 utdid
        CDSSContext.sAppOnForeground = true; // 设置app当前状态

        // 设置检测监听
        CDSS.setMonitorListener(new MonitorListener() {

            @Override
            public void onSuccess(String name) {
                // DO nothing
            }

            @Override
            public void onFailed(String name, String code, String errorMsg) {
           }
        });

        // Runs last, because it reads the context stored at the top of init and writes into the
        // CDSSContext set up above.
        initCDSSParams();

        return true;
    }

    /**
     * Skips all device parameters when no MilavanConfig instance exists.
     */
    private void initCDSSParams() {
        // With no config, neither the app version nor any device key is written, ttid included.
        MilavanConfig config = MilavanConfig.getInstance();
        if (config == null){
            return;
        }

        CDSSContext.setAppVersion(config.getAppVersion());
        CDSSContext.putKV(PhoneUtils.IMEI, PhoneUtils.getImei(getContext()));
        CDSSContext.putKV(PhoneUtils.SDK_VERSION, String.valueOf(PhoneUtils.getSDKVersion()));
        CDSSContext.putKV(PhoneUtils.MODEL, PhoneUtils.getModel());
        CDSSContext.putKV(PhoneUtils.BRAND, PhoneUtils.getBrand());
        CDSSContext.putKV(PhoneUtils.IS_YUN_OS, String.valueOf(PhoneUtils.isYunOS()));
        CDSSContext.putKV(PhoneUtils.VIRTUAL_MACHINE, PhoneUtils.getVirtualMachine());
        CDSSContext.putKV(PhoneUtils.IS_X86, String.valueOf(PhoneUtils.isX86CPU()));

        CDSSContext.putKV("ttid", this.ttid + config.getAppName() + config.getAppVersion());
    }
}
