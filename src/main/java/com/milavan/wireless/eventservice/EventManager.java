/*
 * Keeps an in-memory registry of listeners in three levels: groups by id, event groups by name
 * within a group, and listeners within an event group. addListener builds missing levels on
 * demand, and removeListener and removeGroup prune the registry. Both post methods hand delivery
 * to ThreadUtil.runOnMainThread, whose Runnable calls onEvent on the matching listeners. An empty
 * group id means "default_group_id" when registering, removing a listener and posting, and every
 * caller shares the one groups list through the singleton.
 */
package com.milavan.wireless.eventservice;

import android.text.TextUtils;

import com.milavan.wireless.eventservice.bean.EventGroup;
import com.milavan.wireless.eventservice.bean.Group;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {

    private List<Group> groups = new ArrayList<>();

    /**
     * Lazy singleton: INSTANCE is built when InstanceHolder is first loaded, which is on the first
     * getInstance call, and class initialisation runs only once.
     */
    public static EventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static EventManager INSTANCE = new EventManager();
    }

    private EventManager() {

    }

    /**
     * Returns the first group whose id equals groupId; a blank id returns null without scanning,
     * and callers treat that like an unknown group.
     */
    private Group findGroupById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (Group group : groups) {
            if (groupId.equals(group.groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Returns the first event group named eventName, or null for a blank name, a null group or a
     * null list, so a null result from findGroupById can be passed straight in.
     */
    private EventGroup findEventGroupByName(String eventName, Group group) {
        if (TextUtils.isEmpty(eventName) || group == null || group.eventGroups == null) {
            return null;
        }
        for (EventGroup eventGroup : group.eventGroups) {
            if (eventName.equals(eventGroup.eventName)) {
                return eventGroup;
            }
        }
        return null;
    }

    /**
     * Returns true only when the listener was appended; do-while(false) lets each rejection break
     * to the single return. Example: listener X with id "a" is on ("g", "click"). Adding X again
     * anywhere fails at isDuplicateInGroups, and another listener with id "a" fails on ("g",
     * "click") but succeeds on ("g", "scroll").
     */
    public boolean addListener(String groupId, String eventName, final EventListener listener) {
        boolean isSuccess = false;
        do {
            if (TextUtils.isEmpty(eventName) || listener == null || TextUtils.isEmpty(listener.getId())) {
                // 参数错误, 不允许注册
                break;
            }
            // Runs before any lookup or creation, so a rejected instance creates no group.
            if (isDuplicateInGroups(listener)) {
                // 出现重复注册, 不允许
                LogUtil.log("He", "listener 重复注册");
                break;
            }
            if (TextUtils.isEmpty(groupId)) {
                groupId = "default_group_id";
            }
            Group group = findGroupById(groupId);
            // Groups and event groups are created on first registration and stay registered after
            // their last listener is removed.
            if (group == null) {
                group = new Group(groupId);
                this.groups.add(group);
            }
            EventGroup eventGroup = findEventGroupByName(eventName, group);
            if (eventGroup == null) {
                eventGroup = new EventGroup(eventName);
                group.eventGroups.add(eventGroup);
            }
            if (isDuplicateInEventGroup(listener, eventGroup)) {
                // 出现 id 冲突, 不允许
                LogUtil.log("He", "listener id 冲突");
                break;
            }
            eventGroup.listeners.add(listener);
            isSuccess = true;
        } while (false);
        return isSuccess;
    }

    /**
     * Removes by id rather than by instance and stops at the first match, which is the only one
     * because addListener refuses a repeated id in one event group. Returns false for blank
     * arguments, an unknown group or event group, or no matching id.
     */
    public boolean removeListener(String groupId, String eventName, String listenerId) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(listenerId)) {
            return false;
        }
        if (TextUtils.isEmpty(groupId)) {
            groupId = "default_group_id";
        }
        Group group = findGroupById(groupId);
        if (group == null) {
            return false;
        }
        EventGroup eventGroup = findEventGroupByName(eventName, group);
        if (eventGroup == null || eventGroup.listeners == null) {
            return false;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each would raise.
        Iterator<EventListener> iterator = eventGroup.listeners.iterator();
        while (iterator.hasNext()) {
            EventListener listener = iterator.next();
            if (listenerId.equals(listener.getId())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * An empty id is a no-op here rather than being mapped to "default_group_id", so the default
     * group is dropped, with all its event groups and listeners, only when that literal is passed.
     */
    public void removeGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Iterator<Group> iterator = groups.iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            if (groupId.equals(group.groupId)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Returns true for every input; the name check and group lookup run later inside the Runnable,
     * so a blank name or unknown group delivers nothing.
     */
    public boolean postEvent(final String groupId, final String eventName, final Object object) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                String groupId2 = groupId;
                if (TextUtils.isEmpty(groupId2)) {
                    groupId2 = "default_group_id";
                }
                Group group = findGroupById(groupId2);
                notifyGroup(eventName, group, object);
            }
        });
        return true;
    }

    public boolean postGlobalEvent(final String eventName, final Object object) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                for (Group group : groups) {
                    notifyGroup(eventName, group, object);
                }
            }
        });
        return true;
    }

    /**
     * There is no break after a match, so every event group with this name is notified.
     */
    private void notifyGroup(String eventName, Group group, Object object) {
        if (TextUtils.isEmpty(eventName) || group == null || group.eventGroups == null) {
            return;
        }
        for (EventGroup eventGroup : group.eventGroups) {
            if (eventName.equals(eventGroup.eventName)) {
                notifyEventGroup(eventGroup, object);
            }
        }
    }

    /**
     * Calls onEvent synchronously in iteration order, passing the same object to each listener; an
     * exception from one listener propagates and the rest are skipped.
     */
    private void notifyEventGroup(EventGroup eventGroup, Object object) {
        if (eventGroup == null || eventGroup.listeners == null) {
            return;
        }
        for (EventListener listener : eventGroup.listeners) {
            listener.onEvent(object);
        }
    }

    /**
     * True for the same instance or for any stored listener with an equal id; stored ids are
     * non-empty because addListener rejects blank ones on entry.
     */
    private boolean isDuplicateInEventGroup(EventListener listener, EventGroup eventGroup) {
        if (eventGroup == null || listener == null) {
            return false;
        }
        for (EventListener listenerA : eventGroup.listeners) {
            if (listenerA == listener || listenerA.getId().equals(listener.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares identity only, across all groups, so a different object with an equal id in another
     * event group is not a duplicate.
     */
    private boolean isDuplicateInGroups(EventListener listener) {
        if (groups == null || listener == null) {
            return false;
        }
        for (Group group : groups) {
            if (group.eventGroups == null) {
                continue;
            }
            for (EventGroup eventGroup : group.eventGroups) {
                if (eventGroup.listeners == null) {
                    continue;
                }
                for (EventListener listenerA : eventGroup.listeners) {
                    if (listenerA == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
