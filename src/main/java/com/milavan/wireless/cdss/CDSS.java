/*
 * Keeps the followed topic names and the per-topic listener lists in static state. It builds JSON
 * request frames around the identifiers in CDSSContext and sends them on DoradoBuilder's
 * keep-alive channel, or its RPC channel when there is no keep-alive channel. initTopics records
 * topics so reinitTopics, called from bindUser, can ask for them again; clearTopics forgets them.
 * dispatchUpdate hands a pushed update to the topic's DataUpdateListeners at once, and debounces
 * its DataUpdateRefreshListeners on the main thread.
 */
package com.milavan.wireless.cdss;

import android.os.Handler;
import android.os.Looper;

import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the data sync: topics to follow (initTopics asks the server for their data over the
 * keep-alive channel), listeners for pushed rows and refreshes, and upward requests.
 */
public class CDSS {

    private static final String TAG = "CDSS";
    public static final String PROTOCOL = "cdss";
    public static final String VERSION = "2.0";

    /**
     * Each topic's list is a CopyOnWriteArrayList, so dispatchUpdate can iterate it while
     * listeners are being added.
     */
    private static final Map<String, List<DataUpdateListener>> updateListeners = new ConcurrentHashMap<String, List<DataUpdateListener>>();
    private static final Map<String, List<DataUpdateRefreshListener>> refreshListeners = new ConcurrentHashMap<String, List<DataUpdateRefreshListener>>();
    /**
     * Keeps insertion order and drops duplicates. It is not thread-safe, so every access
     * synchronizes on the set itself.
     */
    private static final Set<String> topics = new LinkedHashSet<String>();
    /**
     * Refresh listeners that already have a run posted. Membership here is what merges several
     * updates into one onRefresh.
     */
    private static final Set<DataUpdateRefreshListener> pendingRefresh = new LinkedHashSet<DataUpdateRefreshListener>();
    private static volatile MonitorListener monitorListener;
    /**
     * Created lazily under the pendingRefresh lock.
     */
    private static Handler mainHandler;

    public static void openDebugMode() {
        LOG.debugMode = true;
    }

    public static void setMonitorListener(MonitorListener listener) {
        monitorListener = listener;
    }

    public static MonitorListener getMonitorListener() {
        return monitorListener;
    }

    public static void addDataUpdateListener(String topic, DataUpdateListener listener) {
        add(updateListeners, topic, listener);
    }

    public static void addUpdateRefreshListener(String topic, DataUpdateRefreshListener listener) {
        add(refreshListeners, topic, listener);
    }

    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        ChannelContainer.addChannelResponseListener(topic, listener);
    }

    /**
     * A null topic or listener is ignored. A listener added twice to the same topic is kept once,
     * by equals.
     */
    private static <T> void add(Map<String, List<T>> map, String topic, T listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<T> list = map.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<T>();
            map.put(topic, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Follows the topics and asks the server for their data ("init" request). */
    public static void initTopics(String... names) {
        // Nothing is recorded or sent without names.
        if (names == null || names.length == 0) {
            return;
        }
        synchronized (topics) {
            for (String name : names) {
                if (name != null) {
                    topics.add(name);
                }
            }
        }
        // The whole array as passed is sent, so topics that were already followed are asked for
        // again too.
        sendInit(names);
    }

    /** Topics whose data is kept when the user is unbound (they need no login). */
    public static void registerNoLoginTopics(String... names) {
        SequenceManager.registerNoLoginTopics(names);
    }

    /** Forgets the followed topics (the user was unbound). */
    public static void clearTopics() {
        synchronized (topics) {
            topics.clear();
        }
    }

    /** Asks again for every followed topic, e.g. after the user was bound. */
    static void reinitTopics() {
        String[] names;
        synchronized (topics) {
            // The names are copied under the lock and sent outside it, so sending never holds the
            // topics lock.
            names = topics.toArray(new String[0]);
        }
        // With no followed topics, nothing is sent.
        if (names.length > 0) {
            sendInit(names);
        }
    }

    private static void sendInit(String[] names) {
        try {
            JSONObject requestContent = baseRequestContent();
            JSONArray array = new JSONArray();
            for (String name : names) {
                array.put(name);
            }
            requestContent.put("topics", array);
            // For initTopics("a","b") the frame is
            // {"protocol":"cdss","version":"2.0","content":{"request_type":1,"request_content":{...,"topics":["a","b"]}}},
            // with request id "init".
            send(buildFrame(1, requestContent), "init", names);
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "CDSS.initTopics e", e);
        }
    }

    /** Sends data upward for a topic; the answer reaches the topic's ChannelResponseListener. */
    public static void request(String topic, String data, String requestId) {
        try {
            JSONObject requestContent = baseRequestContent();
            requestContent.put("topic", topic);
            requestContent.put("data", data);
            // Upward requests use request_type 4; a null requestId is sent as "upward".
            send(buildFrame(4, requestContent), requestId == null ? "upward" : requestId, topic);
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "CDSS.request e", e);
        }
    }

    private static JSONObject baseRequestContent() throws JSONException {
        JSONObject content = new JSONObject();
        content.put("group", CDSSContext.group);
        content.put("user_id", CDSSContext.userId);
        content.put("device_id", CDSSContext.utdid);
        content.put("app_version", CDSSContext.appVersion);
        // kvParams is a plain HashMap that putKV also locks, so it is copied into the JSONObject
        // under the same lock to avoid a concurrent change mid-copy.
        synchronized (CDSSContext.kvParams) {
            content.put("kv", new JSONObject(CDSSContext.kvParams));
        }
        return content;
    }

    private static String buildFrame(int requestType, JSONObject requestContent) throws JSONException {
        JSONObject content = new JSONObject();
        content.put("request_type", requestType);
        content.put("request_content", requestContent);
        JSONObject frame = new JSONObject();
        frame.put("protocol", PROTOCOL);
        frame.put("version", VERSION);
        frame.put("content", content);
        return frame.toString();
    }

    private static void send(String frame, String requestId, String... topicNames) {
        // The keep-alive channel is preferred; the RPC channel is used only when no keep-alive
        // channel is set.
        Channel channel = DoradoBuilder.getInstance().getKeepAliveChannel();
        if (channel == null) {
            channel = DoradoBuilder.getInstance().getRpcAliveChannel();
        }
        if (channel == null) {
            // Without either channel, the frame is only logged and is not kept for a later send.
            CDSSLogger.w(TAG, "no channel, request {} dropped", requestId);
            return;
        }
        // The frame is sent as UTF-8 bytes, the encoding DoradoBuilder's processor uses to decode
        // incoming data.
        channel.sendData(frame.getBytes(Charset.forName("UTF-8")), requestId, topicNames);
    }

    /** Hands pushed rows to the topic's update listeners, and schedules its refresh listeners. */
    public static void dispatchUpdate(UpdateInfoDO info) {
        // The topic is the listener key, so an update without one reaches no listener.
        if (info == null || info.topic == null) {
            return;
        }
        List<DataUpdateListener> listeners = updateListeners.get(info.topic);
        if (listeners != null) {
            for (DataUpdateListener listener : listeners) {
                // Each call is guarded, so one failing listener neither stops the others nor
                // prevents the refresh scheduling below.
                try {
                    listener.onUpdate("success", info);
                } catch (Exception e) {
                    CDSSLogger.e(TAG, "update listener failed on " + info.topic, e);
                }
            }
        }
        List<DataUpdateRefreshListener> refreshes = refreshListeners.get(info.topic);
        if (refreshes != null) {
            for (final DataUpdateRefreshListener listener : refreshes) {
                scheduleRefresh(listener);
            }
        }
    }

    private static void scheduleRefresh(final DataUpdateRefreshListener listener) {
        synchronized (pendingRefresh) {
            // If a run for this listener is already pending, this update is covered by it. For
            // example, with refreshTime 500 and updates at 0, 100 and 400 ms, onRefresh runs once,
            // at about 500 ms.
            if (!pendingRefresh.add(listener)) {
                return;
            }
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Posted outside the lock. A negative refreshTime is clamped to 0 and runs as soon as
        // possible.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingRefresh) {
                    // The listener is removed before onRefresh, so an update arriving during or
                    // after the callback schedules a new refresh.
                    pendingRefresh.remove(listener);
                }
                listener.onRefresh();
            }
        }, Math.max(0, listener.refreshTime()));
    }

    public static List<String> getTopics() {
        synchronized (topics) {
            // A copy is returned, so callers cannot change the followed topics.
            return new ArrayList<String>(topics);
        }
    }
}
