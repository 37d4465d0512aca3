// Stand-in for the Unicorn render engine's UnicornAdapterJNI (io.unicorn.adapter): keeps the application; loads no native code.
package io.unicorn.adapter;

import android.app.Application;

public class UnicornAdapterJNI {
    private static final UnicornAdapterJNI sInstance = new UnicornAdapterJNI();
    private Application mApplication;

    public static UnicornAdapterJNI instance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public boolean isInitialized() {
        return mApplication != null;
    }
}
