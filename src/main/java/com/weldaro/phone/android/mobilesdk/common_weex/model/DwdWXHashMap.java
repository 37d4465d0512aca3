package com.weldaro.phone.android.mobilesdk.common_weex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map keyed by Weex instance id that also remembers the order in which instances were added:
 * getStackTopInstanceId() is the most recently added instance still present.
 */
public class DwdWXHashMap<K, V> extends HashMap<K, V> {

    private final List<String> instanceStack = new ArrayList<>();

    @Override
    public V put(K key, V value) {
        if (key != null) {
            String id = key.toString();
            instanceStack.remove(id);
            instanceStack.add(id);
        }
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        if (key != null) {
            instanceStack.remove(key.toString());
        }
        return super.remove(key);
    }

    @Override
    public void clear() {
        instanceStack.clear();
        super.clear();
    }

    /** Drops the instance's entry and its place in the stack. */
    public V removeFromMapAndStack(String instanceId) {
        return remove(instanceId);
    }

    public String getStackTopInstanceId() {
        return instanceStack.isEmpty() ? "" : instanceStack.get(instanceStack.size() - 1);
    }
}
