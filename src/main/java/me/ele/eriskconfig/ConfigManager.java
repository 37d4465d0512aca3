/*
 * Process-wide registry from app id to Config, created on the first getInstance call; adding under
 * an existing id replaces the old Config, and an unknown id returns null.
 */
package me.ele.eriskconfig;

import java.util.HashMap;

public class ConfigManager {
    private ConfigManager(){}
    private static ConfigManager mConfigManager = null;

    private HashMap<String, Config> mapConfigs = new HashMap<>();

    public static ConfigManager getInstance() {
        if (mConfigManager == null) {
            mConfigManager = new ConfigManager();
        }
        return mConfigManager;
    }

    public void addConfig(String appId, Config config) {
        mapConfigs.put(appId, config);
    }

    public boolean hashConfig(String appId) {
        return mapConfigs.containsKey(appId);
    }

    public Config getConfig(String appId) {
        return mapConfigs.get(appId);
    }

    public boolean isEmpty() {
        return mapConfigs.isEmpty();
    }
}
