/*
 * Exposes a static tracking API over one lazily created instance. The instance builds the
 * EventQueue, registers activity lifecycle, config and environment listeners, and queues a
 * device-info event. Each track method builds an Event and passes it to sendEvent. sendEvent drops
 * all events while RemoteControl is disabled, filters Events through permitted(), marks them
 * testing or not and merges default parameters before queueing. sendExternalEvent skips those
 * checks and goes straight to the queue. An environment change re-sends full device info and
 * starts a sync.
 */
package me.ele.gandalf;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.configmanager.ConfigManager;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;
import me.ele.gandalf.framework.FrameworkTracker;

import okhttp3.Headers;
import okhttp3.RequestBody;

public class Gandalf implements EnvManager.EnvChangeListener {


    /**
     * Defines the HttpRequest Method
     */
    public static enum HttpMethod {
        GET, POST, PUT, DELETE, PATCH
    }

    /**
     * @deprecated do not use it, see {@link me.ele.gandalf.PostPolicy.PeriodProvider}
     */
    @Deprecated
    public static interface PeriodProvider extends PostPolicy.PeriodProvider {

    }

    /**
     * The listener is stored on the EventQueue through setUploadListener, not on this class.
     */
    public static interface UploadListener {
        void onUpload(RequestBody requestBody, Headers headers, String url);
    }

    /**
     * 提供默认参数的接口
     */
    public static interface DefaultParameterGenerator {
        /**
         * Called once per Event in sendEvent, and only when merging the static defaultParameter
         * map did not block the event.
         */
        Map<String, Object> generate();
    }

    /**
     * Assigned only inside the synchronized setUp; getInstance and isInBackground read it without
     * locking.
     */
    private static Gandalf instance;
    /**
     * Initial limits of 2,000,000 and 10,000,000 match GandalfConfig's default network and image
     * traffic values.
     */
    private TrafficTracker networkTrafficTracker = new TrafficTracker("network", 2000000L);
    private TrafficTracker imageTrafficTracker = new TrafficTracker("image", 10000000L);
    private GandalfLifeCycleCallbacks callback;
    private Application application;
    private DefaultParameterGenerator defaultParameterGenerator;
    /**
     * Merged into every Event in sendEvent before the generator's output; it may be null if never
     * set.
     */
    private Map<String, Object> defaultParameter;

    // event queue
    private EventQueue eventQueue;

    /**
     * RequestBodyFactory.ASCII_005 is the factory the queue uses to build each batch upload body.
     */
    private Gandalf(Application application) {
        this.application = application;
        eventQueue = new EventQueue(application, RequestBodyFactory.ASCII_005);
        callback = new GandalfLifeCycleCallbacks();
        application.registerActivityLifecycleCallbacks(callback);
        ConfigManager.addOnConfigChangedListener(FrameworkApp.TRACKER, new OnConfigChangeListener());
        EnvManager.addEnvChangeListener(this);
    }

    /**
     * Idempotent under the class lock. ConfigManager is initialised before the constructor
     * registers its config listener. The context is cast to Application. trackDeviceInfo runs
     * after instance is assigned, so its nested getInstance and setUp calls find the instance
     * already set and do not recurse.
     */
    public static synchronized void setUp() {
        if (instance == null) {
            Context context = me.ele.foundation.Application.getApplicationContext();
            ConfigManager.init();
            instance = new Gandalf((Application) context);
            trackDeviceInfo();
        }
    }

    private static Gandalf getInstance() {
        if (instance == null) {
            setUp();
        }
        return instance;
    }

    @Override
    public void onEnvChanged(EnvManager.Env newEnv) {
        sendEvent(Event.typeFullDeviceInfo());
        sync();
    }

    /**
     * Reads instance directly, so setUp must already have run; a started-activity count of zero or
     * less counts as background.
     */
    public static boolean isInBackground() {
        return instance.callback.getStartedActivityCount() <= 0;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static void setMaxNetworkTraffic(long max) {
        getInstance().networkTrafficTracker.setLimit(max);
    }

    public static void setMaxImageTraffic(long max) {
        getInstance().imageTrafficTracker.setLimit(max);
    }

    /**
     * @deprecated for compatibility with old versions
     */
    protected static GandalfConfig getConfig() {
        return GandalfConfig.getInstance();
    }

    /**
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public static void setTrackPolicy(TrackPolicy policy) {
        // Delegates to the deprecated GandalfConfig; remote control values are used for batching
        // instead.
        getConfig().setTrackPolicy(policy);
    }

    /**
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public static void setBatchSize(int batchSize) {
        getConfig().setBatchSize(batchSize);
    }

    /**
     * @deprecated do not use it, use remote control instead. see {@link me.ele.gandalf.PostPolicy}
     */
    public static void setPeriod(long period, TimeUnit unit) {
        getConfig().setPeriod(period, unit);
    }

    public static void setDefaultParameterGenerator(DefaultParameterGenerator defaultParameterGenerator) {
        getInstance().defaultParameterGenerator = defaultParameterGenerator;
    }

    public static void setUploadListener(Gandalf.UploadListener l) {
        getEventQueue().setUploadListener(l);
    }

    /**
     * @deprecated use {@link me.ele.gandalf.Gandalf#setPeriodProvider(PostPolicy, PostPolicy.PeriodProvider)} instead
     * @see PostPolicy
     */
    public static void setPeriodProvider(PostPolicy.PeriodProvider provider) {
        // The single-argument form always targets PostPolicy.EVENT.
        setPeriodProvider(PostPolicy.EVENT, provider);
    }

    /**
     * 设置日志延时策略，只针对{@link me.ele.gandalf.PostPolicy#EVENT}等对延时触发有效的策略
     *
     * @param postPolicy 日志缓存策略
     * @param provider   延时策略提供的接口
     */
    public static void setPeriodProvider(PostPolicy postPolicy, PostPolicy.PeriodProvider provider) {
        // A null policy is rejected here, before a provider could be set on it.
        if (postPolicy == null) {
            throw new NullPointerException();
        }

        postPolicy.setProvider(provider);
    }


    public static void setDefaultParameter(final Map<String, Object> params) {
        getInstance().defaultParameter = params;
    }

    protected static EventQueue getEventQueue() {
        // Calling setUp first makes the queue exist even when nothing has initialised the facade
        // yet.
        setUp();
        return getInstance().eventQueue;
    }

    public static void debug(String tag, Object content) {
        if (getApplication() != null) {
            debug(getApplication().getPackageName(), tag, content);
        }
    }

    public static void debug(String packageName, String tag, Object content) {
        sendEvent(Event.typeDebug(packageName, tag, content));
    }

    public static void debug(FrameworkApp frameworkApp, String tag, Object content) {
        debug(frameworkApp.name(), tag, content);
    }

    public static void trackPage(String name, Map<String, Object> params) {
        sendEvent(Event.typePage(name, params));
    }

    public static void trackPage(String name, Map<String, Object> params, Map<String, Object> extra) {
        // The extra map is applied to the event after the page params.
        sendEvent(Event.typePage(name, params).putAll(extra));
    }

    public static void trackError(String name, Map<String, Object> params) {
        sendEvent(Event.typeError(name, params));
    }

    public static void trackHttp(String url, HttpMethod httpMethod, int responseCode, int size, long costTime,
            Map<String, Object> info) {
        sendEvent(Event.typeHttp(url, httpMethod, responseCode, size, costTime, info));
    }

    public static void trackResponse(String url, HttpMethod httpMethod, int responseCode, int size, long costTime,
            String schema, Map<String, Object> info) {
        sendEvent(Event.typeResponse(url, httpMethod, responseCode, size, costTime, schema, info));
    }

    /**
     * 记录web url跳转
     */
    public static void trackWebUrl(String url, int nextType) {
        sendEvent(Event.typeWebUrl(url, nextType));

    }

    public static void trackDeviceInfo() {
        sendEvent(Event.typeFullDeviceInfo());
    }

    public static void trackerInstalledApp() {
        FrameworkTracker.trackerInstalledApp();
    }

    public static void trackNetworkTraffic(String method, long size, Map<String, Object> info) {
        getInstance().networkTrafficTracker.track(method, size, info);
    }

    public static void trackImageTraffic(String url, long size, Map<String, Object> info) {
        getInstance().imageTrafficTracker.track(url, size, info);
    }

    public static void trackEvent(String act, String desc, Map<String, Object> params) {
        // The event becomes real-time when act appears in the remote ubt_rt_list. Entries are not
        // trimmed: for "a, b", "b" does not match because the stored entry is " b".
        sendEvent(Event.typeEvent(act, desc, params).setRealTime(getRealTimeUBTList().contains(act)));
    }

    public static void trackEvent(String act, String desc, Map<String, Object> params, Map<String, Object> extra) {
        sendEvent(Event.typeEvent(act, desc, params).putAll(extra).setRealTime(getRealTimeUBTList().contains(act)));
    }

    public static void trackEvent(int act, String desc, Map<String, Object> params) {
        // The numeric act is turned into its decimal string and follows the String path.
        trackEvent(String.valueOf(act), desc, params);
    }

    public static void trackFrameWork(FrameworkApp frameworkApp, String name, Map info) {
        sendEvent(Event.typeFrameWork(frameworkApp, name, info));
    }

    public static List<String> getRealTimeUBTList() {
        // Read from config on every call. An empty value returns a new empty list; otherwise
        // Arrays.asList returns a fixed-size list over the split entries.
        String realTimeLis = ConfigManager.getString("ubt_rt_list", "");
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(realTimeLis)) {
            result = Arrays.asList( realTimeLis.split(","));
        }
        return result;

    }

    /**
     * Accepts only Event and DevUbtEvent; other types, including CommonBaseEvent subclasses, must
     * use sendExternalEvent. While RemoteControl is disabled, events are dropped without an error.
     * If either combine call returns false the Event is dropped, and the generator is skipped once
     * the first combine has refused it.
     */
    public static void sendEvent(final IEvent event) {
        if (event instanceof Event || event instanceof DevUbtEvent) {
            if (RemoteControl.enable()) {
                if (event instanceof Event) {
                    Event e = (Event) event;
                    if (e.permitted()) {
                        e.setTesting(EnvManager.isTesting());
                        boolean canSend = e.combine(getInstance().defaultParameter);
                        //If this has a default parameter generator
                        if (getInstance().defaultParameterGenerator != null && canSend) {
                            //Combine the params to the params of Event
                            canSend = e.combine(getInstance().defaultParameterGenerator.generate());
                        }
                        if (canSend) {
                            getEventQueue().addEvent(e);
                        }
                    }
                } else {
                    getEventQueue().addEvent(event);
                }
            }
        } else {
            throw new IllegalStateException("please use sendExternalEvent");
        }
    }

    /**
     * 对外提供发送事件接口，该接口适用于非通用格式的日志
     */
    public static void sendExternalEvent(final IEvent event) {
        // Besides the DevUbtEvent check there is no remote switch, permission check or
        // default-parameter merge; addEvent still throws for types other than Event, DevUbtEvent
        // or CommonBaseEvent subclasses.
        if (event instanceof DevUbtEvent) {
            throw new IllegalStateException("please use sendEvent()");
        }
        getEventQueue().addEvent(event);
    }

    public static void sync() {
        // Works before setUp, because getEventQueue initialises the facade first.
        getEventQueue().startSync();
    }
}
