/*
 * Implements IEventService by forwarding registration, removal by id and posting to the
 * EventManager singleton, and init does nothing. postGlobalEvent also calls the static
 * onPostGlobalEventListener, when one is set, with the same name and payload.
 */
package com.milavan.wireless.eventservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.event.IEventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public class EventService implements IEventService {

    /**
     * Static, so one hook serves every EventService instance; null means no hook.
     */
    public static OnPostGlobalEventListener onPostGlobalEventListener;

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean onEvent(String groupId, String eventName, EventListener listener) {
        return EventManager.getInstance().addListener(groupId, eventName, listener);
    }

    @Override
    public boolean offEvent(String groupId, String eventName, String eventId) {
        return EventManager.getInstance().removeListener(groupId, eventName, eventId);
    }

    @Override
    public boolean postEvent(String groupId, String eventName, Object object) {
        return EventManager.getInstance().postEvent(groupId, eventName, object);
    }

    @Override
    public boolean postGlobalEvent(String eventName, Object object) {
        boolean isSuccess = EventManager.getInstance().postGlobalEvent(eventName, object);
        // Called directly on the posting thread, not through runOnMainThread.
        if (onPostGlobalEventListener != null) {
            onPostGlobalEventListener.onPostGlobalEvent(eventName, object);
        }
        return isSuccess;
    }

}
