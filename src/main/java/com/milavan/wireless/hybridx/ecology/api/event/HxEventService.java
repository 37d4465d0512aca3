/*
 * Adds, removes and posts listeners on named channels of the shared Broadcast singleton. Calls
 * with an empty name, or with no listener where one is needed, return without doing anything.
 * postEvent sends each event twice. The first copy goes on the event's own channel. The second
 * copy is wrapped as {eventName, eventData} and goes on the HxGlobalEventName channel, so
 * listeners on that one channel see every posted event.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.pigeon.Broadcast;
import com.milavan.pigeon.BroadcastChannel;
import com.milavan.pigeon.Message;
import com.milavan.pigeon.OnMessageListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

public class HxEventService implements IHxEventService {

    /**
     * Channel that gets a copy of every posted event, with the original name under eventName and
     * the payload under eventData.
     */
    public static final String EVENT_NAME = "HxGlobalEventName";

    @Override
    public void onEvent(String eventName, OnMessageListener listener) {
        if (listener == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        BroadcastChannel broadcastChannel = Broadcast.getInstance().getChannel(eventName);
        broadcastChannel.onMessage(listener);
    }

    @Override
    public void offEvent(String eventName, OnMessageListener listener) {
        if (listener == null && TextUtils.isEmpty(eventName)) {
            return;
        }
        // A null listener with a name means remove by context through the one-argument overload,
        // not a single listener.
        if (listener == null) {
            offEvent(eventName);
            return;
        }
        BroadcastChannel broadcastChannel = Broadcast.getInstance().getChannel(eventName);
        broadcastChannel.removeMessage(listener);
    }

    @Override
    public void offEvent(String eventName) {
        BroadcastChannel broadcastChannel = Broadcast.getInstance().getChannel(eventName);
        // Passes the Context from ContextUtil to removeMessage; when that Context is null, nothing
        // is removed.
        final Context context = ContextUtil.getContext();
        if (context != null) {
            broadcastChannel.removeMessage(context);
        }
    }

    @Override
    public void postEvent(String eventName, JSONObject eventData) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        BroadcastChannel broadcastChannel = Broadcast.getInstance().getChannel(eventName);
        Message message = new Message();
        message.name = eventName;
        message.data = eventData;
        broadcastChannel.postMessage(message);

        // 通知所有的JS监听 EVENT_NAME
        BroadcastChannel globalChannel = Broadcast.getInstance().getChannel(EVENT_NAME);
        Message messageData = new Message();
        messageData.name = EVENT_NAME;
        // Wrapping the name with the data lets a global listener tell which event fired; eventData
        // may be null and is stored as given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", eventName);
        jsonObject.put("eventData", eventData);
        messageData.data = jsonObject;
        globalChannel.postMessage(messageData);
    }
}
