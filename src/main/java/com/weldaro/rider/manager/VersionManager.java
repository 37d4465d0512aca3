/*
 * Routes the app to its start screen after login, checks remote configuration for app updates, and
 * records the versions of two web-bundle generations. checkAppUpdate first reads a forced-update
 * entry and, if it names a newer version, shows a dialog with no way to decline. Otherwise it
 * reads an optional-update entry and either reports no update to the listener or offers an install
 * or a download. When a signed APK for that version is already on disk, the dialog installs it
 * instead of downloading. The public check methods lock on the class object, so update checks
 * never run concurrently.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.OnUpdateDialogDismissListener;
import com.weldaro.rider.utils.ProtocalUtils;
import com.weldaro.rider.weex.FlashWeexManager;

import java.io.File;
import java.util.Arrays;

/**
 * Lazily created singleton; every check reads configuration through the SDK's static accessors, so
 * the instance carries only a context.
 */
public class VersionManager {
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored. It is
     * used for the web-bundle config lookups, the internal files directory and the package
     * manager.
     */
    private Context mContext;
    private static VersionManager sInstance;

    private VersionManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call only, so the context passed then is the one kept.
     */
    public static VersionManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new VersionManager(context);
        }
        return sInstance;
    }

    /**
     * Entry point that drops any exception thrown while persisting login data or starting the next
     * screen, leaving the caller on its current activity.
     */
    public void startLaucherActivity(BaseActivity baseActivity, LoginResult loginResult) {
        try {
            startLaucherActivitySafe(baseActivity, loginResult);
        } catch (Exception ignore) {

        }
    }

    /**
     * A null login result does nothing. Otherwise it stores the area code and trading area, then
     * opens either the protocol flow or the launcher.
     */
    private void startLaucherActivitySafe(BaseActivity baseActivity, LoginResult loginResult) {
        if (loginResult == null) {
            return;
        }
        DwdRiderApplication.isUpdateExpress = true;
        // The area code is written under a key built from the application's city id, and only when
        // it differs from the value read for that city.
        if (!TextUtils.isEmpty(loginResult.areaCode)) {
            String originCityId = ShareStoreHelper.getString(baseActivity, DwdRiderApplication.getInstance().getCityId());
            if (!loginResult.areaCode.equals(originCityId)) {
                ShareStoreHelper.putString(baseActivity, "CITY_ID" + DwdRiderApplication.getInstance().getCityId(), loginResult.areaCode);
            }
        }
        // The trading area id is rewritten only when it differs from the stored long.
        if (loginResult.tradingAreaId != ShareStoreHelper.getLong(baseActivity, "tradingAreaId")) {
            ShareStoreHelper.putLong(baseActivity, "tradingAreaId", loginResult.tradingAreaId);
        }
        Intent intent = new Intent();
        // Protocol acceptance is shown only when needProtocal is 1 and homPageType is not 1. In
        // that case the current activity finishes only if ProtocalUtils.toProtocal reports true.
        if (loginResult.needProtocal == 1 && loginResult.homPageType != 1) {
            if (ProtocalUtils.toProtocal(0)) {
                baseActivity.finish();
            }
        } else {
            // Any other login result goes to the launcher, carrying the force-read notices as a
            // JSON string extra, and the current activity finishes.
            intent.setClass(baseActivity, LauncherActivity_.class);
            intent.putExtra("force_read_notify",
                    JsonUtils.toJSONString(loginResult.forceReadNotify));
            baseActivity.startActivity(intent);
            baseActivity.finish();
        }
    }

    /**
     * The listener is told the outcome. onUpdateDisable fires when nothing newer is configured,
     * onUpdateCancelClick when the user declines, and onCommonUpdateClick or onForceUpdateClick
     * when a download succeeds.
     */
    public void checkAppUpdate(BaseActivity baseActivity,OnUpdateDialogDismissListener listener) {
        synchronized (VersionManager.class) {
            Log.v("version-log", "check App Update ============");
            MilavanConfig milavanConfig = MilavanConfig.getInstance();
            // A finishing activity or a missing SDK application stops the check silently, without
            // calling the listener.
            if (baseActivity == null || baseActivity.isFinishing()||milavanConfig==null||milavanConfig.getApplication()==null){
                return;
            }
            String version = PhoneUtils.getAppVersion(milavanConfig.getApplication());
            // A null installed version becomes empty so that the equals and compareVersion calls
            // below cannot throw.
            if (version == null) {
                version = "";
            }
            UpdateInfo latestAppVersion = null;
            String forceKey = "DWD_APP_FORCE_VERSION";
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(
                    baseActivity, "app_update_config", forceKey);
            // The config's page_url holds a JSON object with version, tips, url and url32. A parse
            // failure leaves latestAppVersion null.
            if (configModel!=null&&!TextUtils.isEmpty(configModel.getPage_url())) {
                Log.v("version-log", "check App Update DWD_APP_FORCE_VERSION : "+configModel.getPage_url());
                try {
                    latestAppVersion = JSON.parseObject(configModel.getPage_url(), UpdateInfo.class);
                } catch (Exception ignore) {
                }
            }

            // A forced update applies only when the configured version differs from the installed
            // one and the installed one is not newer. The entry must also have a url and tips. For
            // example, with installed 1.9.0 and configured 1.10.0, compareVersion reports false,
            // so the forced dialog is shown.
            if (latestAppVersion!=null&&!TextUtils.isEmpty(latestAppVersion.version)
                    && !version.equals(latestAppVersion.version)
                    && !compareVersion(version, latestAppVersion.version)
                    && !TextUtils.isEmpty(latestAppVersion.url)
                    && !TextUtils.isEmpty(latestAppVersion.tips)) {
                // 32-bit devices download from url32 when it is provided.
                if (!is64Bit() && !TextUtils.isEmpty(latestAppVersion.url32)) {
                    latestAppVersion.url = latestAppVersion.url32;
                }
                showForceUpdateDialog(baseActivity, latestAppVersion,listener);
                return;
            }

            // If this second lookup is missing or fails to parse, latestAppVersion still holds
            // whatever the forced-update entry produced and is tested again below.
            String key = "DWD_APP_VERSION";
            configModel = ConfigCenter.getConfigByHandleNameAndKey(baseActivity,
                    "app_update_config", key);
            if (configModel!=null&&!TextUtils.isEmpty(configModel.getPage_url())) {
                Log.v("version-log", "check App Update DWD_APP_VERSION : "+configModel.getPage_url());
                try {
                    latestAppVersion = JSON.parseObject(configModel.getPage_url(), UpdateInfo.class);
                } catch (Exception ignore) {
                }
            }

            // compareVersion true here means the installed build is already newer than the
            // configured one. That case counts as no update, just like an equal or incomplete
            // entry.
            if (latestAppVersion == null || TextUtils.isEmpty(latestAppVersion.version)
                    || version.equals(latestAppVersion.version)
                    || TextUtils.isEmpty(latestAppVersion.url)
                    || TextUtils.isEmpty(latestAppVersion.tips)
                    || compareVersion(version, latestAppVersion.version)) {
                listener.onUpdateDisable();
                return;
            }
            if (!is64Bit() && !TextUtils.isEmpty(latestAppVersion.url32)) {
                latestAppVersion.url = latestAppVersion.url32;
            }
            // A non-null uri means a correctly signed APK for this version was already downloaded.
            Uri uri = checkUpdateApk(baseActivity, latestAppVersion.version);
            if (uri != null) {
                final Uri finalUri = uri;
                // Non-cancelable dialog: the positive action installs the stored APK and finishes
                // the activity, and the negative action only dismisses and notifies the listener.
                baseActivity.customAlert(latestAppVersion.tips,
                        baseActivity.getString(R.string.dwd_update_not_download),
                        v -> {
                                    baseActivity.dismissAlertDialog();
                                    installApk(baseActivity.getApplication(), finalUri);
                                    baseActivity.finish();
                                },
                        baseActivity.getString(R.string.dwd_not_update),
                        v -> {
                                    baseActivity.dismissAlertDialog();
                                    listener.onUpdateCancelClick();
                                },
                        false);
            } else {
                final String url = latestAppVersion.url;
                final String downloadVersion = latestAppVersion.version;
                baseActivity.customAlert(latestAppVersion.tips,
                        baseActivity.getString(R.string.update),
                        v -> {
                            // Records a tracking event for the upgrade-now choice before starting
                            // a foreground download.
                            HxPanoramaSdk.getInstance().dotting("现在升级");
                            DownloadOperation.downloadApk(baseActivity, url, true,
                                            downloadVersion).
                                                     subscribe(b -> {
                                                         if (b) {
                                                             baseActivity.dismissAlertDialog();
                                                             listener.onCommonUpdateClick();
                                                         } else {
                                                             // A failed download reruns the whole check, which
                                                             // shows the dialog again.
                                                             checkAppUpdate(baseActivity,listener);
                                                         }
                                                     }
                                                     );
                        },
                        baseActivity.getResources().getString(R.string.later_on),
                        v -> {

                            // Records a tracking event for the later choice.
                            HxPanoramaSdk.getInstance().dotting("以后再说");
                            baseActivity.dismissAlertDialog();
                            listener.onUpdateCancelClick();
                            // on Wi-Fi, download the apk silently in the background
                            if (NetworkUtils.getNetType(baseActivity) == ConnectivityManager.TYPE_WIFI) {
                                DownloadOperation.downloadApk(baseActivity,
                                                url,
                                                false,
                                                downloadVersion).
                                                                 subscribe(b -> {
                                                                 });
                            }
                        },
                        false);
            }
        }
    }

    /**
     * A non-empty version in the disk cache entry "weex1_scan_version" takes precedence over the
     * config center. Either way, the second-generation version is checked afterwards, unless the
     * SDK application is missing.
     */
    public void checkWeexUpdate() {
        synchronized (VersionManager.class) {
            // Calling checkWeex2Version from inside this block is fine because Java monitors are
            // reentrant and both methods use the same class lock.
            JSONObject scanVersionJson = HxCacheSdk.getInstance().getCache("weex1_scan_version","disk");
            if (scanVersionJson != null) {
                String scanVersion = scanVersionJson.getString("version");
                if (!TextUtils.isEmpty(scanVersion)) {
                    Log.v("version-log", "local scan version:" +scanVersion);
                    FlashWeexManager.getInstance().requestWeexConfig(scanVersion);
                    checkWeex2Version();
                    return;
                }
            }
            Log.v("version-log", "check Weex Update ============");
            MilavanConfig milavanConfig = MilavanConfig.getInstance();
            if (milavanConfig==null||milavanConfig.getApplication() == null){
                return;
            }
            String key;
            // Online builds read DWD_WEEX_VERSION, and every other environment reads the _PRE key.
            if (milavanConfig.getEnv() == MilavanEnv.ONLINE) {
                key = "DWD_WEEX_VERSION";
            } else {
                key = "DWD_WEEX_VERSION_PRE";
            }
            Log.v("version-log", "check Weex Update key : "+key);
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(
                    mContext, "weex_update_config", key);
            if (configModel != null) {
                Log.v("version-log", "check Weex Update weex rawData handler name: " + configModel.getHandle_name());
                Log.v("version-log", "check Weex Update weex rawData page_url: " + configModel.getPage_url());
            }
            String version = "";
            // Only the "version" field of the page_url JSON is used. Malformed JSON leaves the
            // version empty, and then no bundle config is requested.
            if (configModel!=null&&!TextUtils.isEmpty(configModel.getPage_url())) {
                try {
                    version = JSON.parseObject(
                            configModel.getPage_url()).getString(
                            "version");
                } catch (Exception ignore) {
                }
            }
            if (!TextUtils.isEmpty(version)){
                FlashWeexManager.getInstance().requestWeexConfig(version);
            }
            checkWeex2Version();
        }
    }


    /**
     * Reads the version for a fixed key under "cn_batch_router_weex2" and passes it to
     * ConfigManager. An absent or unparseable entry leaves the stored version unchanged.
     */
    public void checkWeex2Version() {
        synchronized (VersionManager.class) {
            Log.v("version-log", "check Weex2 Update ============");
            MilavanConfig milavanConfig = MilavanConfig.getInstance();
            if (milavanConfig == null || milavanConfig.getApplication() == null) {
                return;
            }

            String weex2Key = "dwd-fe/rider-weex-v2";
            Log.v("version-log", "check Weex2 Update key : " + weex2Key);
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(
                    mContext, "cn_batch_router_weex2", weex2Key);
            if (configModel != null) {
                Log.v("version-log", "check Weex2 Update weex rawData handler name: " + configModel.getHandle_name());
                Log.v("version-log", "check Weex2 Update weex rawData page_url: " + configModel.getPage_url());
            }
            String weex2Version = "";
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                try {
                    weex2Version = JSON.parseObject(configModel.getPage_url()).getString("version");
                } catch (Exception ignore) {}
            }
            if (!TextUtils.isEmpty(weex2Version)) {
                ConfigManager.setWeex2ConfigVersion(mContext,weex2Version);
            }
        }
    }

    /**
     * Forced variant of the update prompt: it has no negative button and cannot be cancelled, so
     * the only way out is installing or downloading.
     */
    private void showForceUpdateDialog(final BaseActivity baseActivity, final UpdateInfo latestAppVersion,OnUpdateDialogDismissListener listener) {
        Uri uri = checkUpdateApk(baseActivity, latestAppVersion.version);
        Boolean cancelable = false;
        if (uri != null) {
            final Uri finalUri = uri;
            baseActivity.customAlert(
                    latestAppVersion.tips,
                    baseActivity.getString(R.string.dwd_update_not_download),
                    v -> {
                        installApk(baseActivity.getApplication(),
                                finalUri);
                        baseActivity.finish();
                    },
                    null,
                    null,
                    cancelable);
        } else {
            baseActivity.customAlert(
                    latestAppVersion.tips,
                    baseActivity.getString(R.string.update),
                    v -> {
                                DownloadOperation.downloadApk(baseActivity,
                                                latestAppVersion.url, true,
                                                latestAppVersion.version).
                                                                                 subscribe(b -> {
                                                                                     // On success it opens the progress screen and tells
                                                                                     // the listener. On failure it shows this same dialog
                                                                                     // again, so the user stays blocked until a download
                                                                                     // succeeds.
                                                                                     if (b){
                                                                                         baseActivity.startActivity(
                                                                                                 new Intent(baseActivity,
                                                                                                         ProgressDialog.class));
                                                                                         listener.onForceUpdateClick();
                                                                                     }else {
                                                                                         showForceUpdateDialog(baseActivity,latestAppVersion,listener);
                                                                                     }

                                                                                 }
                                                                                 );
                            },
                    null,
                    null,
                    cancelable);
        }
    }

    /**
     * Opens the package installer for the given uri. Any failure to start it is swallowed, so the
     * caller still finishes its activity.
     */
    private void installApk(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Since N the uri is a FileProvider content uri, so the installer needs read
            // permission granted through the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the callers pass the Application, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception ignored) {

        }
    }

    /**
     * Looks for a previously downloaded "flash_v<version>.apk" and returns a uri for it only if it
     * exists and passes the signature check. Otherwise, or on any exception, it returns null.
     */
    private Uri checkUpdateApk(BaseActivity baseActivity,String version) {
        try {
            String apkName = "flash_v";
            StringBuffer sb1 = new StringBuffer();
            sb1.append(apkName);
            sb1.append(version);
            sb1.append(".apk");
            File getFile;
            // When PhoneUtils reports SD storage available, the file is expected in a "dwd" folder
            // on external storage. Otherwise it is expected in the app's internal files directory.
            if (PhoneUtils.getSDStatus()) {
                File fileFolder = new File(
                        Environment.getExternalStorageDirectory(),
                        "dwd");

                getFile = new File(fileFolder.getPath(),
                        sb1.toString());
            } else {
                getFile = new File(mContext.getFilesDir().getPath(),
                        sb1.toString());
            }

            Log.v("version-log", "check App Update apk file : "+getFile);
            if (getFile.exists() && isSignedLikeSelf(getFile)) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri  = FileProvider.getUriForFile(baseActivity, "com.weldaro.rider.fileprovider", getFile);
                } else {
                    uri  = Uri.fromFile(getFile);
                }
                return uri;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Accepts the archive only if it declares this app's own package name and its signature array
     * equals the installed app's, element by element and in order.
     */
    private boolean isSignedLikeSelf(File apk) throws Exception {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo self = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
        return Arrays.equals(archive.signatures, self.signatures);
    }

    /**
     * Returns true only when versionName1 is strictly newer. Each dot segment is compared first by
     * length, then as a string. Example: "1.10.2" vs "1.9.5" gives lengths 2 vs 1 in the second
     * segment, so the result is true. If the shared segments all match, the longer list wins:
     * "1.2" vs "1.2.1" gives -1, so the result is false.
     */
    public static boolean compareVersion(String versionName1, String versionName2) {
        String[] version1Array = versionName1.split("\\.");
        String[] version2Array = versionName2.split("\\.");
        int minLenth = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        for (int i = 0;i<minLenth;i++){
            // Comparing lengths before characters makes numeric segments order correctly without
            // parsing, so "10" beats "9". Equal-length segments that are not numbers fall back to
            // string order.
            diff = version1Array[i].length() - version2Array[i].length();
            if (diff != 0){
                break;
            }
            diff = version1Array[i].compareTo(version2Array[i]);
            if (diff != 0){
                break;
            }
        }
        // Equal strings yield 0 and therefore false.
        diff = diff != 0 ? diff : version1Array.length - version2Array.length;
        return diff > 0;
    }

    /**
     * Checks whether the device supports a 64-bit ABI. API 21 and above match the supported ABI
     * list by exact name. Older devices look for the 64-bit names as substrings of the two CPU ABI
     * fields.
     */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            int count = abis.length;

            for(int i = 0; i < count; ++i) {
                String abi = abis[i];
                if (abi.equals("arm64-v8a") || abi.equals("x86_64") || abi.equals("mips64")) {
                    return true;
                }
            }

            return false;
        } else {
            String CPU_ABI = Build.CPU_ABI;
            String CPU_ABI2 = Build.CPU_ABI2;
            return CPU_ABI.contains("arm64") || CPU_ABI2.contains("arm64") || CPU_ABI.contains("x86_64") || CPU_ABI2.contains("x86_64") || CPU_ABI.contains("mips64") || CPU_ABI2.contains("mips64");
        }
    }

    /**
     * Target of the fastjson parse of a config page_url. url32 replaces url on 32-bit devices when
     * present.
     */
    private static class UpdateInfo {
        public String version;
        public String tips;
        public String url;
        public String url32;
    }

}
