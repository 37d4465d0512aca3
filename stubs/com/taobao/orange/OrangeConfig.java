// Stand-in for the remote config SDK (com.taobao.orange.OrangeConfig): no config server here. It keeps the configs
// set through it (setConfigs / setCustomConfig, a test's or the start runner's call) by namespace and notifies the
// listeners registered for that namespace.
package com.taobao.orange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new HashMap<String, Map<String, String>>();
    private final Map<String, String> customConfigs = new HashMap<String, String>();
    private final Map<String, Integer> versions = new HashMap<String, Integer>();
    private final Map<String, List<OConfigListener>> listeners = new HashMap<String, List<OConfigListener>>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, whereas the real SDK asks its config server for updates; here a
     * namespace changes only through setConfigs or setCustomConfig.
     */
    public void forceCheckUpdate() {
    }

    public synchronized String getConfig(String namespace, String key, String defVal) {
        Map<String, String> map = configs.get(namespace);
        String v = map == null ? null : map.get(key);
        return v == null ? defVal : v;
    }

    /** The namespace's key/values, or null when none were set. */
    public synchronized Map<String, String> getConfigs(String namespace) {
        Map<String, String> map = configs.get(namespace);
        return map == null ? null : new HashMap<String, String>(map);
    }

    public synchronized String getCustomConfig(String namespace, String defVal) {
        String v = customConfigs.get(namespace);
        return v == null ? defVal : v;
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null || listener == null) return;
        synchronized (this) {
            for (String ns : namespaces) {
                List<OConfigListener> list = listeners.get(ns);
                if (list == null) {
                    list = new CopyOnWriteArrayList<OConfigListener>();
                    listeners.put(ns, list);
                }
                if (!append) list.clear();
                if (!list.contains(listener)) list.add(listener);
            }
        }
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        registerListener(namespaces, listener, true);
    }

    public synchronized void unregisterListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null) return;
        for (String ns : namespaces) {
            List<OConfigListener> list = listeners.get(ns);
            if (list != null) list.remove(listener);
        }
    }

    /** Sets the key/values of a namespace and notifies its listeners. */
    public void setConfigs(String namespace, Map<String, String> values) {
        synchronized (this) {
            configs.put(namespace, values == null ? new HashMap<String, String>() : new HashMap<String, String>(values));
        }
        notifyUpdate(namespace);
    }

    /** Sets the custom (whole-text) config of a namespace and notifies its listeners. */
    public void setCustomConfig(String namespace, String content) {
        synchronized (this) {
            customConfigs.put(namespace, content);
        }
        notifyUpdate(namespace);
    }

    /**
     * The configVersion passed to listeners is a per-namespace counter here, starting at 1 and
     * raised by both setters, not a version published by the config server, and fromCache is
     * always false.
     */
    private void notifyUpdate(String namespace) {
        List<OConfigListener> list;
        Map<String, String> args = new HashMap<String, String>();
        synchronized (this) {
            Integer v = versions.get(namespace);
            int version = v == null ? 1 : v + 1;
            versions.put(namespace, version);
            args.put("configVersion", String.valueOf(version));
            args.put("fromCache", "false");
            List<OConfigListener> l = listeners.get(namespace);
            list = l == null ? new ArrayList<OConfigListener>() : new ArrayList<OConfigListener>(l);
        }
        for (OConfigListener listener : list) {
            listener.onConfigUpdate(namespace, args);
        }
    }
}
