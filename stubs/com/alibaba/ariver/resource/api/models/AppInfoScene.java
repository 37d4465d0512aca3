// Stand-in for the mini-app container (Ariver)'s AppInfoScene (com.alibaba.ariver.resource.api.models): the package scene of an app (online, debug, trial, ...), read from the start parameter "nbsn".
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public enum AppInfoScene {
    ONLINE, DEBUG, TRIAL, REVIEW, INSPECT;

    public static AppInfoScene parse(String name) {
        if (name == null) {
            return ONLINE;
        }
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return ONLINE;
        }
    }

    /** A development package: the start parameters name a scene other than online. */
    public static boolean isDevSource(Bundle startParams) {
        return startParams != null && parse(startParams.getString("nbsn")) != ONLINE;
    }
}
