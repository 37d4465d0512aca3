/*
 * Collects route entries into a caller-supplied map of route keys to Target objects and applies
 * that map to Phoenix in build. Subclasses supply the three getWeexUrl methods, which turn a
 * relative page path into a full URL for the online, pre-release or daily environment. The
 * switcher helpers register one key per environment, adding _daily and _prerelease suffixes, and
 * record the base key with RouterConfig.putSwitcher. The add page methods store through
 * putAndReturnKey, which also maps each page URL to its key in UTPageConfig. setSessionType must
 * run before the weex add calls, because the session type is appended while each weex URL is
 * built.
 */
package com.milavan.sdk.router.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.ut.UTPageConfig;

import java.util.Map;

/**
 * Router 创建工具类，入参用于注册
 */
public abstract class BaseRouterBuider {

    public static final String TAG = "RouterBuilder";
    /**
     * The constructor keeps the caller's reference without copying, so every put here also shows
     * up in the map the caller passed in.
     */
    private Map<String, Target> targetsMap = null;
    // app version
    protected String versionOnline = null;
    /**
     * These three versions are passed to the matching getWeexUrl method; the two-argument
     * constructor sets all three to the same value.
     */
    protected String versionDaily = null;
    protected String versionPre = null;
    // session type
    protected String sessionType = null;

    public BaseRouterBuider(Map<String, Target> targetsMap,
        String versionOnline, String versionPre, String versionDaily) {
        // Only the map is checked; null versions are accepted and reach the getWeexUrl methods as
        // null.
        if (targetsMap == null) {
            throw new IllegalArgumentException("TargetMap or Config is empty!");
        }
        this.targetsMap = targetsMap;
        this.versionOnline = versionOnline;
        this.versionPre = versionPre;
        this.versionDaily = versionDaily;
    }

    public BaseRouterBuider(Map<String, Target> targetsMap, String version) {
        this(targetsMap, version, version, version);
    }

    public abstract String getWeexUrlOnline(String url, String usedVersion);

    public abstract String getWeexUrlPre(String url, String usedVersion);

    public abstract String getWeexUrlDaily(String url, String usedVersion);

    // 线上, 预发, 日常
    public final void addWeexPageWithSwitcher(String url, String h5Url) {
        // For url "page/a" this stores "page/a_daily", "page/a_prerelease" and then "page/a", each
        // built for its own environment and version field, and puts "page/a" into the switcher.
        addWeexPage(url + "_daily", toAbsoluteWeexUrl(h5Url, SDKEnv.DAILY, versionDaily));
        addWeexPage(url + "_prerelease", toAbsoluteWeexUrl(h5Url, SDKEnv.PRE_ONLINE, versionPre));
        addWeexPage(url, toAbsoluteWeexUrl(h5Url, SDKEnv.ONLINE, versionOnline));
        RouterConfig.putSwitcher(url);
    }

    /**
     * One version is used for all three environments, unlike the overload above, which reads the
     * per-environment fields.
     */
    public final void addWeexPageWithSwitcher(String url, String h5Url, String version) {
        addWeexPage(url + "_daily", toAbsoluteWeexUrl(h5Url, SDKEnv.DAILY, version));
        addWeexPage(url + "_prerelease", toAbsoluteWeexUrl(h5Url, SDKEnv.PRE_ONLINE, version));
        addWeexPage(url, toAbsoluteWeexUrl(h5Url, SDKEnv.ONLINE, version));
        RouterConfig.putSwitcher(url);
    }

    public final void addWeexPageWithSwitcher(String url, String h5Url, String dailyVersion, String preVersion, String onlineVersion) {
        addWeexPage(url + "_daily", toAbsoluteWeexUrl(h5Url, SDKEnv.DAILY, dailyVersion));
        addWeexPage(url + "_prerelease", toAbsoluteWeexUrl(h5Url, SDKEnv.PRE_ONLINE, preVersion));
        addWeexPage(url, toAbsoluteWeexUrl(h5Url, SDKEnv.ONLINE, onlineVersion));
        RouterConfig.putSwitcher(url);
    }

    public final void addWeexPage(String url, String h5Url) {
        putAndReturnKey(url, RouterConfig.weex(h5Url));
    }

    /**
     * versionOnline is used for the daily and pre-release keys as well, not versionDaily or
     * versionPre.
     */
    public final void addSingleWeexPageWithSwitcher(String url, String h5Url) {
        addSingleWeexPageWithSwitcher(url, h5Url, versionOnline);
    }

    public final void addSingleWeexPageWithSwitcher(String url, String h5Url, String version) {
        addSingleWeexPage(url + "_daily", toAbsoluteWeexUrl(h5Url, SDKEnv.DAILY, version));
        addSingleWeexPage(url + "_prerelease", toAbsoluteWeexUrl(h5Url, SDKEnv.PRE_ONLINE, version));
        addSingleWeexPage(url, toAbsoluteWeexUrl(h5Url, SDKEnv.ONLINE, version));
        RouterConfig.putSwitcher(url);
    }

    public final void addSingleWeexPage(String url, String h5Url) {
        putAndReturnKey(url, RouterConfig.singleTaskWeex(h5Url));
    }

    /**
     * h5Url goes to the base key, httpUrl to _prerelease and dailyUrl to _daily; all three are
     * stored as given, with no environment prefix and no session type.
     */
    public final void addH5PageWithSwitcher(String url, String h5Url, String httpUrl, String dailyUrl) {
        addH5Page(url + "_daily", dailyUrl);
        addH5Page(url + "_prerelease", httpUrl);
        addH5Page(url, h5Url);
        RouterConfig.putSwitcher(url);
    }

    public final void addH5Page(String key, String url) {
        putAndReturnKey(key, RouterConfig.h5(url));
    }

    public void addPage(String key, String url) {
        putAndReturnKey(key, RouterConfig.toTarget(url));
    }

    // 添加 url 会话类型
    public BaseRouterBuider setSessionType(String sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public String getSessionType() {
        return sessionType;
    }

    private String toAbsoluteWeexUrl(String url, SDKEnv sdkEnv, String version) {
        if (TextUtils.isEmpty(url)) return null;
        // 含有 http(s) 开头则不处理
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            switch (sdkEnv) {
                case DAILY:
                    url = getWeexUrlDaily(url, version);
                    break;
                case ONLINE:
                    url = getWeexUrlOnline(url, version);
                    break;
                case PRE_ONLINE:
                    url = getWeexUrlPre(url, version);
                    break;
            }
        }

        // url 中添加 bizSessionType
        if (sessionType != null) {
            if (!url.contains("bizSessionType")) {
                if (url.contains("?")) {
                    url = url + "&bizSessionType=" + sessionType;
                } else {
                    url = url + "?bizSessionType=" + sessionType;
                }
                CNLog.i(TAG, "url add session type: " + url);
            } else {
                CNLog.i(TAG, "url already has session type: " + url);
            }
        }
        return url;
    }

    @NonNull
    private synchronized String putAndReturnKey(@NonNull String key, @NonNull Target target) {
        if (CourierSDK.instance().isDebug()) {
            checkHasKey(key);
        }
        targetsMap.put(key, target);
        putUTConfig(target, key);
        return key;
    }

    /**
     * 外部注册自动路由
     */
    public synchronized void addAllTargets(Map<String, Target> targets) {
        // Entries added here bypass putAndReturnKey, so they get no duplicate check and no
        // UTPageConfig entry.
        targetsMap.putAll(targets);
    }

    /**
     * 外部注册自动路由
     */
    public synchronized void addTarget(String pageurl, Target target) {
        targetsMap.put(pageurl, target);
    }

    private void checkHasKey(String key) {
        if (targetsMap.containsKey(key)) {
            Log.e(TAG, "route  key  is more than one:" + key);
        }
    }

    private void putUTConfig(Target target, String key) {
        // Keyed by page URL, so if two route keys share one page URL, the later key replaces the
        // earlier one.
        UTPageConfig.pageMap().put(target.getPageUrl(), key);
    }

    /**
     * 生成路由表
     *
     * @return 路由表集合
     */
    public final Map<String, Target> build() {
        // The same map instance is returned, so later puts through this builder still change it.
        Phoenix.apply(targetsMap);
        CNLog.v("router build :" + targetsMap.size());
        return targetsMap;
    }

}
