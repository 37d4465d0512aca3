// Stand-in for the crash reporter's configuration (com.alibaba.motu.crashreporter.Configuration): keeps options by name.
package com.alibaba.motu.crashreporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Configuration {
    private static final Configuration INSTANCE = new Configuration();
    private final Map<String, Object> options = new ConcurrentHashMap<String, Object>();

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public void add(Options.Option option) {
        if (option != null && option.name != null && option.value != null) options.put(option.name, option.value);
    }

    public Object get(String name) {
        return options.get(name);
    }
}
