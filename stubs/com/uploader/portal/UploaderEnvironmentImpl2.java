// Stand-in for the file uploader's environment (com.uploader.portal.UploaderEnvironmentImpl2): 0 online, 1 prepare, 2 daily.
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl2 {
    private final Context context;
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) { this.context = context; }

    public void setEnvironment(int env) { environment = env; }

    public int getEnvironment() { return environment; }
}
