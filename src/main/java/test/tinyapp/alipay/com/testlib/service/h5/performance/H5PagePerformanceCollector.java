/*
 * Collects page-load timing and byte counts for H5 pages, groups them into per-app monitor nodes,
 * and decides when to upload them. onPageLoadFinished and onResourceLoadFinished record
 * main-document and resource sizes, and onPageMainDocLoadFinished injects a timing script into the
 * page. The script reports back through the bridge into onReceiveH5MonitorData, which drains the
 * recorded resource sizes, builds a PageItem in handleTimingInfo, stores it in H5AppMonitor, and
 * then checks on the IO executor whether to upload. Back and test-stop events ask the page to
 * report once more and set the force-upload flag. Items named jsErrors are filtered out of
 * monitorH5Performance events and uploaded on their own.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import test.tinyapp.alipay.com.testlib.R;
import test.tinyapp.alipay.com.testlib.core.JsInjector;
import test.tinyapp.alipay.com.testlib.service.h5.H5MonitorDataCollector;
import test.tinyapp.alipay.com.testlib.service.h5.H5ResourceLoadMonitor;
import test.tinyapp.alipay.com.testlib.service.h5.SlmTestListener;
import test.tinyapp.alipay.com.testlib.service.h5.service.Scenario;
import test.tinyapp.alipay.com.testlib.service.h5.service.ScenarioManager;
import test.tinyapp.alipay.com.testlib.service.h5.service.ScriptHelper;
import test.tinyapp.alipay.com.testlib.service.h5.service.UploadManager;
import test.tinyapp.alipay.com.testlib.service.h5.service.UploadResult;
import test.tinyapp.alipay.com.testlib.util.H5AppUtil;
import test.tinyapp.alipay.com.testlib.util.JsonUtil;
import test.tinyapp.alipay.com.testlib.util.UrlUtil;

/**
 * app pages/* performance timing monitor
 * =======================================================================
 * fetch mobile browser page performance timing data for page performance statics
 * =======================================================================
 * relate css, javascript, image resource load size.
 * =======================================================================
 */
public class H5PagePerformanceCollector implements H5MonitorDataCollector, H5ResourceLoadMonitor, SlmTestListener {

    private static final String TAG = H5PagePerformanceCollector.class.getSimpleName();

    /**
     * Computed once, when the class is first loaded.
     */
    public static final boolean DEBUG_MODE = H5Utils.isDebuggable(H5Utils.getContext());

    /**
     * Only the h5PerformanceError event writes this, and it sets false; nothing in this class sets
     * it back to true, so after one such event every later info event is answered with an error.
     */
    private volatile boolean performanceSupported = true;
    /**
     * Holds the result of the latest script injection and is overwritten on each main-document
     * load, so it describes the current page only.
     */
    private volatile boolean pageInjected = false;

    /**
     * Maps a resource URL to its byte count. onResourceLoadFinished fills it, and each info event
     * that passes the injection and support checks drains it.
     */
    private Map<String, Long> resourceSizes =  new ConcurrentHashMap<>();
    /**
     * Maps a main-document URL, with its query stripped, to that document's size. Entries are
     * never removed here, and an info event whose stripped URL is absent is ignored.
     */
    private Map<String, Long> pageSizes =  new ConcurrentHashMap<>();
    /**
     * Maps an app id to the first page URL stored for it; later pages never replace it.
     */
    private Map<String, String> homePages =  new ConcurrentHashMap<>();

    /**
     * Set by the first upload check, by the one-minute interval, by the back key or by test stop;
     * cleared when an upload finishes or fails.
     */
    private AtomicBoolean forceUpload = new AtomicBoolean(false);
    /**
     * Wall-clock millis at which the last upload started; 0 means no upload yet, which forces the
     * first one.
     */
    private AtomicLong lastUploadTime = new AtomicLong(0);

    private void setForceUpload(boolean force) {
        forceUpload.set(force);
    }

    private boolean isForceUpload() {
        return forceUpload.get();
    }

    private void setLastUploadTime(long time) {
        lastUploadTime.set(time);
    }

    private long getLastUploadTime() {
        return lastUploadTime.get();
    }

    /**
     * Stores pageUrl only when both strings are non-empty and nothing is stored for the app yet.
     * For example, pages a then b for app x keep a.
     */
    private void cacheHomePage(String appId, String pageUrl) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pageUrl)) {
            if (!homePages.containsKey(appId)) {
                homePages.put(appId, pageUrl);
            }
        }
    }

    /**
     * Returns true only when a non-empty URL is stored for the app and equals pageUrl exactly.
     * appId must be non-null, because ConcurrentHashMap rejects null keys.
     */
    private boolean isHomePage(String appId, String pageUrl) {
        String homePage = homePages.get(appId);
        return !TextUtils.isEmpty(homePage) && TextUtils.equals(homePage, pageUrl);
    }

    /**
     * These are the bridge action names this class reacts to; the error action switches
     * performanceSupported off for good.
     */
    public static final String PERFORMANCE_ERROR_ACTION = "h5PerformanceError";
    public static final String PERFORMANCE_INFO_ACTION = "h5PerformanceInfo";

    /**
     * Full URL, query included, of the last accepted info event. A repeat with the same URL is
     * dropped, but the same path with a different query is accepted.
     */
    private String lastPageUrl;

    /**
     * Sent to the page on back or test stop so that it reports its timing once more.
     */
    private static final String TEST_FINISH_ACTION = "h5Performance.testFinish";

    /**
     * One minute. Once this much time has passed since the last upload, the next accepted info
     * event forces an upload.
     */
    private static final long FORCE_UPLOAD_INTERVAL_MS = 60 * 1000;

    /**
     * Created on first use by either the timing path or the error path, then reused.
     */
    private UploadManager uploadManager;

    /**
     * Injects the timing script after each main-document load. Info events that arrive while the
     * injection result is false are rejected.
     */
    @Override
    public void onPageMainDocLoadFinished(H5Page page) {
        pageInjected = injectTimingScript(page);
    }

    /**
     * Dispatches on the bridge action: error marks the API as unsupported, info parses and stores
     * timing and may then upload, and monitorH5Performance uploads js errors. Any other action is
     * ignored.
     */
    @Override
    public void onReceiveH5MonitorData(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // Read before the dispatch, so every branch takes appId from the page params.
        final String appId = H5Utils.getString(event.getH5page().getParams(), "appId");
        if (PERFORMANCE_ERROR_ACTION.equals(action)) {
            performanceSupported = false;
            Log.i(TAG, "browser can't support window.performance timing api");
            return;
        }
        if (PERFORMANCE_INFO_ACTION.equals(action)) {
            // 如果inject js 失败
            if (!pageInjected) {
                Log.i(TAG, "inject js failed");
                context.sendError(7654321, "inject js failed");
                return;
            }

            if (!performanceSupported) {
                Log.i(TAG, "browser can't support performance timing api");
                context.sendError(7654321, "browser can't support performance timing api");
                return;
            }
            // clear cached resourceSizes MUST be place at the beginning of parse timing info
            final Map<String, Long> cachedResourceSizes = new HashMap<>();
            // Moving each entry out with remove hands every recorded size to at most one page
            // snapshot. Because this runs before the URL and duplicate checks, an event rejected
            // by those checks still discards the sizes.
            for (String key : resourceSizes.keySet()) {
                Long cachedSize = resourceSizes.remove(key);
                if (cachedSize != null) {
                    cachedResourceSizes.put(key, cachedSize);
                }
            }

            final JSONObject param = event.getParam();

            String originPageUrl = param.getString("pageUrl");
            Log.i(TAG, "fetch page with query performance: " + originPageUrl);
            // The query is stripped so the lookup matches the keys onPageLoadFinished stores,
            // which are stripped the same way.
            final String finalPageUrl = UrlUtil.stripQuery(originPageUrl);
            Log.i(TAG, "fetch page without query performance: " + finalPageUrl);
            // skip unknown main doc url
            if (!pageSizes.containsKey(finalPageUrl)) {
                Log.i(TAG, "unknown main doc url");
                return;
            }
            // dupiclated data filter
            if (!TextUtils.isEmpty(lastPageUrl) && TextUtils.equals(lastPageUrl, originPageUrl)) {
                Log.i(TAG, "duplicate event {" + PERFORMANCE_INFO_ACTION + "}, and page is: " + lastPageUrl);
                return;
            }
            // Recorded only after both checks pass, so an unknown-URL event leaves the duplicate
            // filter unchanged.
            lastPageUrl = originPageUrl;
            long start = SystemClock.elapsedRealtime();
            // Parsing and storing run synchronously on the calling thread; only the upload
            // decision below is handed to the executor.
            handleTimingInfo(appId, finalPageUrl, param, cachedResourceSizes);
            Log.i(TAG, "handlePerformanceTimingInfo cost time: " + (SystemClock.elapsedRealtime() - start));
            // FORCE_UPLOAD if not already uploaded by check upload status by the first request
            // 第一次进入触发上传
            // 后续在页面间切换的情况，上传只发生在时间间隔超过1分钟的条件下
            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // This code runs on the IO executor, so the bridge callback returns
                        // without waiting for the upload work.
                        if (uploadManager == null) {
                            uploadManager = new UploadManager();
                        }

                        H5AppMonitor monitor = H5AppMonitor.getInstance();
                        H5AppMonitorNode cachedNode = monitor.getNode(appId);
                        // make sure upload first page monitor on same app
                        // and check time interval over 1 minute
                        if (getLastUploadTime() <= 0 ||
                                (System.currentTimeMillis() - getLastUploadTime() >= FORCE_UPLOAD_INTERVAL_MS)) {
                            // Example: with the last upload at 100000 and now at 150000, the gap
                            // is 50000 < 60000 and the flag keeps its value; at 160000 the gap is
                            // exactly 60000 and the flag is set.
                            Log.i(TAG, "setForceUpload: true");
                            setForceUpload(true);
                        }
                        // check whether need to upload to backend
                        boolean needForceUpload = isForceUpload();
                        boolean canUpload = uploadManager.canUpload(cachedNode);
                        // An upload goes ahead when either the force flag or canUpload allows it.
                        if (!needForceUpload && !canUpload) {
                            Log.i(TAG, "not need upload, " +
                                    "needForceUpload: " + needForceUpload +
                                    ", canUpload: " + canUpload);
                            return;
                        }
                        // If this returns null or an empty node, the method returns with the force
                        // flag still set, so the next accepted event tries again.
                        H5AppMonitorNode needUploadNode = monitor.getNeedUploadNode(appId);
                        int cachedPageCount = needUploadNode != null ? needUploadNode.getPageCount() : 0;
                        if (needUploadNode == null || cachedPageCount <= 0) {
                            Log.e(TAG, "needUploadNodes = null, or cachedPagesCount = 0");
                            return;
                        }
                        Log.i(TAG, "need upload, " + "with pages count: " + cachedPageCount);
                        // The time is stamped before the upload starts, so the one-minute window
                        // counts from the attempt. A failed upload still blocks interval-based
                        // forcing for a minute.
                        setLastUploadTime(System.currentTimeMillis());
                        // The scenario is looked up by MANUAL, independent of the one
                        // handleScenario stored.
                        Scenario scenario = ScenarioManager.getInstance().getScenario(Scenario.MANUAL);
                        // The listener clears the force flag on success and on exception alike.
                        // After any attempt, only the interval, the back key or test stop can set
                        // it again.
                        uploadManager.upload(scenario, needUploadNode, new UploadManager.UploadListener() {
                            @Override
                            public void onException(Object obj, Throwable throwable) {
                                handleUploadException((H5AppMonitorNode) obj, throwable);
                            }
                            @Override
                            public void onUploadFinished(Object obj, UploadResult result) {
                                handleUploadResult((H5AppMonitorNode) obj, result);
                            }

                            public void handleUploadResult(H5AppMonitorNode finishedNode, UploadResult result) {
                                // upload finished, reset forceUpload to false
                                setForceUpload(false);
                                // finish() is called only on the success path.
                                result.finish();
                            }

                            public void handleUploadException(H5AppMonitorNode exceptionNode, Throwable ex) {
                                // upload failed, reset forceUpload to false
                                setForceUpload(false);
                            }
                        });
                    } catch (IllegalStateException ex) {
                        // upload manager maybe shut down
                        Log.e(TAG, "upload manager maybe shut down", ex);
                    } catch (Throwable ex) {
                        Log.e(TAG, "upload found exception", ex);
                    }
                }
            });
        } else if ("monitorH5Performance".equals(action)) {
            JSONObject param = event.getParam();
            // just clone it
            JSONObject cloned = param.clone();
            // The data array is read from the clone, not from the event param directly.
            JSONArray dataArr = cloned.getJSONArray("data");
            if (dataArr != null && dataArr.size() > 0) {
                int dataArrSize = dataArr.size();
                JSONArray errorItems = new JSONArray();
                // Only items named jsErrors are kept. Each loses its name key and gains pageurl
                // and a date in epoch millis as a string, and filename is set to the page URL when
                // it is empty.
                for (int i = 0; i < dataArrSize; i++) {
                    JSONObject item = dataArr.getJSONObject(i);
                    String name = item.getString("name");
                    if (TextUtils.equals("jsErrors", name)) {
                        item.remove("name");
                        String finalFileName = item.getString("filename");
                        String pageUrl = event.getH5page().getUrl();
                        Log.i(TAG, "receive js error, on page: " + pageUrl);
                        if (TextUtils.isEmpty(finalFileName)) {
                            item.put("filename", pageUrl);
                        }
                        item.put("pageurl", pageUrl);
                        item.put("date", "" + System.currentTimeMillis());
                        errorItems.add(item);
                    }
                }
                // Nothing is uploaded when the array had no jsErrors items.
                if (errorItems.size() <= 0) {
                    return;
                }
                if (uploadManager == null) {
                    uploadManager = new UploadManager();
                }
                // Errors are sent with app info built from appId under the MANUAL scenario. Both
                // listener outcomes do nothing, so the force flag and upload time stay unchanged.
                uploadManager.uploadErrors(ScenarioManager.getInstance().getScenario(Scenario.MANUAL),
                        H5AppUtil.getMonitorAppInfo(appId),
                        errorItems,
                        new UploadManager.UploadListener() {
                            @Override
                            public void onException(Object obj, Throwable throwable) {
                                handleArrayUploadException((JSONArray) obj, throwable);
                            }
                            @Override
                            public void onUploadFinished(Object obj, UploadResult result) {
                                handleArrayUploadResult((JSONArray) obj, result);
                            }

                            public void handleArrayUploadResult(JSONArray errorArray, UploadResult result) {}

                            public void handleArrayUploadException(JSONArray errorArray, Throwable ex) {}
                        });
            }
        }
    }

    /**
     * 当触发回退事件时，可以认为测试就此结束，这时向client注入js事件，由其通过bridge再触发一次action：
     * h5Performance，作为此次扫描数据的上传触发动作
     */
    @Override
    public void onBackEvent(H5Page page) {
        Log.i(TAG, "receive back event, native pull performance info");
        // The flag is set right after the message goes out, but the upload check itself runs only
        // when the resulting info event arrives and passes the checks in onReceiveH5MonitorData.
        page.getBridge().sendDataWarpToWeb(TEST_FINISH_ACTION, null, null);
        // when received back key event, force upload
        setForceUpload(true);
    }

    /**
     * Keyed by the URL without its query, so all query variants of a page share one size, and a
     * later load overwrites an earlier one.
     */
    @Override
    public void onPageLoadFinished(String pageUrl, long size) {
        String strippedUrl = UrlUtil.stripQuery(pageUrl);
        pageSizes.put(strippedUrl, size);
        Log.d(TAG,"onPageLoadFinished, with url: " + pageUrl + ", with size: " + size);
    }

    /**
     * Keyed by the full URL as given, unlike page sizes. Zero and negative sizes are not stored,
     * so such resources keep whatever size their timing entry gives.
     */
    @Override
    public void onResourceLoadFinished(String url, long size) {
        if (size > 0) {
            // 仅对有下载大小的资源进行记录
            resourceSizes.put(url, size);
        }
    }

    /**
     * 注入js脚本到页面间，让其回传window.performance.timing信息
     */
    private boolean injectTimingScript(H5Page page) {
        // Loads the raw timing resource through ScriptHelper with this app id and variable name.
        // An empty result counts as failure and nothing is injected.
        final String appId = "android-phone-wallet-nebuladebug";
        final String varName = "H5PerformanceService.performance";
        int timingScriptRes = R.raw.timing;
        String timingScript = ScriptHelper.loadScript(appId, timingScriptRes, varName);
        if (TextUtils.isEmpty(timingScript)) {
            Log.d(TAG, "internal error");
            return false;
        }
        JsInjector injector = new JsInjector(page);
        return injector.inject(timingScript);
    }

    /**
     * 处理回传的performance timing信息，解析后归集保存
     */
    private void handleTimingInfo(String appId, String pageUrl, JSONObject data, Map<String, Long> resourceSizes) {
        // The scenario is updated first, even when the timing data turns out empty and the method
        // returns early.
        handleScenario(data);
        JSONObject timingJson = data.getJSONObject("performanceTiming");
        JSONArray resourceTimings = data.getJSONArray("performanceResourceTiming");
        JSONObject ucwebPerformanceInfo = data.getJSONObject("UcwebPerformanceInfo");
        String pageTitle = data.getString("pageTitle");

        Log.i(TAG, "ucwebPerformanceInfo: " + ucwebPerformanceInfo);

        // page info
        if (JsonUtil.isEmpty(timingJson) || JsonUtil.isEmpty(resourceTimings)) {
            Log.e(TAG, "found error, fetch performance info return empty");
            return;
        }

        // A missing node is created here but registered only by putNode at the end, so an empty
        // payload never creates one.
        H5AppMonitorNode appNode = H5AppMonitor.getInstance().getNode(appId);
        if (appNode == null) {
            appNode = new H5AppMonitorNode(appId);
            Log.i(TAG, "First monitor page: " + pageUrl);
        }
        // Cached before the home-page check below, so the first page stored for an app is reported
        // as its home page.
        cacheHomePage(appId, pageUrl);
        // 从appNode中获取page
        PageItem pageItem = appNode.getPage(pageUrl);
        pageItem.setUcwebInfo(ucwebPerformanceInfo);
        // set page title
        pageItem.setPageTitle(pageTitle);
        // set page is home page or not
        boolean isHomePage = isHomePage(appId, pageUrl);
        // log home page title
        if (isHomePage) {
            Log.i(TAG, "home page: " + pageTitle);
        }
        pageItem.setHomePage(isHomePage);
        // set first screen conditions
        pageItem.setFirstScreen(appNode.isFirstScreen(pageUrl) ? "yes" : "no");

        // page performance timing parse
        PerformanceTiming timing = PerformanceTiming.parse(timingJson);
        pageItem.setPerformanceTiming(timing);
        // page's main doc size
        if (pageSizes.containsKey(pageUrl)) {
            // Unboxing is safe because of the containsKey guard. The caller already required this
            // key in the same map, which is never pruned, so the else branch only logs.
            long pageSize = pageSizes.get(pageUrl);
            pageItem.setPageSize(pageSize);
        } else {
            Log.e(TAG, "invalid page: " + pageUrl);
        }
        // only get PageItem, and resource items builds from PageItem
        List<ResourceItem> resources = buildResourceItems(pageItem, resourceTimings, resourceSizes);
        // put online/offline resources into pageItem
        pageItem.putResources(resources);
        // cache page item into appNode
        appNode.putPage(pageUrl, pageItem);
        // update app node
        H5AppMonitor.getInstance().putNode(appId, appNode);
    }

    /**
     * 处理回传的资源信息
     */
    private List<ResourceItem> buildResourceItems(PageItem pageItem, JSONArray resources, Map<String, Long> resourceSizes) {
        // Builds one item per timing entry through PageItem.buildResource and drops entries whose
        // name is empty. The logged count is the size of the drained snapshot, not of the timing
        // array.
        Log.i(TAG, "page: " + pageItem.getPageUrl() + ", with online resource count: " + resourceSizes.size());
        int size = resources.size();
        List<ResourceItem> resourceItems = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            JSONObject item = resources.getJSONObject(i);
            PerformanceResourceTiming resourceTiming = PerformanceResourceTiming.parse(item);
            ResourceItem resourceItem = pageItem.buildResource(resourceTiming);
            String resourceUrl = resourceItem.getResourceUrl();
            if (!TextUtils.isEmpty(resourceUrl)) {
                // fall back to the size recorded while loading when timing has no transfer size
                if (resourceItem.getSize() <= 0 && resourceSizes.containsKey(resourceUrl)) {
                    Log.i(TAG, "parse resource size from resourceSizeMap");
                    long resourceSize = resourceSizes.get(resourceUrl);
                    // Example: an entry with transferSize 0 is built as offline with size 0. If
                    // the snapshot holds 2048 for its URL, it becomes online with size 2048.
                    resourceItem.setLoadFrom(ResourceItem.ONLINE);
                    resourceItem.setSize(resourceSize);
                }
                resourceItems.add(resourceItem);
            }
        }
        return resourceItems;
    }

    private void handleScenario(JSONObject data) {
        // Any value other than exactly "traversal", null included, selects MANUAL.
        String scenario = data.getString("scenario");
        ScenarioManager.getInstance().setScenario("traversal".equals(scenario) ? Scenario.TRAVERSAL : Scenario.MANUAL);
        Log.i(TAG, "scenario: " + scenario);
    }

    /**
     * slm test start
     */
    @Override
    public void onTestStart(H5Page page) {
        Log.i(TAG, "on slm test start");
        // The next accepted info event replaces this scenario through handleScenario.
        ScenarioManager.getInstance().setScenario(Scenario.TRAVERSAL);
    }

    /**
     * slm test close
     */
    @Override
    public void onTestStop(H5Page page) {
        Log.i(TAG, "on slm test stop");
        // send to web to triggered fetch performance info
        page.getBridge().sendDataWarpToWeb(TEST_FINISH_ACTION, null, null);
        // when received slm test stop event, force upload
        setForceUpload(true);
    }

}
