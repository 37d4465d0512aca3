// Stand-in for the mPaaS framework's ActivityApplication (com.alipay.mobile.framework.app): a micro application whose lifecycle the framework drives; it reaches the framework through its micro-application context; the framework creates, starts and restarts it.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ActivityApplication {
    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public abstract String getEntryClassName();

    /** The framework creates the app with its start params, then starts it. */
    public final void create(Bundle params) {
        onCreate(params);
    }

    public final void start() {
        onStart();
    }

    /** The framework restarts an app that is already running. */
    public final void restart(Bundle params) {
        onRestart(params);
    }

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);
}
