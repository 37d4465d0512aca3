/*
 * Keeps a static registry of script callbacks: each channel maps to a map from instance id (stored
 * as a string) to JSCallback. Register and unregister calls edit that registry, and postMessage
 * delivers data to the channel's callbacks, then raises a global event. When the channel's map
 * reports a stack-top id it still contains, only that one callback is invoked; otherwise every
 * non-null callback in the channel is invoked. Callbacks are invoked with invokeAndKeepAlive, so
 * one registration can receive many posts.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.notify;

import android.text.TextUtils;

import com.milavan.wireless.eventservice.EventManager;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.model.DwdWXHashMap;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class NotifyDataManager {
    private static NotifyDataManager instance = null;
    /**
     * Static, so all users of the singleton share the same registry.
     */
    private static Map<String,DwdWXHashMap<String,JSCallback>> eventMap = new DwdWXHashMap<>();

    private NotifyDataManager(){
    }

    public static NotifyDataManager getInstance() {
        if (instance==null){
            instance = new NotifyDataManager();
        }
        return instance;
    }

    /**
     * Unlike registerMessage, clears the channel's existing entries first, leaving this callback
     * as the channel's only one.
     */
    public void registerMessageOnly(String channel, int instanceId, JSCallback callback) {
        DwdWXHashMap<String, JSCallback> instanceIdValues = eventMap.get(channel);
        if (null == instanceIdValues) {
            instanceIdValues = new DwdWXHashMap<>();
        }else{
            instanceIdValues.clear();
        }
        instanceIdValues.put(String.valueOf(instanceId), callback);
        eventMap.put(channel, instanceIdValues);
    }

    public void registerMessage(String channel, int instanceId, JSCallback callback) {
        DwdWXHashMap<String, JSCallback> instanceIdValues = eventMap.get(channel);
        if (null == instanceIdValues) {
            instanceIdValues = new DwdWXHashMap<>();
        }
        // The int id becomes a string key, so id 3 is stored as "3"; registering the same id again
        // overwrites the old callback.
        instanceIdValues.put(String.valueOf(instanceId), callback);
        eventMap.put(channel, instanceIdValues);
    }

    public void unregisterMessage(String channel, int instanceId) {
        if(!eventMap.containsKey(channel)){
            return;
        }
        DwdWXHashMap<String, JSCallback> instanceIdValues = eventMap.get(channel);
        if(instanceIdValues != null && instanceIdValues.size() > 0 && instanceIdValues.containsKey(String.valueOf(instanceId))) {
            // Removal goes through removeFromMapAndStack rather than plain remove, so the map's
            // stack-top bookkeeping is updated too. An emptied channel entry stays in eventMap.
            eventMap.get(channel).removeFromMapAndStack(String.valueOf(instanceId));
        }
    }

    public void unregisterMessageAll(String channel) {
        if(!eventMap.containsKey(channel)){
            return;
        }
        // Drops every callback on the channel at once.
        eventMap.remove(channel);
    }

    public void doPostMessage(String channel, Object data) {
        try {
            if(!eventMap.containsKey(channel)){
                return;
            }
            DwdWXHashMap<String, JSCallback> eventList = eventMap.get(channel);
            if (eventList != null && eventList.size() > 0) {
                // An empty or stale stack-top id falls through to the broadcast branch below.
                String passInstanceId = eventList.getStackTopInstanceId();
                if(!TextUtils.isEmpty(passInstanceId) && eventList.containsKey(passInstanceId)) {
                    JSCallback jsCallback = eventList.get(passInstanceId);
                    if (jsCallback != null) {
                        // Null data is replaced by a JSON string holding only the channel name, so
                        // a post to channel "x" delivers {"channel":"x"}.
                        if (data == null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("channel", channel);
                            data = JsonUtils.toJSONString(hashMap);
                        }
                        jsCallback.invokeAndKeepAlive(data);
                    }
                }else{
                    for (JSCallback callback : eventList.values()) {
                        if (callback != null) {
                            // The replacement is built once, on the first non-null callback, and
                            // reused for the rest of the loop.
                            if (data == null) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("channel", channel);
                                data = JsonUtils.toJSONString(hashMap);
                            }
                            callback.invokeAndKeepAlive(data);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception from a callback is printed and swallowed, so the remaining callbacks
            // in the loop are skipped but the global event below is still posted.
            e.printStackTrace();
        }
    }

    @JSMethod
    public void postMessage(String channel, Object data) {
        doPostMessage(channel, data);
        // Receives the caller's original data; a null stays null here because doPostMessage's
        // replacement is local to it.
        EventManager.getInstance().postGlobalEvent(channel, data);
    }

}
