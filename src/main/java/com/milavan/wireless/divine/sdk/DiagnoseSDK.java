/*
 * Holds the process-wide diagnostics entry point as one eagerly created instance, reached through
 * static accessors. The two-argument init stores the context, initialises the diagnose service
 * support, registers a telephony signal listener, builds the OkHttp client and restores the
 * simple-mode flag from shared preferences; the three-argument one also stores the network
 * service. updateSlsNetConfig, setSimpleMode and the signal listener read the context, and the
 * download reads the client. The API filter and white lists are static lowercase sets that the
 * config only adds to. The config is read from a private file named after the URL path, and is
 * downloaded and cached when that file is absent.
 */
package com.milavan.wireless.divine.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.log.CNLog;
import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.device.DeviceEvaluator;
import com.milavan.wireless.divine.device.bean.Evaluator;
import com.milavan.wireless.divine.device.interfaces.DeviceLevelListener;
import com.milavan.wireless.divine.jank.SkateConfig;
import com.milavan.wireless.divine.jank.SkateInitializer;
import com.milavan.wireless.divine.jank.SkateReporter;
import com.milavan.wireless.divine.jankimp.DefaultSkateConfig;
import com.milavan.wireless.divine.jankimp.DefaultSkateReporter;
import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.plugin.data.SlsNetConfigPOJO;
import com.milavan.wireless.divine.plugin.util.CollectionInfoUtil;
import com.milavan.wireless.divine.plugin.util.NetUtil;
import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.divine.sdk.electric.power.ElecManager;
import com.milavan.wireless.divine.sdk.tool.HttpLogInterceptor;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.support.DiagnoseServiceSupport;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DiagnoseSDK {

    /**
     * Simple class name, used as the log tag by the signal listener.
     */
    public static final String TAG = DiagnoseSDK.class.getSimpleName();

    /**
     * Created when the class loads, so instance() never returns null, though its context and
     * services stay unset until init.
     */
    private static DiagnoseSDK instance = new DiagnoseSDK();

    /**
     * Set only by init; getContext, updateSlsNetConfig, setSimpleMode and
     * registerNetworkStrengthListen all dereference it.
     */
    private Context context;

    /**
     * Filled lazily by getDiagnoseService when nothing was set.
     */
    private DiagnoseService diagnoseService;

    /**
     * Null until the three-argument init or setNetService; getNetService hands out a logging stub
     * meanwhile.
     */
    private INetService netService;

    private boolean isDebug = false;

    /**
     * Defaults to true; the collection methods below return early when it is false.
     */
    private boolean isOpen = true;

    // 采集日志，net 会关心过滤的接口
    private static HashSet<String> filterNetApis = new HashSet<>();
    // 采集的接口白名单
    private static HashSet<String> whiteNetApis = new HashSet<>();
    // false：采集接口的请求和响应数据；true：简单采集，只采集接口状态
    private static boolean isSimpleMode = true;
    // 采集接口敏感字段
    private static String[] filterDataFields = new String[0];

    private DiagnoseSDK() {
    }

    public static DiagnoseSDK instance() {
        return instance;
    }

    /**
     * 模块接入诊断工具统一入口
     */
    public void init(Context context, DiagnoseConfig config) {
        // The context must be stored first, because registerNetworkStrengthListen reads it to get
        // the telephony service.
        this.context = context;

        DiagnoseServiceSupport.instance().init(config);
        // 注册网络信号强度检测
        registerNetworkStrengthListen();
        initOkhttp3();
        // Restores the value saved by setSimpleMode, defaulting to true (status-only collection)
        // when nothing was ever saved.
        SharedPreferences sls_net_config = context.getSharedPreferences("sls_net_config", Context.MODE_PRIVATE);
        isSimpleMode = sls_net_config.getBoolean("simple_mode", true);
    }

    /**
     * Same steps as the two-argument init, plus storing the network service so getNetService
     * returns it instead of the stub.
     */
    public void init(Context context, DiagnoseConfig config, INetService netService) {
        this.context = context;
        this.netService = netService;

        DiagnoseServiceSupport.instance().init(config);
        // 注册网络信号强度检测
        registerNetworkStrengthListen();
        initOkhttp3();
        SharedPreferences sls_net_config = context.getSharedPreferences("sls_net_config", Context.MODE_PRIVATE);
        isSimpleMode = sls_net_config.getBoolean("simple_mode", true);
    }

    /**
     * 设备信息初始化 业务方调用
     */
    public void initDevice() {
        DeviceEvaluator.instance.init();
    }

    public Evaluator getEvaluator() {
        return DeviceEvaluator.instance.getEvaluator();
    }

    public void registerLevelLister(DeviceLevelListener listener) {
        DeviceEvaluator.instance.registerLevelLister(listener);
    }

    public void removeLevelListener(DeviceLevelListener listener) {
        DeviceEvaluator.instance.removeLevelListener(listener);
    }

    /**
     * 添加页面卡顿检测
     */
    public void initJank(Application application, SkateConfig.DateSource dateSource, SkateReporter.Reporter callback, boolean enable, boolean isDebugMode, int debugJankTimeOut) {
        // A null data source or reporter falls back to the Default implementations; the timeout
        // and flags are passed through unchanged.
        SkateInitializer initializer = new SkateInitializer(application);
        initializer
                .bindDateSource(null == dateSource ? new DefaultSkateConfig() : dateSource)
                .bindReport(null == callback ? new DefaultSkateReporter() : callback)
                .needAutoMonitor(enable)
                .setDebugJankTimeOut(debugJankTimeOut)
                .isDebug(isDebugMode)
                .init();
    }

    /**
     * Called from init; every request made with this client, including the config download, passes
     * through HttpLogInterceptor.
     */
    private void initOkhttp3() {
        HTTP_CLIENT = new OkHttpClient.Builder()
                .addInterceptor(new HttpLogInterceptor())
                .build();
    }

    /**
     * 平台动态获采集接口白名单
     *
     * @param slsNetConfigUrl sls-config 文件下载地址
     */
    public void updateSlsNetConfig(String slsNetConfigUrl) {
        // A null or empty URL loads nothing.
        if (TextUtils.isEmpty(slsNetConfigUrl)) {
            return;
        }
        try {
            // Loads only while the white list is empty, so once any entry exists later calls
            // neither read the cache nor download.
            if (whiteNetApis.isEmpty()) {
                // The cache file name is the URL path with each slash turned into a dash, e.g.
                // /cfg/sls-config.json becomes -cfg-sls-config.json; host and query do not affect
                // the name.
                String fileName = Uri.parse(slsNetConfigUrl).getPath().replaceAll("/", "-");
                // Throws FileNotFoundException when no cached copy exists, which sends control to
                // the download branch below.
                FileInputStream fis = context.openFileInput(fileName);
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are appended without their line breaks before the whole text is parsed as
                // one JSON document.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis))) {
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                }
                // The anonymous TypeReference subclass carries the target type to fastjson.
                SlsNetConfigPOJO netConfigPOJO = JSONObject.parseObject(stringBuilder.toString(), new TypeReference<SlsNetConfigPOJO>() {
                });
                // Both setters add to the existing sets rather than replacing them.
                setFilterNetApis(netConfigPOJO.getFilterApiList().toArray(new String[0]));
                // Simple mode takes the report-request-and-response list as the white list, full
                // mode takes the ignore list, so what whiteNetApis means depends on the mode at
                // load time.
                setWhiteNetApis((isSimpleMode() ? netConfigPOJO.getReportRequestAndResponseApiList() : netConfigPOJO.getIgnoreRequestAndResponseApiList()).toArray(new String[0]));
            }
        } catch (FileNotFoundException fileNotFoundException) {
            // The download is asynchronous, so the lists are filled later in its callback, not
            // before this method returns.
            downloadSlsNetConfig(slsNetConfigUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures are only printed and reported with code -1; the lists stay as they
            // were.
            SlsStatTool.reportSls("", "read_sls_net_config", false, "-1", "读取sls_net_config失败：" + e.getMessage(), null);
        }
    }

    /**
     * 删除无用的sls-config配置文件
     */
    private void deleteUselessSlsNetConfig() {
        // Deletes the first private file whose name contains sls-config and then stops scanning.
        String[] fileList = context.fileList();
        for (String fileName : fileList) {
            if (fileName.contains("sls-config")) {
                context.deleteFile(fileName);
                break;
            }
        }
    }

    private void downloadSlsNetConfig(String slsNetConfigUrl) {
        // Both headers declare UTF-8 JSON.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json;charset=UTF-8");
        hashMap.put("Accept", "application/json;charset=UTF-8");

        Request request = new Request.Builder().url(slsNetConfigUrl).headers(Headers.of(hashMap)).build();
        // enqueue runs the callback on an OkHttp worker thread, so the static sets are updated off
        // the caller's thread.
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                reportDownLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A missing body counts as a download failure.
                if (body == null) {
                    reportDownLoadFailed();
                    return;
                }
                ResponseBody responseBody = response.body();
                // Non-2xx responses take the else branch, which closes the body and reports
                // failure.
                if (response.isSuccessful()) {
                    Writer writer = null;
                    String logContent = null;
                    if (null != responseBody) {
                        // string() reads the whole body and closes it.
                        logContent = responseBody.string();
                        // An empty body is reported as a parse failure and nothing is cached.
                        if (TextUtils.isEmpty(logContent)) {
                            SlsStatTool.reportSls("", "download_sls_net_config", false, "-1", "下载sls_net_config解析失败：body is null", null);
                            return;
                        }

                        try {
                            SlsNetConfigPOJO netConfigPOJO = JSONObject.parseObject(logContent, new TypeReference<SlsNetConfigPOJO>() {
                            });
                            // Lists are applied before the old cache is deleted and the new one
                            // written, so a parse error leaves the old file in place and writes no
                            // new one.
                            setFilterNetApis(netConfigPOJO.getFilterApiList().toArray(new String[0]));
                            setWhiteNetApis((isSimpleMode() ? netConfigPOJO.getReportRequestAndResponseApiList() : netConfigPOJO.getIgnoreRequestAndResponseApiList()).toArray(new String[0]));

                            // Removes an earlier cached config, which may be the very file
                            // rewritten just below.
                            deleteUselessSlsNetConfig();
                            String fileName = Uri.parse(slsNetConfigUrl).getPath().replaceAll("/", "-");
                            // MODE_PRIVATE replaces any existing file of this name.
                            writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
                            writer.write(logContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SlsStatTool.reportSls("", "download_sls_net_config", false, "-1", "下载sls_net_config解析失败：" + e.getMessage(), null);
                        } finally {
                            // Closing flushes the written JSON to the file.
                            if (writer != null) {
                                writer.close();
                            }
                        }
                    }
                } else {
                    body.close();
                    reportDownLoadFailed();
                }
            }
        });
    }

    /**
     * Shared by the network-failure, null-body and non-2xx paths.
     */
    private void reportDownLoadFailed() {
        SlsStatTool.reportSls("", "download_sls_net_config", false, "-1", "下载sls_net_config失败", null);
    }

    /**
     * Assigned by initOkhttp3; null until init has run.
     */
    private OkHttpClient HTTP_CLIENT;

    /**
     * Applies the low-power settings, then gives ElecManager the debug flag and upload count with
     * two fixed booleans, and starts its check with the config's application and business
     * parameters.
     */
    public void initPowerMode(PowerConfig powerConfig) {
        LowPowerManager.getInstance()
                .setBaseLine(powerConfig.baseLine)
                .setDisableDialog(powerConfig.disableDialog)
                .setDisableToast(powerConfig.disableToast)
                .setEnable(powerConfig.lowPowerEnable)
                .setMaxOp(powerConfig.maxOp)
                .setMinOp(powerConfig.minOp)
                .setMaxOpTime(powerConfig.maxOpTime)
                .setLightRate(powerConfig.lightRate)
                .setLightRateOff(powerConfig.lightRateOff)
                .setDebug(powerConfig.debug);


        ElecManager.getInstance()
                .setConfig(powerConfig.debug, powerConfig.uploadCount, false, true);
        CNLog.v("ElecManager  " + "config: " + "uploadCount:" + powerConfig.uploadCount);
        ElecManager.getInstance()
                .startCheck(powerConfig.application, powerConfig.bizParam);

    }

    /**
     * Static access to the instance context; null until init.
     */
    public static Context getContext() {
        return instance.context;
    }


    public static void setOpen(boolean open) {
        instance.isOpen = open;
    }

    /**
     * Checked by every collection method below before any data is stored.
     */
    public static boolean isOpen() {
        return instance.isOpen;
    }

    public static void setDebug(boolean debug) {
        instance.isDebug = debug;
    }

    public static boolean isDebug() {
        return instance.isDebug;
    }


    /**
     * 提供网络连接服务
     */
    public INetService getNetService() {
        // Without a service a new stub is returned on each call; it only logs an error and sends
        // nothing.
        if (null == netService) {
            return new INetService() {
                @Override
                public void asyncConnect(IMTOPDataObject data, Class clazz) {
                    Log.e("DiagnoseSDK", "INetService is not init");
                }
            };
        }
        return netService;
    }

    public void setNetService(INetService netService) {
        this.netService = netService;
    }

    /**
     * Returns the live set, so callers see later additions.
     */
    public static HashSet<String> getFilterNetApis() {
        return filterNetApis;
    }

    public static void setFilterNetApis(String[] netApis) {
        // Null or empty arrays are ignored; entries are lowercased before adding, so lookups must
        // use lowercase names, and duplicates collapse in the set.
        if (null == netApis || netApis.length == 0) {
            return;
        }
        for (String api : netApis) {
            DiagnoseSDK.filterNetApis.add(api.toLowerCase());
        }
    }

    public static HashSet<String> getWhiteNetApis() {
        return whiteNetApis;
    }

    /**
     * Same rules as setFilterNetApis: additions only, lowercased, null or empty input ignored.
     */
    public static void setWhiteNetApis(String[] netApis) {
        if (null == netApis || netApis.length == 0) {
            return;
        }
        for (String api : netApis) {
            DiagnoseSDK.whiteNetApis.add(api.toLowerCase());
        }
    }

    /**
     * Returns the stored array itself.
     */
    public static String[] getFilterDataFields() {
        return filterDataFields;
    }

    /**
     * Replaces the whole array; a null argument is stored as given.
     */
    public static void setFilterDataFields(String[] filterDataFields) {
        DiagnoseSDK.filterDataFields = filterDataFields;
    }

    public void setDiagnoseService(DiagnoseService diagnoseService) {
        this.diagnoseService = diagnoseService;
    }

    public DiagnoseService getDiagnoseService() {
        // The first call with nothing set stores DiagnoseServiceSupport's instance, so later calls
        // return that same field.
        if (null == diagnoseService) {
            diagnoseService = DiagnoseServiceSupport.instance();
            return DiagnoseServiceSupport.instance();
        }
        return diagnoseService;
    }

    /**
     * 生成 stat 实例
     */
    public static StatPlugin createStat() {
        // Each call builds a separate StatPlugin.
        return new StatPlugin();
    }

    /**
     * @return true：简单采集，只采集接口状态；false：采集接口的请求和响应数据
     */
    public static boolean isSimpleMode() {
        return isSimpleMode;
    }

    public void setSimpleMode(boolean simpleMode) {
        // An unchanged value returns before the context is touched; any real change needs init to
        // have stored the context.
        if (isSimpleMode == simpleMode) {
            return;
        }
        isSimpleMode = simpleMode;
        SharedPreferences.Editor slsNetConfig = context.getSharedPreferences("sls_net_config", Context.MODE_PRIVATE).edit();
        slsNetConfig.putBoolean("simple_mode", simpleMode);
        // apply writes the preference asynchronously; the in-memory flag is already updated.
        slsNetConfig.apply();
    }

    /**
     * 收集基础信息
     */
    public static void collectionBasicInfo(Map map) {
        // When collection is switched off the map is dropped; otherwise its entries merge into the
        // shared info map, overwriting equal keys.
        if (!isOpen()) {
            return;
        }
        CollectionInfoUtil.getCollectionInfo().putAll(map);
    }

    /**
     * 收集基础信息
     */
    public static void eventTrackingCollectionBasicInfo(Map map) {
        // Same gate, but the entries go to the separate event-tracking map.
        if (!isOpen()) {
            return;
        }
        CollectionInfoUtil.getEventTrackingCollectionInfo().putAll(map);
    }

    /**
     * 添加定制化信息到日志上
     */
    public static void addCollectionAction(ICollectionInfo iCollectionInfo) {
        // Gated by isOpen like the basic-info methods.
        if (!isOpen()) {
            return;
        }
        CollectionInfoUtil.addCollectionAction(iCollectionInfo);
    }

    /**
     * 添加定制化信息到日志上
     */
    public static void addEventTrackingCollectionAction(ICollectionInfo iCollectionInfo) {
        // Same gate, registering on the event-tracking side.
        if (!isOpen()) {
            return;
        }
        CollectionInfoUtil.addEventTrackingCollectionAction(iCollectionInfo);
    }

    /**
     * Copies the five values into DefaultSlsConfig's static fields as given, without checks.
     */
    public static void newSlsConfig(String project, String accesskeyid, String accesskeysecret, String endpoint, String logstore) {
        DefaultSlsConfig.project = project;
        DefaultSlsConfig.accesskeyid = accesskeyid;
        DefaultSlsConfig.accesskeysecret = accesskeysecret;
        DefaultSlsConfig.logstore = logstore;
        DefaultSlsConfig.endpoint = endpoint;
    }

    /**
     * Optional; null until setSlsConfigInter is called.
     */
    private static ISlsConfigInter iSlsConfigInter;

    public static void setSlsConfigInter(ISlsConfigInter sConfigInter) {
        iSlsConfigInter = sConfigInter;
    }

    public static ISlsConfigInter getSlsConfigInter() {
        return iSlsConfigInter;
    }

    // 检测网络信号强度
    public static TelephonyManager mTelephonyManager;
    public static PhoneStatListener mPhoneStatListener;

    /**
     * Called from init; exceptions from listen are logged and swallowed so init carries on.
     */
    public void registerNetworkStrengthListen() {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStatListener = new PhoneStatListener();
        try{
            mTelephonyManager.listen(mPhoneStatListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }catch (Exception e){
            CNLog.v("registerNetworkStrengthListen error:" + e.getMessage());
        }
    }

    /**
     * Stops callbacks with LISTEN_NONE and relies on registerNetworkStrengthListen having set both
     * static fields.
     */
    public static void unRegisterNetworkListen() {
        mTelephonyManager.listen(mPhoneStatListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Inner class, so each listener keeps a reference to the outer instance.
     */
    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthChanged(int asu) {
            super.onSignalStrengthChanged(asu);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getLevel exists only from API 23 (M), hence the version check; the level is
                    // only logged.
                    int level = signalStrength.getLevel();
                    Log.i(TAG, "network strength = " + level);
                }

                int cdmaDbm = signalStrength.getCdmaDbm();
                int evdoDbm = signalStrength.getEvdoDbm();
                Log.i(TAG, "network strength cdmaDb = " + cdmaDbm);
                Log.i(TAG, "network strength evdoDbm = " + evdoDbm);

                int gsmASU = signalStrength.getGsmSignalStrength();
                // Converts the GSM ASU reading to dBm as 2 × ASU − 113; e.g. ASU 15 gives 30 − 113
                // = −83.
                int dbm = (2 * gsmASU) - 113;
                System.out.println("dbm===========" + dbm);
                Log.i(TAG, "network strength dbm = " + dbm);

                // The network type and a level derived from it and the raw GSM ASU are stored in
                // NetUtil; any exception here is logged and kept inside the callback.
                String networkType = NetUtil.getNetworkType(DiagnoseSDK.getContext());
                NetUtil.setNetworkType(networkType);
                NetUtil.setNetworkStrength(NetUtil.getNetworkStrengthLevel(networkType, gsmASU));
            }catch (Exception e){
                CNLog.v("onSignalStrengthsChanged error:" + e.getMessage());
            }

        }
    }
}
