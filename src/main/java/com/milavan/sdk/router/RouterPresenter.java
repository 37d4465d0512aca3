/*
 * Keeps the Phoenix route table in step with the server. At start it sets up Phoenix's
 * interceptors and applies the bundled preset routes with a cached copy of earlier server routes
 * on top. Later it requests route changes for the cp codes of all logged-in accounts. Server rules
 * are merged into that cache, saved with the returned version string, laid over the preset and
 * applied, and Weex scripts are then fetched into a per-user directory. An MD5 of the applied
 * table lets a background refresh that changes routes finish tracked activities and end the
 * process.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.HttpTargetFoundObserver;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.checker.SessionTypeUtil;
import com.milavan.sdk.common.base.LogInterceptor;
import com.milavan.sdk.common.ut.UTPageConfig;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.one.hybrid.h5.interceptor.H5Interceptor;
import com.milavan.sdk.router.api.RouterRequest;
import com.milavan.sdk.router.api.RouterResponse;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;

import workflow.a.Mapper;
import workflow.a.SuccessAction;
import workflow.CompleteAction;
import workflow.ErrorAction;
import workflow.ThreadPool;
import workflow.RequestManager;

public class RouterPresenter {

    private static final String TAG = RouterPresenter.class.getSimpleName();

    /**
     * Prefix of the SharedPreferences file name; the constructor appends "_" and the user id, so
     * each user gets a separate store for cached routes, version and last user id.
     */
    private static final String PHOENIX_URL_ROUTER = "phoenix_url_router";

    /**
     * Preference key for the merged server routes, which are stored as JSON encoded by
     * Ciphers.toBlack64.
     */
    private static final String KEY_CACHE_REMOTE_MERGED_MAPS = "cache_remote_merged_maps";

    /**
     * Preference key for the joined user-id string from getCurrentUserId, which is compared on
     * each remote load to detect an account change.
     */
    private static final String KEY_LAST_USER_ID = "current_user_id";

    private static final String KEY_DIFF_MUTI_VERSION_REMOTE = "diff_muti_version_remote";//存储本地版本与服务器版本的差异

    /**
     * Replaced by each downloadJSFiles call and read by mapJsPath; while it is null, mapJsPath
     * returns the remote URL.
     */
    private DataFetcher fetcher;

    private final SharedPreferences preferences;

    /**
     * The context is kept and used later to reach the Application, the files directory and the
     * activity lifecycle registration.
     */
    public RouterPresenter(Context context, String userId) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PHOENIX_URL_ROUTER + "_" + userId, Context.MODE_PRIVATE);
    }

    /**
     * Installs Phoenix's request and target interceptors and an observer for web URLs, fills the
     * preset table, applies the cached routes and starts tracking activities. Request interceptors
     * are added in this order: logging, home-page substitution, then the shared route switcher.
     */
    public void initAndLoadCache() {
        Phoenix.configuration()
                .setDebugMode(true)
                .addRequestInterceptor(new LogInterceptor("Request"))
                .addRequestInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Chain intercept(@NonNull Chain chain) {
                        String origin = chain.request().toString();
                        String key = RouterConfig.toKey(origin);
                        String result = null;
                        // In the courier app, a request whose key is "taking_home" is swapped for
                        // the home URL the SDK reports; every other request passes on unchanged.
                        if (CourierSDK.instance().isCourierAPP() && "taking_home".equals(key)) {
                            result = CourierSDK.instance().getHomeUrlKey();
                        } else {
                            result =  origin;
                        }
                        return new Chain(Uri.parse(result));
                    }
                })
                .addRequestInterceptor(RouterConfig.routeSwitcher)
                .addTargetInterceptor(new LogInterceptor("Target"))
                .addTargetInterceptor(new H5Interceptor("H5"))
                .addHttpTargetFoundObserver(new HttpTargetFoundObserver() {
                    @Override
                    public void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer index) {
                        // A web URL opens in the H5 container only when the session check accepts
                        // it.
                        if (SessionTypeUtil.checkSession(context, url)) {
                            startH5Page(url);
                        }
                    }
                });
        // Must come before applyCacheRoutes, which reads the preset table through
        // URLMaps.targetMap().
        URLMaps.init();
        applyCacheRoutes();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Puts the routes from the last successful fetch into effect before any network call; with no
     * cache, the preset alone is applied.
     */
    private void applyCacheRoutes() {
        Map<String, Target> local = getMapsFromPreset();
        Map<String, Target> cache = getRemoteMergedMapsFromCache();
        Map<String, Target> merge = mergeTargets(local, cache);
        applyMaps(merge, false);
    }


    /**
     * Writes every route as one line of key, handle name and page URL, sorted by key, in a single
     * error-level log entry.
     */
    private void sort(Map<String, Target> targetMap) {

        Set<String> keySet = targetMap.keySet();
        List<String> list = new ArrayList<>(keySet);
        Collections.sort(list);
        StringBuilder result = new StringBuilder();
        for(String key : list){
            result.append(key).append("\t")
                    .append(targetMap.get(key).getHandleName()).append("\t")
                    .append(targetMap.get(key).getPageUrl()).append("\n");
        }
        String s = result.toString();
        com.milavan.sdk.common.util.Log.e(TAG, s);
    }


    /**
     * Lays remote entries over the cached map, with remote winning on equal keys, and returns the
     * result without saving it. For example, cache {a:A1, b:B} plus remote {a:A2} gives {a:A2,
     * b:B}. "<delete>" entries stay in the map so that mergeTargets can drop those keys.
     */
    private Map<String, Target> mergeRemoteIntoCache(Map<String, Target> remote) {
        Map<String, Target> cache = getRemoteMergedMapsFromCache();
        if (cache == null || cache.isEmpty()) {
            cache = new HashMap<>(remote);
        } else {
            cache.putAll(remote);//追加或覆盖
        }
        return cache;
    }

    private boolean isNeedReset() {
        return false || isUserChanged();
    }


    /**
     * 退到后台时拉取远端路由表，若有变化则结束所有页面并退出应用
     */
    public void tryRefreshRouter(final Activity activity) {
        try {
            // Takes a hash snapshot before the fetch; if new routes are applied, applyMaps
            // rewrites currentMd5, and the callback compares the two.
            final String md5 = currentMd5;
            AccountService accountService = CourierSDK.instance().accountService();
            if (accountService != null) {
                List<User> users = accountService.getAllUserInfos();
                if (users != null && !users.isEmpty()) {
                    loadMapsFromRemote(users, false, new ResultCallback() {
                        @Override
                        public void done() {
                            // An equal hash means the same table was applied again, so nothing
                            // happens. When the hash differs, every activity still tracked is
                            // finished and the process ends, and the newly cached routes are left
                            // for the next start.
                            if (!TextUtils.equals(md5, currentMd5)) {
                                com.milavan.sdk.common.util.Log.v("remote load success and change!");
                                try {
                                    for (Activity activity : activitiesHistory.keySet()) {
                                        activity.finish();
                                    }
                                    com.milavan.sdk.common.util.Log.v("exit!");
                                    System.exit(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            com.milavan.sdk.common.util.Log.e(TAG, e);
        }
    }

    /**
     * Joins the non-empty cp codes with commas and returns null when none remain; users with "A",
     * "" and "B" give "A,B".
     */
    private String formatCpcodes(List<User> userList) {
        String cpcodes = "";
        for (User u : userList) {
            if (!TextUtils.isEmpty(u.getCpCode())) {
                cpcodes += u.getCpCode() + ",";
            }
        }
        return TextUtils.isEmpty(cpcodes) ? null : cpcodes.substring(0, cpcodes.length() - 1);
    }

    /**
     * Maps each user's cp code to "0", for example {"A":"0","B":"0"}. This string is sent as the
     * version when no server version has been saved.
     */
    private String formatVersions(List<User> userList) {
        JSONObject json = new JSONObject();
        for (User u : userList) {
            json.put(u.getCpCode(), "0");
        }
        return json.toJSONString();
    }

    /**
     * Starts an asynchronous fetch and returns true once it is issued. It returns false when there
     * are no users or no cp code, and the callback is not invoked on those paths.
     */
    public boolean loadMapsFromRemote(@NonNull List<User> userList, final boolean isForceApply, final ResultCallback resultCallback) {
        if (userList == null || userList.isEmpty()) {
            return false;
        }

        // After an account change, the whole preference file is cleared, including the saved
        // version and cached routes, and only the preset applies until the fetch returns. On the
        // first run nothing is saved and getCurrentUserId returns at least "", so this branch runs
        // then too.
        if (isNeedReset()) {
            clearDataFileCache();
            applyCacheRoutes();
        }
        String diffVersions = getSavedDiffVersion();
        if (TextUtils.isEmpty(diffVersions)) {
            diffVersions = formatVersions(userList);
        }
        String cpcodes = formatCpcodes(userList);
        if (TextUtils.isEmpty(cpcodes)) {
            return false;
        }
        // Keeps the version string that was sent, so the success handler can tell whether the
        // server returned a different one.
        final String oldVersion = diffVersions;
        RouterRequest request = new RouterRequest(cpcodes, diffVersions);
        RequestManager.getInstance().request(request.startAction()).map(new Mapper<TopDataWrap<RouterResponse>, RouterResponse>() {
            @Override
            public RouterResponse call(TopDataWrap<RouterResponse> routerResponse) {
                return routerResponse.data;
            }
        }).onSuccess(new SuccessAction<RouterResponse>() {
            @Override
            public void end(RouterResponse value) {
                Map<String, Target> local = getMapsFromPreset();
                Map<String, Target> remote;
                // A missing version, a version equal to the one sent, or an empty rule map leaves
                // the cache and saved version untouched; in those cases the cached routes are used
                // instead.
                if (value.route_version_map != null && !value.route_version_map.equals(oldVersion)) {
                    remote = value.toRuleMap();
                    if (remote != null && remote.size() > 0) {
                        // Merges this response's rule map into the earlier cache and stores it. The
                        // version is saved right after, so the two stay paired.
                        remote = mergeRemoteIntoCache(remote);
                        saveRemoteMergedMaps(remote);
                        saveDiffVersion(value.route_version_map);
                        com.milavan.sdk.common.util.Log.d("version:", value.route_version_map);
                    } else {
                        remote = getRemoteMergedMapsFromCache();
                    }
                } else {
                    remote = getRemoteMergedMapsFromCache();
                }
                // Server routes override preset routes key by key, and "<delete>" entries remove
                // preset ones.
                Map<String, Target> allMaps = mergeTargets(local, remote);
                logD("loadMapsFromRemote", allMaps);
                // Recording the account set here means the next load sees no user change and keeps
                // the cache.
                saveCurrentUserId();
                // applyMaps returns true here, so the script download depends only on the SDK not
                // being in debug mode.
                if (applyMaps(allMaps, !isForceApply)) {
                    if (!CourierSDK.instance().isDebug()) {
                        downloadJSFiles();
                    }
                }
            }
        }).onError(new ErrorAction() {
            @Override
            public void onError(Throwable e) {
                if (CourierSDK.instance().isDebug()) {
                    Toasts.showShort(e.toString());
                }
                // On error the caller's callback is also called, after the error is shown as a
                // toast in debug mode.
                resultCallback.done();
            }
        }).onComplete(new CompleteAction() {
            @Override
            public void onCompleted() {
                resultCallback.done();
            }
        }).execute();
        return true;
    }

    public void clearDataFileCache() {
        clear();
    }

    /**
     * Serializes the map to JSON, encodes it with Ciphers and stores it;
     * getRemoteMergedMapsFromCache reverses these steps.
     */
    public synchronized void saveRemoteMergedMaps(@NonNull Map<String, Target> remote) {
        TargetMapParser parser = new TargetMapParser();
        String targetValue = parser.toJson(remote);
        String value = Ciphers.toBlack64(targetValue);
        preferences.edit().putString(KEY_CACHE_REMOTE_MERGED_MAPS, value).apply();
    }

    /**
     * Returns "" when nothing is saved, and loadMapsFromRemote treats that as having no version.
     */
    public final String getSavedDiffVersion() {
        return preferences.getString(KEY_DIFF_MUTI_VERSION_REMOTE, "");
    }

    private void saveDiffVersion(String version) {
        preferences.edit().putString(KEY_DIFF_MUTI_VERSION_REMOTE, version).apply();
    }

    /**
     * Caution:列表不是深拷贝
     */
    private Map<String, Target> mergeTargets(Map<String, Target> localMap, Map<String, Target> remoteMap) {
        // Only the local map's entries are copied, so the preset map itself is never changed. For
        // example, local {a:A, b:B} with remote {b:"<delete>", c:C} gives {a:A, c:C}, and a null
        // remote map returns just the copy.
        Map<String, Target> merge = new HashMap<>(localMap);
        if (remoteMap != null) {
            for (String key : remoteMap.keySet()) {
                Target target = remoteMap.get(key);
                if (target != null && "<delete>".equals(target.getHandleName())) {//协议
                    merge.remove(key);//删除
                } else {
                    // A null target from the remote map is stored as a null entry rather than
                    // removing the key.
                    merge.put(key, target);
                }
            }
        }
        return merge;
    }

    /**
     * Removes every key in this user's preference file, not only the route cache.
     */
    private void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * Publishes the table to the page-tracking config and to Phoenix, then records the MD5 of its
     * fastjson serialization, which tryRefreshRouter uses to detect changes.
     */
    private synchronized boolean applyMaps(Map<String, Target> targetMap, boolean abNeedRefresh) {
        UTPageConfig.savePageMap(targetMap);
        Phoenix.apply(targetMap);
        currentMd5 = MD5Util.encrypt(JSON.toJSONString(targetMap));
        return true;
    }

    /**
     * With no saved id, any current value counts as a change, because getCurrentUserId never
     * returns null. Otherwise the strings must match exactly, so the same accounts in a different
     * list order also count as a change.
     */
    private boolean isUserChanged() {
        String saved = preferences.getString(KEY_LAST_USER_ID, null);
        String userId = getCurrentUserId();
        return saved == null ? userId != null : !saved.equals(userId);
    }

    private void saveCurrentUserId() {
        String current = getCurrentUserId();
        preferences.edit().putString(KEY_LAST_USER_ID, current).apply();
    }

    /**
     * Appends each account's user id followed by "_". For example, two accounts give "u1_u2_", and
     * a null or empty list gives "". The result drives both the change check and the script
     * directory name.
     */
    @NonNull
    private static String getCurrentUserId() {
        String result = "";
        List<User> users = CourierSDK.instance().accountService().getAllUserInfos();
        if (users != null) {
            for (User u : users) {
                result = result + u.getUserId() + "_";
            }
        }
        return result;
    }

    @NonNull
    private Map<String, Target> getMapsFromPreset() {
        return URLMaps.targetMap();
    }

    /**
     * Returns null when nothing is cached, when decoding throws IllegalArgumentException, or when
     * jsonToMap cannot parse the JSON.
     */
    @Nullable
    public Map<String, Target> getRemoteMergedMapsFromCache() {
        String value = preferences.getString(KEY_CACHE_REMOTE_MERGED_MAPS, null);
        if (value != null) {
            try {
                String s = Ciphers.fromBlack64(value);//这里可能抛解码错误
                return jsonToMap(s);
            } catch (IllegalArgumentException e) {
                com.milavan.sdk.common.util.Log.e(TAG, "[getMapsFromCacheFile]", e);
            }
        }
        return null;
    }

    /**
     * Returns null on a JSONException instead of passing the exception on.
     */
    @Nullable
    private Map<String, Target> jsonToMap(@NonNull String value) {
        Map<String, Target> targetMap = null;
        try {
            TargetMapParser parser = new TargetMapParser();
            targetMap = parser.fromJson(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetMap;
    }

    private Context context;

    private void logI(@NonNull String msg) {
        com.milavan.sdk.common.util.Log.i(TAG, msg);
    }

    private void logD(@NonNull String key, @NonNull Map<String, Target> targetMap) {
        com.milavan.sdk.common.util.Log.d(TAG, key +": " + JSON.toJSONString(targetMap));
    }

    /**
     * Creates the user's script directory if it is missing and replaces fetcher with a new one.
     * Files are named by the MD5 of their URL plus ".js", the same rule mapJsPath uses to find
     * them.
     */
    private void downloadJSFiles() {
        String dir = getWeexCacheDir(context);
        File file = new File(dir);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        fetcher = new UrlConnectionDataFetcher(dir, new DataFetcher.NamingStrategy() {
            @Override
            public String transformName(String url) {
                String result = MD5Util.encrypt(url) + ".js";
                // For the voice-input script URL, the generated file name is also saved under
                // "voiceInput" in the SDK preferences.
                if (url.startsWith("https://g.alicdn.com/") && url.contains("voice-edit-info.js")) {
                    CourierSDK.instance().preferences().edit().putString("voiceInput", result).apply();
                }
                return result;
            }
        });
        // The download callbacks only write log entries.
        List<String> list = Routers.getWeexJsList();
        fetcher.loadData(list, new DataFetcher.DataCallback() {
            @Override
            public void onDataReady() {
                logI("DataReady");
            }

            @Override
            public void onProgress(int index) {
            }

            @Override
            public void onDataFinish() {
                logI("download finish");
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> set) {

            }
        });
    }

    /**
     * Returns "" for an empty URL. It returns the local file path when the file exists and the
     * current fetcher reports that URL as downloaded, and the URL itself otherwise. For example, a
     * URL with MD5 m gives ".../files/weex/u1_/m.js" once it has been downloaded.
     */
    public String mapJsPath(Context context, String url) {//url 转 path
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = MD5Util.encrypt(url);
        String dir = getWeexCacheDir(context);
        File file = new File(dir + path + ".js");
        if (!file.exists() ||
                fetcher == null ||
                !fetcher.isDownloadDone(url)) return url;
        return file.getPath();
    }

    /**
     * Builds the files dir + "/weex/" + the joined user ids + "/", such as
     * ".../files/weex/u1_u2_/"; the trailing slash lets callers append a file name directly.
     */
    @NonNull
    private static String getWeexCacheDir(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath().concat("/weex/").concat(getCurrentUserId()).concat("/");//以用户ID区分
    }

    /**
     * The "__webview_options__" query value sets up the title bar before the page opens.
     */
    private void startH5Page(@NonNull String originUrl) {
        Uri originUri = Uri.parse(originUrl);
        String options = originUri.getQueryParameter("__webview_options__");
        H5Util.showTitleBar(options);
        H5Util.startPage(originUrl);
    }

    /**
     * MD5 of the last applied table; it is null until applyMaps first runs.
     */
    private String currentMd5 = null;

    /**
     * Holds activities that have been created but not yet destroyed, using weak keys so this map
     * alone does not keep them alive; every value is true.
     */
    private WeakHashMap<Activity, Boolean> activitiesHistory = new WeakHashMap<>();


    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activitiesHistory.put(activity, true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        // Only when the app has gone to the background, the refresh is handed to the thread pool,
        // off the main thread.
        @Override
        public void onActivityStopped(final Activity activity) {
            Log.e(TAG, "onActivityStopped");
            if (isBackground(activity)) {
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        tryRefreshRouter(activity);
                    }
                });
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activitiesHistory.remove(activity);
        }
    };

    /**
     * True when the top activity of the first running task belongs to another package; false when
     * no task is reported.
     */
    private static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
