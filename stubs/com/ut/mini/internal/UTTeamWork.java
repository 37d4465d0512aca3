// Stand-in for the tracking SDK's host settings (com.ut.mini.internal.UTTeamWork): keeps the hosts it is given.
package com.ut.mini.internal;

import android.content.Context;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private volatile String tnetHost;
    private volatile int tnetPort;
    private volatile String httpsHost;

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void setHostPort4Tnet(Context context, String host, int port) {
        tnetHost = host;
        tnetPort = port;
    }

    public void setHost4Https(Context context, String host) {
        httpsHost = host;
    }
}
