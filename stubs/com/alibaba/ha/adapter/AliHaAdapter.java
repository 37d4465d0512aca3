// Stand-in for the crash/performance suite (com.alibaba.ha.adapter.AliHaAdapter): no collector here; it keeps its
// settings (plugins, user nick, debug) and accepts what it is handed.
package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.telescope.TelescopeService;
import com.alibaba.ha.adapter.service.tlog.TLogService;

import java.util.EnumSet;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();
    public final TLogService tLogService = new TLogService();
    public final TelescopeService telescopeService = new TelescopeService();
    private final EnumSet<Plugin> plugins = EnumSet.allOf(Plugin.class);
    private volatile String userNick;
    private volatile boolean debug;
    private volatile AliHaConfig config;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void removePugin(Plugin plugin) {
        plugins.remove(plugin);
    }

    public void openDebug(boolean open) {
        debug = open;
    }

    public void start(AliHaConfig config) {
        this.config = config;
        if (config != null && config.userNick != null) userNick = config.userNick;
    }

    public void updateUserNick(String nick) {
        userNick = nick;
    }
}
