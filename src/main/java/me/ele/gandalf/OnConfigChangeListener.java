/*
 * On each online-config change, overwrites the production and testing upload URLs from the config,
 * keeping each current URL as the default when its key is absent.
 */
package me.ele.gandalf;

import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;

class OnConfigChangeListener implements ConfigManager.OnChangedListener {

    @Override
    public void onChanged(OnlineConfig onlineConfig) {
        GandalfEnv.PRODUCTION.setUrl(onlineConfig.getString("production_url", GandalfEnv.PRODUCTION.getUrl()));
        GandalfEnv.TESTING.setUrl(onlineConfig.getString("testing_url", GandalfEnv.TESTING.getUrl()));
    }
}
