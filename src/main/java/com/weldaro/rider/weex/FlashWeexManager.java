/*
 * Sets up the app's Weex runtime and routes navigation to Weex or H5 pages using a downloadable
 * page list. init registers the custom modules, components and adapters, records the context,
 * files directory and app version, then loads the stored page list on a background thread, falling
 * back to the config bundled in assets. requestWeexConfig downloads a newer list when the version
 * differs; parseObject stores it, and the main-thread handler reloads mConfigList and posts a home
 * refresh. The routing methods match a URL path or an activity class name against mConfigList and
 * build an intent. That intent points at a cached bundle file when its timestamp matches the
 * stored one, and otherwise at the remote URL while downloadJs refreshes the cache. init must run
 * first, because every other method reads the fields it sets, and mConfigList stays null until a
 * load finishes.
 */
package com.weldaro.rider.weex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.audio.WXAudioModule;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.fastjson.JSON;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.router.RouterHelper;
import com.selraro.lib.dui.widget.DuiManager;
import com.weldaro.phone.android.mobilesdk.common_weex.constants.WeexConstants;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.DigestUtils;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.common_weex.constants.ActivityType;
import com.weldaro.phone.android.mobilesdk.common_weex.extend.component.input.DWXInput;
import com.weldaro.phone.android.mobilesdk.common_weex.extend.module.DNavBarModule;
import com.weldaro.phone.android.mobilesdk.common_weex.extend.module.DWXNotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.extend.module.WXEventModule;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfig;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfigResponse;
import com.weldaro.phone.android.mobilesdk.common_weex.rpc.http.DownLoaderTask;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.RefreshHomeEvent;
import com.weldaro.rider.event.WeexReloadNotifyEvent;
import com.weldaro.rider.svg.component.WXSvgContainer;
import com.weldaro.rider.svg.component.WXSvgPath;
import com.weldaro.rider.weex.extend.ble.BleLockV2Module;
import com.weldaro.rider.weex.activity.NetworkErrorActivity_;
import com.weldaro.rider.weex.milavan.WXCNUserModule;
import com.weldaro.rider.weex.extend.component.DWXRichText;
import com.weldaro.rider.weex.extend.component.DWXTextureMapView;
import com.weldaro.rider.weex.extend.component.WXAdMobileView;
import com.weldaro.rider.weex.extend.component.WXCheckPendingView;
import com.weldaro.rider.weex.extend.component.WXDynamicWaveView;
import com.weldaro.rider.weex.extend.component.WXGifView;
import com.weldaro.rider.weex.extend.component.WXNumberDecimal;
import com.weldaro.rider.weex.extend.component.WXSignatureView;
import com.weldaro.rider.weex.extend.component.map.WXMapCircleComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapInfoWindowComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapMarkerComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapPolyLineComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapPolygonComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapViewComponent;
import com.weldaro.rider.weex.extend.module.DAMapSearchModule;
import com.weldaro.rider.weex.extend.module.DWorkModule;
import com.weldaro.rider.weex.extend.module.DwdCNAccountModule;
import com.weldaro.rider.weex.extend.module.DwdMainTabModule;
import com.weldaro.rider.weex.extend.module.FlashModalModule;
import com.weldaro.rider.weex.extend.module.HYScannerModule;
import com.weldaro.rider.weex.extend.module.WXAccountModule;
import com.weldaro.rider.weex.extend.module.WXAudioPlayerModule;
import com.weldaro.rider.weex.extend.module.WXBleScanModule;
import com.weldaro.rider.weex.extend.module.WXCameraModule;
import com.weldaro.rider.weex.extend.module.WXCommonModule;
import com.weldaro.rider.weex.extend.module.WXIOTModule;
import com.weldaro.rider.weex.extend.module.WXLogAgentModule;
import com.weldaro.rider.weex.extend.module.WXOrderModule;
import com.weldaro.rider.weex.extend.module.WXOrderSettingModule;
import com.weldaro.rider.weex.extend.module.WXPICModule;
import com.weldaro.rider.weex.extend.module.WXPicVerifyCodeModule;
import com.weldaro.rider.weex.extend.module.WXPickersModule;
import com.weldaro.rider.weex.extend.module.WXPluginModule;
import com.weldaro.rider.weex.extend.module.WXQrCodeModule;
import com.weldaro.rider.weex.extend.module.WXRfidModule;
import com.weldaro.rider.weex.extend.module.WXRouterModule;
import com.weldaro.rider.weex.extend.module.WXSPInfoModule;
import com.weldaro.rider.weex.extend.module.WXSettingModule;
import com.weldaro.rider.weex.extend.module.WXSopModule;
import com.weldaro.rider.weex.extend.module.WXUserModule;
import com.weldaro.rider.weex.extend.module.fetch.WXFetchModule;
import com.weldaro.rider.weex.extend.module.map.WXMapModule;
import com.weldaro.rider.weex.extend.module.map.WXMapSearchModule;
import com.weldaro.rider.weex.extend.module.picker.CNWXPickerModule;
import com.weldaro.rider.weex.extend.module.stream.WXStreamModule2;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.weldaro.rider.weex.extend.adapter.DJSExceptionAdapter;
import com.weldaro.rider.weex.extend.adapter.DUserTrackAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.utils.WXJsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class FlashWeexManager {

    /**
     * Application context set by init; ConfigManager and ShareStoreHelper lookups in this class
     * pass it, so it must be set before any of them run.
     */
    private Context mContext;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static FlashWeexManager instance = new FlashWeexManager();

    /** Setting that points the Weex page list's host (the "./rider-weex/" prefix) at another server (e.g. a local one); unset uses the env's. */
    public static final String CONFIG_URL_PROPERTY = "milavan.weex.config.url";

    /**
     * Single-threaded queue shared by init's first load, readWeexConfig and readPresetWeexConfig,
     * so config parsing and storing run one at a time in submission order.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * App files directory; the downloaded weex_config and every cached bundle (named by the MD5 of
     * its jsFileUrl) are read from and written to here.
     */
    private String weexPath;
    /**
     * App version string passed with every stored-config read and write through ConfigManager.
     */
    private String appVersion;
    /**
     * Up to 15 bundle downloads from downloadJs run at once here; further tasks wait in the pool's
     * queue.
     */
    private ExecutorService downloadThreadPool = Executors.newFixedThreadPool(15);
    /**
     * Serializes requestWeexConfig's version check and config-download start so two calls do not
     * interleave.
     */
    private ExecutorService checkThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Page entries parsed from the stored config. It stays null until a load succeeds, and every
     * routing method falls back to a native intent, null or false while it is null. It is assigned
     * from the init background thread and from the main-thread handler.
     */
    private List<WeexConfig> mConfigList;

    public static FlashWeexManager getInstance() {
        return instance;
    }

    /**
     * Module registration comes first so it runs even when a later step fails. BindingX errors are
     * caught and printed so that the rest of init still runs.
     */
    public void init(Application application) {
        getInstance().initDwdWeex();
        try {
            BindingX.register();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = application.getApplicationContext();
        weexPath = mContext.getFilesDir().getPath();
        appVersion = PhoneUtils.getAppVersion(mContext);
        // The load is asynchronous, so right after init returns mConfigList may still be null and
        // routing falls back to native intents.
        executorService.execute(() -> {
            mConfigList = WXJsonUtils.getList(ConfigManager.getWeexConfig(mContext, appVersion),
                    WeexConfig.class);
            // Nothing parseable was stored for this app version, so the asset copy is queued; it
            // runs after this task on the same single thread and fills mConfigList through the
            // handler.
            if (mConfigList == null) {
                readPresetWeexConfig();
            }
        });
    }

    /**
     * 初始化dwdWeex
     */
    public void initDwdWeex() {
        // the rider's Weex reports (JS exceptions, page-load performance) go to the log agent
        WXSDKManager.getInstance().setIWXJSExceptionAdapter(new DJSExceptionAdapter());
        WXSDKManager.getInstance().setIWXUserTrackAdapter(new DUserTrackAdapter());
        // All registrations run in order inside one try. A WXException from any of them ends the
        // sequence there, so entries after it are not registered and nothing is reported.
        try {

            // Each string is the name Weex JS uses to require the module, so renaming one breaks
            // every page that calls it.
            WXSDKEngine.registerModule("DEvent", WXEventModule.class);
            WXSDKEngine.registerModule("DModal", FlashModalModule.class);
            WXSDKEngine.registerModule("DCommon", WXCommonModule.class);
            WXSDKEngine.registerModule("IOT", WXIOTModule.class);
            //rfid
            WXSDKEngine.registerModule("RFID", WXRfidModule.class);
            WXSDKEngine.registerModule("DRouter", WXRouterModule.class);
            WXSDKEngine.registerModule("DMainTab", DwdMainTabModule.class);
            WXSDKEngine.registerModule("DWork", DWorkModule.class);
            WXSDKEngine.registerModule("DRiderInfo", WXUserModule.class);
            WXSDKEngine.registerModule("DOrderSetting", WXOrderSettingModule.class);
            WXSDKEngine.registerModule("DPicVerifyCode", WXPicVerifyCodeModule.class);
            WXSDKEngine.registerModule("DSetting", WXSettingModule.class);
            WXSDKEngine.registerModule("DAccount", WXAccountModule.class);
            WXSDKEngine.registerModule("DPicker", WXPickersModule.class);
            //蓝牙扫描
            WXSDKEngine.registerModule("BLE_Scan", WXBleScanModule.class);
            // The name comes from a shared constant rather than a literal, so it must match what
            // the common Weex library's pages request.
            WXSDKEngine.registerModule(WeexConstants.Module.BLE_LOCK, BleLockV2Module.class);
            //图片上传器
            WXSDKEngine.registerModule("DWD_PIC", WXPICModule.class);
            WXSDKEngine.registerModule("DFetch",WXFetchModule.class);
            WXSDKEngine.registerModule("DCamera", WXCameraModule.class);
            WXSDKEngine.registerModule("DNavBar", DNavBarModule.class);
            WXSDKEngine.registerModule("DNotifyChannel",DWXNotifyModule.class);
            WXSDKEngine.registerModule("DOrder", WXOrderModule.class);
            WXSDKEngine.registerModule("DQrCode", WXQrCodeModule.class);
            WXSDKEngine.registerModule("DPlugin",WXPluginModule.class);
            WXSDKEngine.registerModule("DSPInfo", WXSPInfoModule.class);
            WXSDKEngine.registerModule("DMapSearchModule", WXMapSearchModule.class);
            WXSDKEngine.registerModule("DLogAgent", WXLogAgentModule.class);
            WXSDKEngine.registerModule("DAudioPlayer", WXAudioPlayerModule.class);
            WXSDKEngine.registerModule("CNAccount", DwdCNAccountModule.class);
            WXSDKEngine.registerModule("DWDSop", WXSopModule.class);

            // Component names are the tag names used in Weex templates.
            WXSDKEngine.registerComponent("DWavesView", WXDynamicWaveView.class);
            WXSDKEngine.registerComponent("DCheckPending", WXCheckPendingView.class);
            WXSDKEngine.registerComponent("DRichText", DWXRichText.class);
            // The same rich-text class serves two tag names, so both tags render identically.
            WXSDKEngine.registerComponent("DRichCellText", DWXRichText.class);
            WXSDKEngine.registerComponent("DInput", DWXInput.class);

            // amap
            WXSDKEngine.registerComponent("DAMapView", DWXTextureMapView.class);
            WXSDKEngine.registerModule("DAMapSearch", DAMapSearchModule.class);
            WXSDKEngine.registerComponent("DNumberDecimal", WXNumberDecimal.class);
            //svg
            WXSDKEngine.registerComponent("svg", WXSvgContainer.class);
            WXSDKEngine.registerComponent("path", WXSvgPath.class);
            //milavan picker
            WXSDKEngine.registerModule("picker", CNWXPickerModule.class);

            //milavan amap
            WXSDKEngine.registerModule("DMapViewModule", WXMapModule.class);
            WXSDKEngine.registerComponent("el-amap", WXMapViewComponent.class);
            WXSDKEngine.registerComponent("el-amap-marker", WXMapMarkerComponent.class);
            WXSDKEngine.registerComponent("el-amap-polyline", WXMapPolyLineComponent.class);
            WXSDKEngine.registerComponent("el-amap-polygon", WXMapPolygonComponent.class);
            WXSDKEngine.registerComponent("el-amap-ellipse", WXMapCircleComponent.class);
            WXSDKEngine.registerComponent("el-amap-info-window", WXMapInfoWindowComponent.class);

            WXSDKEngine.registerModule("audio", WXAudioModule.class);
            // Its two registrations may throw WXException, which is caught by the surrounding try
            // like the others.
            registerZpbWeexModule();
            WXSDKEngine.registerComponent("DAdMobileView", WXAdMobileView.class);
            //Gif
            WXSDKEngine.registerComponent("DGifView", WXGifView.class);
            //register signature Component
            WXSDKEngine.registerComponent("SignatureView", WXSignatureView.class);
            DuiManager.register();
            // Bridges the UI library's uploads to OssUploadClient. The lambda reads city id, rider
            // id and token from the application on each upload, so values changed after login are
            // picked up.
            DuiManager.setOssUploadClient((businessType, filePath, listener) -> OssUploadClient.getInstance().uploadFile(DwdRiderApplication.getInstance(), 1, DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), businessType, filePath, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    // The caller's listener may be null, so each callback is forwarded only when
                    // one was given.
                    if (listener != null) {
                        listener.onUploadSuccess(url);
                    }
                }

                @Override
                public void onUploadFailed() {
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                }
            }));
            //stream module
            WXSDKEngine.registerModule("stream", WXStreamModule2.class);
        } catch (WXException e) {
        }
    }

    /**
     * Throws rather than catching, so a failure here stops initDwdWeex's remaining registrations.
     */
    private void registerZpbWeexModule() throws WXException {
        WXSDKEngine.registerModule("CNUser", WXCNUserModule.class);
        WXSDKEngine.registerModule("hanyinScanner", HYScannerModule.class);
    }


    /**
     * 获取服务器配置信息
     *
     * @param version 配置文件版本号
     */
    public void requestWeexConfig(final String version) {
        // Returns silently when the version is empty or the config or its application is missing;
        // the check and download then run on checkThreadPool.
        final MilavanConfig milavanConfig = MilavanConfig.getInstance();
        if (TextUtils.isEmpty(version) || milavanConfig == null || milavanConfig.getApplication() == null) {
            return;
        }
        checkThreadPool.execute(() -> {
            // Only a version that differs from the stored one triggers a download; see
            // checkVersionUpdate for what counts as a difference.
            if (checkVersionUpdate(version)) {
                StringBuffer urlString = new StringBuffer();
                // A non-empty system property replaces the whole base prefix and the version is
                // appended directly, so the property must end with a slash. For example, a base
                // "X/" and version "1.2" give "X/1.2/weex_android_config.json".
                String configUrl = System.getProperty(CONFIG_URL_PROPERTY);
                if (!TextUtils.isEmpty(configUrl)) {
                    urlString.append(configUrl);
                } else if (milavanConfig.getEnv() == MilavanEnv.ONLINE) {
                    urlString.append("https://static.example/fe/rider-weex/");
                } else {
                    urlString.append("https://static-pre.example/fe/rider-weex/");
                }
                urlString.append(version).append("/weex_android_config.json");
                // The list is saved under weexPath as "weex_config", the name parseObject reads
                // when isLocal is false. When the task finishes, readWeexConfig queues the parse.
                DownLoaderTask mDownloadTask = new DownLoaderTask(urlString.toString(), weexPath, "weex_config", null, new DownLoaderTask.DownloadCallBack() {
                    @Override
                    public void onPostExecute() {
                        readWeexConfig();
                    }
                });
                mDownloadTask.execute();
            }

        });
    }

    /**
     * Checks every entry's bundle against its recorded version and MD5, and re-downloads it when
     * they disagree; notice is passed through to downloadJs to decide whether a reload event is
     * posted.
     */
    public void update(boolean notice) {
        if (mConfigList == null || mConfigList.size() <= 0) {
            return;
        }
        try {
            File file;
            WeexConfig config = null;
            for (int i = 0; i < mConfigList.size(); i++) {
                config = mConfigList.get(i);
                file = new File(weexPath, config.page);
                if (file.exists()) {
                    // The variable md5 holds the file's path, which checkFileMd5 hashes.
                    String md5 = file.getPath();
                    // A bundle is replaced when the version stored under "weex_file_version" plus
                    // the page differs from the config's version, or when its hash does not match.
                    // An entry with an empty md5 is judged by version alone, because checkFileMd5
                    // treats empty as a match.
                    if (!TextUtils.equals(config.version, ShareStoreHelper.getString(mContext, "weex_file_version" + config.page)) || !checkFileMd5(config.md5, md5)) {
                        file.delete();
                        downloadJs(config, notice);
                    }
                } else {
                    downloadJs(config, notice);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries without a jsFileUrl are skipped, so they are never cached and routing keeps pointing
     * at the empty remote URL.
     */
    private void downloadJs(WeexConfig config, boolean notice) {
        String url = config.jsFileUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 补全协议头
        if (url.startsWith("//")) {
            if (ConfigManager.isSupportHttps) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }

        // The cache name is the MD5 of the original jsFileUrl, computed before the scheme was
        // added, so it matches the name the routing methods look up. The completion callback posts
        // WeexReloadNotifyEvent only when the caller asked for notice and the entry's needNotice
        // is 1.
        DownLoaderTask mDownloadTask = new DownLoaderTask(url, weexPath, DigestUtils.MD5(config.jsFileUrl), config, () -> {
            if (notice && config.needNotice == 1) {
                EventBus.getDefault().post(new WeexReloadNotifyEvent(config.page, EventEnum.WEEX_RELOAD_NOTIFY));
            }
        });
        mDownloadTask.executeOnExecutor(downloadThreadPool);
    }

    /**
     * Launches the Weex or H5 replacement when a config entry matches the intent's activity class,
     * and the original intent otherwise.
     */
    public void startActivity(Context context, Intent intent) {
        context.startActivity(getIntentByActivityName(context, intent));
    }

    public void startActivityFromWeex(Context context, String url) {
        startActivityFromWeex(context, url, false);
    }

    public void startActivityFromWeex(Context context, String url, boolean newBooleanTask) {
        //规避出现若当前环境为weex环境，传入newBooleanTask为true，再当前Task中重新push出一个Task到当前Task
        if (context instanceof Activity) {
            newBooleanTask = false;
        }
        Intent intent = getIntentByUrl(context, url);
        if (intent != null) {
            if (newBooleanTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // pageName is the URL without its query; for example "a/b.js?x=1" gives "a/b.js".
            intent.putExtra("pageName", url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
            context.startActivity(intent);
        } else {
            //find key
            String keyUrl = RouterHelper.getInstance().getUrlByKey(url);
            if (!TextUtils.isEmpty(keyUrl)) {
                CommonRouter.getInstance().launch(url);
            } else {
                Intent errorIntent = new Intent(context, NetworkErrorActivity_.class);
                if (newBooleanTask) {
                    errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(errorIntent);
            }
        }
    }

    /**
     * Opens the first matching page in the transparent Weex activity and does nothing when there
     * is no list, no url, or no match.
     */
    public void startTransActivity(Context context, String url) {
        if (mConfigList == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        StringBuffer bundleUrlSB = new StringBuffer(url);
        // The timestamp makes each bundle_url differ from the previous call's; it is always joined
        // with "&".
        bundleUrlSB.append("&random=").append(System.currentTimeMillis());
        String bundleUrl = bundleUrlSB.toString();

        for (final WeexConfig config : mConfigList) {
            // Matching rule shared with getIntentByUrl and findConfigByPage: the path equals
            // config.page, or it is a substring of jsFileUrl. For example, "/order/list.js"
            // matches a jsFileUrl ending in that path.
            if (!(TextUtils.equals(config.page, path) || config.jsFileUrl.contains(path))) {
                continue;
            }
            Intent intent = new Intent();
            intent.setClass(context, WeexTransparentPageActivity.class);
            // Same cache rule as the private getIntentByUrl with readExistFile true: the local
            // file is used only when its lastModified equals the time stored for the page.
            // Otherwise the remote URL is passed and a fresh download starts.
            File file = new File(weexPath, DigestUtils.MD5(config.jsFileUrl));
            if (file.exists() && file.lastModified() == ShareStoreHelper.getLong(mContext, "weex_file_modified_time" + config.page)) {
                intent.putExtra("url", file.getAbsolutePath());
            } else {
                intent.putExtra("url", config.jsFileUrl);
                if (file.exists()) {
                    file.delete();
                }

                downloadJs(config, false);

            }
            // config.params is whatever the most recent public getIntentByUrl call wrote into this
            // shared entry.
            intent.putExtra("h5", config.htmlUrl + config.params);
            intent.putExtra("bundle_url", bundleUrl);
            intent.putExtra("page_name", config.name);
            intent.putExtra("orign_url", config.jsFileUrl);
            intent.putExtra("pageName", path);

            context.startActivity(intent);
            break;

        }
    }

    /**
     * Starts the matched page with the caller's flags added, or the network-error page with the
     * same flags; pageName is a fixed label here rather than the url.
     */
    public void startActivityAddFlag(Context context, String url, int flags) {
        Intent intent = getIntentByUrl(context, url);
        if (intent != null) {
            intent.putExtra("pageName", "推送");
            intent.addFlags(flags);
            context.startActivity(intent);
        } else {
            Intent errorIntent = new Intent(context, NetworkErrorActivity_.class);
            errorIntent.addFlags(flags);
            context.startActivity(errorIntent);
        }
    }

    /**
     * The extras tell the launched page it was started for a result and with which code. The error
     * page is started with startActivity, so the caller receives no result for requestCode in that
     * case.
     */
    public void startActivityForResultFromWeex(Activity activity, String url, int requestCode) {
        Intent intent = getIntentByUrl(activity, url);
        if (intent != null) {
            intent.putExtra("pageName", url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
            intent.putExtra("start_activity_for_result", true);
            intent.putExtra("request_code", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(new Intent(activity, NetworkErrorActivity_.class));
        }

    }


    /**
     * getIntentByActivityName may return the caller's own intent, which then gets the result
     * extras added as well.
     */
    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Intent rightIntent = getIntentByActivityName(activity, intent);
        rightIntent.putExtra("start_activity_for_result", true);
        rightIntent.putExtra("request_code", requestCode);
        activity.startActivityForResult(rightIntent, requestCode);
    }

    /**
     * 获取跳转的 intent，优先级为 weex -> h5
     *
     * @param intent  参数 intent 为原生 activity 的 intent
     * @return 包装过的 weex，h5跳转 intent 或者原生 intent
     */
    public Intent getIntentByActivityName(Context context, Intent intent) {
        // The original intent comes back unchanged when Weex is disabled, no list is loaded, or
        // the intent names no explicit component.
        if (!ConfigManager.getWeexEnable(mContext)) {
            return intent;
        }
        if (mConfigList == null) {
            return intent;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return intent;
        }
        String activityName = componentName.getClassName();
        String params;
        String bundleUrl;
        for (final WeexConfig config : mConfigList) {
            // An entry applies only when its name equals the target activity's class name and its
            // jsSwitch is 1.
            if (!TextUtils.equals(activityName, config.name) || config.jsSwitch != 1) {
                continue;
            }


            if (!isCityOpen(config.jsCityList)) { //城市开关
                continue;
            }

            // The intent's extras are turned into a query string by WeexNav.makeUrl and appended
            // to the entry's page to form the bundle URL.
            params = WeexNav.makeUrl(intent.getExtras(), "");
            bundleUrl = config.page + params;

            Intent weexIntent = getIntentByUrl(context, bundleUrl, config);
            if (weexIntent != null) {
                if (!TextUtils.isEmpty(config.page)) {
                    weexIntent.putExtra("page", config.page);
                }
                // The first usable match wins; when no entry yields an intent, the native intent
                // is returned.
                return weexIntent;
            }
        }
        return intent;
    }

    /**
     * 获取跳转的 intent，优先级为 weex -> h5
     *
     * @param context 上下文
     * @param url     跳转的页面 url
     * @return 包装过的 weex，h5跳转 intent，无匹配配置时为 null
     */
    public Intent getIntentByUrl(Context context, String url) {
        // Returns null when no list is loaded, the url is empty, or it has no path; callers treat
        // null as "not a Weex page".
        if (mConfigList == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        String params = uri.getQuery();
        StringBuffer bundleUrlSB = new StringBuffer(url);
        // The random parameter is joined with "?" or "&" depending on whether the url already has
        // a query; for example "/a.js" becomes "/a.js?random=" followed by the current
        // milliseconds.
        bundleUrlSB.append(url.contains("?") ? "&random=" : "?random=").append(System.currentTimeMillis());
        final String bundleUrl = bundleUrlSB.toString();
        for (final WeexConfig config : mConfigList) {
            if (!(TextUtils.equals(config.page, path) || config.jsFileUrl.contains(path))) {
                continue;
            }
            Intent intent;
            // params is reset and written into the shared entry on every match. It becomes "?"
            // plus the query only when the entry has an htmlUrl, and it is later read as the h5
            // suffix here, in the private overload and in startTransActivity.
            config.params = "";
            if (!TextUtils.isEmpty(config.htmlUrl)) {
                if (!TextUtils.isEmpty(params)) {
                    config.params = new StringBuffer().append("?").append(params).toString();
                }
            }

            // Three cases. Weex enabled, the switch on and the city open give a Weex intent with
            // render_type 0. Weex enabled and the switch on but the city closed give an H5 intent
            // with render_type 1. Anything else also gives an H5 intent.
            if (ConfigManager.getWeexEnable(mContext) && config.jsSwitch == 1) {
                if (!isCityOpen(config.jsCityList)) {
                    intent = new Intent();
                    String activityTypeStr = uri.getQueryParameter("weexActivityType");
                    // Only a numeric weexActivityType equal to ActivityType.HEMA_WEEX adds
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!TextUtils.isEmpty(activityTypeStr) && StringUtils.isNumeric(activityTypeStr) && Integer.parseInt(activityTypeStr) == ActivityType.HEMA_WEEX) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setClassName(context, config.name);
                    intent.putExtra("h5", config.htmlUrl + config.params);
                    intent.putExtra("render_type", 1);
                    // When WeexNav.putIntentExtra returns null, the loop moves on to the next
                    // matching entry.
                    Intent WeexIntent = WeexNav.putIntentExtra(bundleUrl, intent);
                    if (WeexIntent != null) {
                        if (!TextUtils.isEmpty(config.page)) {
                            WeexIntent.putExtra("page", config.page);
                        }
                        return WeexIntent;
                    }
                } else {
                    Intent weexIntent = getIntentByUrl(context, bundleUrl, config);
                    weexIntent.putExtra("render_type", 0);
                    if (weexIntent != null) {
                        if (!TextUtils.isEmpty(config.page)) {
                            weexIntent.putExtra("page", config.page);
                        }
                        return weexIntent;
                    }
                }

            } else {
                intent = new Intent();
                String activityTypeStr = uri.getQueryParameter("weexActivityType");
                if (!TextUtils.isEmpty(activityTypeStr) && StringUtils.isNumeric(activityTypeStr) && Integer.parseInt(activityTypeStr) == ActivityType.HEMA_WEEX) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setClassName(context, config.name);
                intent.putExtra("h5", config.htmlUrl + config.params);
                intent.putExtra("render_type", 1);
                Intent WeexIntent = WeexNav.putIntentExtra(bundleUrl, intent);
                if (WeexIntent != null) {
                    if (!TextUtils.isEmpty(config.page)) {
                        WeexIntent.putExtra("page", config.page);
                    }
                    return WeexIntent;
                }
            }
        }

        // Reached when no entry matched or every matching entry produced no intent.
        return null;
    }


    /**
     * Always trusts the cached file's timestamp alone, without hashing it.
     */
    private Intent getIntentByUrl(Context context, String bundleUrl, WeexConfig config) {
        return getIntentByUrl(context, bundleUrl, config, true);
    }

    /**
     * The activity type defaults to WEEX and is replaced by a numeric weexActivityType query
     * value. A bundle URL containing "OrderCapacityView.js" always uses CAPACITY_WEEX, whatever
     * that parameter says.
     */
    private Intent getIntentByUrl(Context context, String bundleUrl, WeexConfig config, boolean readExistFile) {
        int activityType = ActivityType.WEEX;
        Uri uri = Uri.parse(bundleUrl);
        String activityTypeStr = uri.getQueryParameter("weexActivityType");
        if (!TextUtils.isEmpty(activityTypeStr) && StringUtils.isNumeric(activityTypeStr)) {
            activityType = Integer.parseInt(activityTypeStr);
        }

        Intent intent = WeexNav.navigat(context, bundleUrl.contains("OrderCapacityView.js") ? ActivityType.CAPACITY_WEEX : activityType);
        // The cached file is named by the MD5 of jsFileUrl, the same name downloadJs saves under.
        File file = new File(weexPath, DigestUtils.MD5(config.jsFileUrl));
        // When readExistFile is true, only the stored modification time is compared. When it is
        // false, the file must also pass checkFileMd5, which costs a full read of the file.
        if (readExistFile) {
            if (file.exists() && file.lastModified() == ShareStoreHelper.getLong(mContext, "weex_file_modified_time" + config.page)) {
                intent.putExtra("url", file.getAbsolutePath());
            } else {
                // On a cache miss this launch loads from the remote URL. The stale file is deleted
                // and a background download refreshes it, so later launches can use the local
                // copy.
                intent.putExtra("url", config.jsFileUrl);
                if (file.exists()) {
                    file.delete();
                }

                downloadJs(config, false);
            }
        } else {
            if (file.exists() && checkFileMd5(config.md5, file.getPath())
                    && file.lastModified() == ShareStoreHelper.getLong(mContext, "weex_file_modified_time" + config.page)) {
                intent.putExtra("url", file.getAbsolutePath());
            } else {
                intent.putExtra("url", config.jsFileUrl);
                if (file.exists()) {
                    file.delete();
                }

                downloadJs(config, false);
            }
        }
        // h5 is the page's H5 fallback address built from htmlUrl and the params last written into
        // the entry.
        intent.putExtra("h5", config.htmlUrl + config.params);
        intent.putExtra("bundle_url", bundleUrl);
        intent.putExtra("page_name", config.page);
        intent.putExtra("orign_url", config.jsFileUrl);
        return intent;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Re-reads the list parseObject just stored; the home refresh is posted only when
                // it parsed.
                mConfigList = WXJsonUtils.getList(ConfigManager.getWeexConfig(mContext, appVersion),
                        WeexConfig.class);
                if (mConfigList != null) {
                    EventBus.getDefault().post(new RefreshHomeEvent("refresh", EventEnum.REFRESH_HOME));
                }
            }
        }
    };

    /**
     * Reports true for any difference, not only a newer version. For example, stored "1.2.3" and
     * request "1.2.4" differ at the third part, and "1.2" versus "1.2.0" differ in length. "1.2.3"
     * versus "1.2" runs past the request array and is caught, also giving true, as does any
     * non-numeric part. Equal strings give false.
     */
    public boolean checkVersionUpdate(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        } else {
            String configVersion = ConfigManager.getWeexConfigVersion(mContext);
            if (TextUtils.isEmpty(configVersion)) {
                // With no stored version, for example on first run, the config is always
                // downloaded.
                return true;
            } else {
                String[] configVersionArray = configVersion.split("\\.");
                String[] requestVersionArray = version.split("\\.");
                for (int i = 0; i < configVersionArray.length; i++) {
                    try {
                        int configInt = Integer.parseInt(configVersionArray[i]);
                        int requestInt = Integer.parseInt(requestVersionArray[i]);
                        if (configInt != requestInt) {
                            return true;
                        }

                    } catch (Exception e) {
                        return true;
                    }
                }
                return configVersionArray.length != requestVersionArray.length;
            }


        }
    }

    /**
     * 读取已下载的配置文件
     */
    public void readWeexConfig() {
        // Queued on the single config thread, so it runs after any earlier load and never overlaps
        // one.
        executorService.execute(new ReadConfigThread());
    }

    /**
     * Parses the downloaded config; any exception is caught so the shared executor thread keeps
     * serving later tasks.
     */
    private class ReadConfigThread implements Runnable {

        @Override
        public void run() {
            try {
                parseObject(false);
            } catch (Exception ee) {
            }
        }
    }

    /**
     * isLocal chooses the copy bundled in assets; otherwise the downloaded file in weexPath is
     * read, and the method returns when that file does not exist.
     */
    private void parseObject(boolean isLocal) {
        WeexConfigResponse weexConfigResponse = null;
        InputStream is = null;
        try {
            if (isLocal) {
                is = mContext.getAssets().open("weex_config");
            } else if (FileUtils.isFileExist(weexPath, "weex_config")) {
                is = new FileInputStream(new File(weexPath, "weex_config"));
            }
            if (is == null) {
                return;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves JSON structure intact.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            is.close();
            weexConfigResponse = JSON.parseObject(sb.toString(), WeexConfigResponse.class);
        } catch (Exception | OutOfMemoryError e) {
        }
        if (weexConfigResponse == null) {
            return;
        }
        // Weex is enabled only when the config's city list admits the rider's city and weex_switch
        // is 1; this flag gates getIntentByActivityName and the Weex branch of getIntentByUrl.
        ConfigManager.setWeexEnable(DwdApplication.getInstance(), isCityOpen(weexConfigResponse.support_city_list) && weexConfigResponse.weex_switch == 1);
        // The saved version is what checkVersionUpdate compares against next time, so an empty
        // version leaves the previous one in place.
        if (!TextUtils.isEmpty(weexConfigResponse.version)) {
            ConfigManager.setWeexConfigVersion(DwdRiderApplication.getInstance(), weexConfigResponse.version);
        }
        if (!TextUtils.isEmpty(weexConfigResponse.interfaceVersion)) {
            ConfigManager.setJsInterfaceVersion(DwdApplication.getInstance(), weexConfigResponse.interfaceVersion);
        }
        // An empty or missing js_list leaves the previously stored list in place.
        if (weexConfigResponse.js_list != null && weexConfigResponse.js_list.size() > 0) {
            ConfigManager.setWeexConfig(DwdApplication.getInstance(),
                    JsonUtils.toJSONString(weexConfigResponse.js_list), appVersion);
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * 城市开关
     */
    public boolean isCityOpen(ArrayList<String> jsCityList) {
        //列表为空表示所有城市开启
        if (jsCityList == null || jsCityList.size() <= 0) {
            return true;
        }
        return jsCityList.contains(DwdRiderApplication.getInstance().getCityId());
    }

    /**
     * An empty expected hash counts as a match, so entries without md5 always pass. Otherwise the
     * file's digest must equal it exactly as a string.
     */
    private boolean checkFileMd5(String md5, String path) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        String localFileMd5 = DigestUtils.fileMD5(path);
        if (TextUtils.equals(md5, localFileMd5)) {
            return true;
        }
        return false;
    }


    /**
     * Queued behind any pending config task on the same single thread.
     */
    public void readPresetWeexConfig() {
        executorService.execute(new PresetReadConfigThread());
    }

    private class PresetReadConfigThread implements Runnable {
        @Override
        public void run() {
            parseObject(true);
        }
    }

    /**
     * Uses the same path-matching rule as getIntentByUrl but ignores the Weex switch, jsSwitch and
     * the city list.
     */
    public boolean findConfigByPage(String path) {
        if (mConfigList == null || TextUtils.isEmpty(path)) {
            return false;
        }
        if (Uri.parse(path) == null) {
            return false;
        }
        path = Uri.parse(path).getPath();
        if (path == null) {
            return false;
        }
        for (final WeexConfig config : mConfigList) {
            if (TextUtils.equals(config.page, path) || config.jsFileUrl.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A prefix test only: any string beginning with "http" counts, which includes https URLs, and
     * the url is not parsed.
     */
    public boolean isH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

}
