/*
 * Coordinates blank-screen detection for activities, fragments and views. After init installs an
 * activity lifecycle callback and a fragment visibility listener, pages are registered with
 * addPage. report later captures a page's bitmap, through the Flutter renderer for WEEX2 pages or
 * by snapshot otherwise, and queues a CheckTask on a two-thread pool. A per-page map keyed by hash
 * code holds the registration time, or -1 once checked, so each registration is checked at most
 * once and only after the configured interval. The upload listener, when set, supplies page names,
 * types, extra parameters, and the ignore and fragment-counting decisions.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;
import com.milavan.wireless.divine.sdk.whitescreen.bean.WSConfig;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.OnFragmentVisibeChangeListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.WSLifeCycleCallback;

import io.unicorn.embedding.android.FlutterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理类
 */
public class WhiteScreenManager {
    public final static String EVENTNAME = "Analysis_WhiteScreen";
    public final static String EVENT_PAGE_LIFECYCLE = "aop_page_lifecycle_stat";

    /**
     * The nested holder class creates the single instance on the first getInstance call, with
     * class initialisation making that creation thread-safe.
     */
    private static class Holder {
        private static final WhiteScreenManager INSTANCE = new WhiteScreenManager();
    }

    private Application application;
    private WSConfig config;
    private WSLifeCycleCallback lifeCycleCallback;
    private OnFragmentVisibeChangeListener onFragmentVisibeChangeListener;
    /**
     * Receivers that dealFragmentVisibility passes every fragment visibility change to.
     */
    private List<OnFragmentVisibeChangeListener> onFragmentVisibeChangeListenerList=new ArrayList<>();
    private UploadListener uploadListener;
    /**
     * Page names from the config's black list; these pages are never checked.
     */
    private Map<String, Boolean> blackPageMap = new HashMap<>();
    /**
     * Keys are hash codes as strings, so objects with equal hash codes share one entry; values are
     * the addPage time in milliseconds, or -1 once checked.
     */
    private Map<String, Long> map = new HashMap<>();

    /**
     * Capture happens on the caller's thread, but pixel scanning and uploading run here, at most
     * two tasks at a time.
     */
    private ExecutorService executorService= Executors.newFixedThreadPool(2);

    public static WhiteScreenManager getInstance() {
        return WhiteScreenManager.Holder.INSTANCE;
    }

    public void init(Application application, WSConfig config) {

        // A null application leaves the manager uninitialised, so config stays null and
        // needChecked returns false.
        if (application == null) {
            return;
        }
        this.application = application;
        if (config != null) {
            this.config = config;
        } else {
            this.config = new WSConfig();
        }
        initData(application);
    }

    public WSConfig getConfig() {
        return config;
    }

    public void setConfig(WSConfig config) {
        // Ignored before init, because initData needs the application.
        if (config != null && application != null) {
            this.config = config;
            initData(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public OnFragmentVisibeChangeListener getOnFragmentVisibeChangeListener() {
        return onFragmentVisibeChangeListener;
    }

    public void addOnFragmentVisibeChangeListener(OnFragmentVisibeChangeListener listener) {
        onFragmentVisibeChangeListenerList.add(listener);
    }

    public void removeOnFragmentVisibeChangeListener(OnFragmentVisibeChangeListener listener) {
        onFragmentVisibeChangeListenerList.remove(listener);
    }

    private void initData(Application application) {
        // The previous callback is unregistered, so repeated init or setConfig calls leave only
        // one registered.
        if (this.lifeCycleCallback != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifeCycleCallback);
        }
        this.lifeCycleCallback = new WSLifeCycleCallback();
        application.registerActivityLifecycleCallbacks(lifeCycleCallback);
        ScreenCaptureUtils.setScaleWidth(config.getScaleWidth()); //压缩宽度
        // Rebuilt on every initData; the listener forwards into dealFragmentVisibility.
        onFragmentVisibeChangeListener= (fragment, visible) -> dealFragmentVisibility(fragment, visible);
        initBlackPage();
    }

    private void initBlackPage() {
        if (config == null) {
            return;
        }
        // Cleared first, so a new config's black list replaces the old one rather than extending
        // it.
        blackPageMap.clear();
        String[] blackList = config.getBlackList();
        if (blackList == null || blackList.length == 0) {
            return;
        }
        for (String page : blackList) {
            blackPageMap.put(page, true);
        }
    }

    public Map<String, Boolean> getBlackPageMap() {
        return blackPageMap;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void dealFragmentVisibility(Fragment fragment, boolean visible) {
        Log.e("onVisibleChanged", visible +","+fragment.getClass().getName());
        for (OnFragmentVisibeChangeListener listener:onFragmentVisibeChangeListenerList){
            listener.onFragmentVisibilityChanged(fragment,visible);
        }

        // A fragment becoming hidden is the point at which it is checked; becoming visible only
        // notifies the listeners.
        if (!visible) {
            report(fragment);
            return;
        }
    }

    public void addPage(Object obj) {
        if (obj == null) {
            return;
        }

        // Re-adding the same page resets its timestamp, which also re-enables a page already
        // marked as checked.
        map.put(String.valueOf(obj.hashCode()), System.currentTimeMillis());

    }

    public void removePage(Object obj) {
        if (obj == null) {
            return;
        }
        String key = String.valueOf(obj.hashCode());

        map.remove(key);

    }

    public void checkedPage(Object obj) {
        if (obj == null) {
            return;
        }
        // -1 marks the page as checked while keeping it tracked, so needChecked rejects it until
        // addPage runs again.
        map.put(String.valueOf(obj.hashCode()), -1L);
    }

    public void report(Object objact) {

        if (!needChecked(objact)) {
            return;
        }

        // Marked before capture, so a failed or empty snapshot still uses up this registration's
        // single check.
        checkedPage(objact);

        Bitmap bitmap = null;
        try {
            long start = System.currentTimeMillis();
            if (objact instanceof Activity) {
                if(PageType.WEEX2==getPageType(objact)){
                    bitmap = getWeex2Bitmap(((Activity)objact).getWindow().getDecorView());
                }else{
                    bitmap = ScreenCaptureUtils.snapshotWithoutStatusBar((Activity) objact);
                }
            } else if (objact instanceof Fragment) {
                if(PageType.WEEX2==getPageType(objact)){
                    bitmap = getWeex2Bitmap(((Fragment) objact).getView());
                }else {
                    bitmap = ScreenCaptureUtils.snapshotByViewCache(((Fragment) objact).getView());
                }
            } else if (objact instanceof View) {
                bitmap = ScreenCaptureUtils.snapshotByViewCache((View) objact);
            }
            Log.e("WhiteScreenManager", "report: "+(System.currentTimeMillis()-start));
            if (bitmap == null) {
                return;
            }
            // Extra parameters are gathered here on the calling thread, while the page object is
            // at hand, and passed to the task.
            Map<String, String> extra = null;
            if (uploadListener != null) {
                extra = uploadListener.extraParam(objact);
            }
            executorService.execute(new CheckTask(bitmap, config, extra, uploadListener));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Bitmap getWeex2Bitmap(View decorView) {
        if(decorView == null){
            return null;
        }
        FlutterView flutterView = findFlutterView(decorView);
        if(flutterView == null){
            return null;
        }
        return ScreenCaptureUtils.snapshotByFlutterView(flutterView);
    }

    private PageType getPageType(Object objact){
        if(uploadListener == null){
            return PageType.UNKNOW;
        }
        return uploadListener.getPageType(objact);
    }

    /**
     * Checks in order: detection enabled (value 1), a non-null page, not black-listed, registered,
     * not yet checked, and registered at least the detect interval ago. For example, with an
     * interval of 3000 ms and addPage at time 1000, a report at 3500 is refused because only 2500
     * ms have elapsed, while one at 4200 passes.
     */
    public boolean needChecked(Object activity) {
        if (config == null || config.getEnable() != 1) {
            return false;
        }
        if (activity == null) {
            return false;
        }

        if (isBlackPage(activity)) {
            return false;
        }

        String key = String.valueOf(activity.hashCode());

        if (!map.containsKey(key)) {
            return false;
        }

        if(map.get(key)<0){
            return false;
        }

        long start = map.get(key);

        if (System.currentTimeMillis() - start < config.getNativeDetectInterval()) { //一段时间内只记录一次
            return false;
        }

        return true;
    }

    public boolean isBlackPage(Object activity) {
        if (blackPageMap == null) {
            return false;
        }
        String name = "";
        if(uploadListener!=null){
            name=uploadListener.getPageName(activity);
        }

        // The listener's page name wins; an empty or missing one falls back to the simple class
        // name, which must match a black-list entry exactly.
        name = TextUtils.isEmpty(name) ? activity.getClass().getSimpleName() : name;
        if (blackPageMap.containsKey(name)) {
            return true;
        }
        return false;
    }

    // 忽略页面的检测
    public boolean ignorePage(Object obj) {
        // Null is always ignored; without a listener, no page is ignored.
        if (obj == null) {
            return true;
        }
        if (uploadListener == null) {
            return false;
        } else {
            return uploadListener.ignorePage(obj);
        }
    }

    // 是否监控页面上的fragment
    public boolean countFragment(Object obj) {
        // Null returns true here as well; without a listener, fragments are not counted.
        if (obj == null) {
            return true;
        }
        if (uploadListener == null) {
            return false;
        } else {
            return uploadListener.countFragment(obj);
        }
    }

    public void hitPageCreate(Object obj){
        try {
            final HashMap<String, Object> params = new HashMap();
            if (uploadListener != null) {
                Map<String, String> extra =uploadListener.extraParam(obj);
                if(extra!=null){
                    params.putAll(extra);
                }
                // pageType is added only when a listener exists.
                params.put("pageType",uploadListener.getPageType(obj).name());
            }
            String pageName = (String) params.get("pageName");
            // The page name comes from the listener's extras if present, otherwise from the simple
            // class name.
            pageName = TextUtils.isEmpty(pageName) ? obj.getClass().getSimpleName() : pageName;
            params.put("pageName", pageName);
            params.put("method", "create");
            params.put("enableWSCheck", config.getEnable());
            HunterTrack.getInstance().hit(EVENT_PAGE_LIFECYCLE,null,params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search that returns the first FlutterView in child order, or null if none is
     * found or traversal throws.
     */
    private FlutterView findFlutterView(View view) {
        try {
            if (view instanceof FlutterView) {
                return (FlutterView)view;
            } else if (view instanceof ViewGroup) {
                for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
                    FlutterView res = findFlutterView(((ViewGroup) view).getChildAt(idx));
                    if (res != null) {
                        return res;
                    }
                }
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return null;
    }
}
