/*
 * Builder that gathers what a Config needs: context, endpoint, app id and version, device id,
 * encryption flag and key, a default config and the debug switch. Setters return this for
 * chaining, and the app id and version default to the package name and version name. Getters work
 * out values on demand, such as the PRODUCTION endpoint when none was set, the cleaned User-Agent
 * and an OkHttpClient built on first use.
 */
package me.ele.eriskconfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings({"deprecation", "unused"})
public class Initializer {
    private Context context;
    private EndPoint endPoint;

    private String appId;
    private String appVersion;
    private OkHttpClient okHttpClient;
    private String deviceId;
    private String defaultConfig;
    private String key;
    private boolean isEncrypt;

    private boolean debug;

    // A null context is refused at once; only the application context is kept, which Config later
    // casts to Application.
    private Initializer(Context context) {
        if (null == context) {
            throw new RuntimeException(JavaFog.decode(""));
        }
        this.context = context.getApplicationContext();
        Pair<String, String> appInfo = getAppInfo(context);
        this.appId = appInfo.first;
        this.appVersion = appInfo.second;
        deviceId = JavaFog.decode("");
        key = JavaFog.decode("");
        isEncrypt = false;
    }

    //若返回的数据是密文，设置true表示加密，false表示明文
    public Initializer isEncrypt(boolean b) {
        isEncrypt = b;
        return this;
    }

    //返回加密标志
    public boolean getEncryptStatus() {
        return isEncrypt;
    }

    //返回密钥
    public String getKey() {
        return key;
    }
    //设置密钥
    public Initializer key(String key) {
        this.key = key;
        return this;
    }

    // Overriding the app id also changes which cache file Config uses, since the id is appended to
    // the file name when it differs from the package name.
    public Initializer appId(@NonNull String appId, @NonNull String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
        return this;
    }

    public static Initializer newInstance(@NonNull Context context) {
        return new Initializer(context);
    }

    // Passing null makes getUserAgent fall back to the device id set on Config.
    public Initializer deviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    //设置默认配置文件
    public Initializer DefaultConfig(String config) {
        // Used only after a failed fetch while no config is loaded; it is decrypted first when
        // encryption is on.
        this.defaultConfig = config;
        return this;
    }

    public String getDefaultConfig() {
        return this.defaultConfig;
    }

    public Initializer debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Initializer endPoint(@NonNull EndPoint endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    @NonNull
    public EndPoint getEndPoint() {
        // Stores the PRODUCTION default so that each later call, including Config's cache file
        // naming, sees the same endpoint.
        if (this.endPoint == null) {
            this.endPoint = EndPoint.PRODUCTION;
        }
        return endPoint;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public File getCacheDir() {
        return context.getApplicationContext().getCacheDir();
    }

    @NonNull
    public String getAppVersion() {
        return appVersion;
    }

    @NonNull
    String getUserAgent(String defaultDeviceId) {
        // The app version is used as the version part; removeIllegalChar then strips matches of a
        // decoded pattern.
        String manual = getAppVersion();
        String deviceInfo = this.deviceId != null ? this.deviceId : defaultDeviceId;
        String uad = UserAgent.get(manual, deviceInfo);
        return removeIllegalChar(uad);
    }

    @NonNull
    OkHttpClient getOkHttpClient() {
        // Built once and reused by later fetches, with an HTTP response cache of 1024 * 1024 =
        // 1,048,576 bytes in a subdirectory of the cache dir.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .cache(new Cache(new File(context.getCacheDir(), JavaFog.decode("")), 1024 * 1024)).build();
        }
        return okHttpClient;
    }

    public static String removeIllegalChar(String str) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            return str.replaceAll(JavaFog.decode(""), "");
        }
        return str;
    }

    private static Pair<String, String> getAppInfo(Context context) {
        String appName = "";
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            appName = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the package lookup fails, both values stay empty strings and pass this check; the
        // fallback applies only when PackageInfo gives a null name or version, and then both
        // values are replaced together.
        if (appName == null || appVersion == null) {
            appName = JavaFog.decode("");
            appVersion = JavaFog.decode("");
        }

        return new Pair<>(appName, appVersion);
    }
}
