package com.milavan.wireless.hybridx.he.mini;

/**
 * Mini-program side of the He bridge. The mini container picks up HeMiniViewManifest from the
 * application meta-data "he_mini_manifest"; init checks that the bridge classes load, so Initer
 * reports a missing mini container as a failed load.
 */
public class HeMiniActivityManager {

    private static final HeMiniActivityManager INSTANCE = new HeMiniActivityManager();

    private volatile boolean mInited;

    public static HeMiniActivityManager getInstance() {
        return INSTANCE;
    }

    public void init() throws ClassNotFoundException {
        if (mInited) {
            return;
        }
        ClassLoader loader = HeMiniActivityManager.class.getClassLoader();
        Class.forName(HeMiniViewManifest.class.getName(), true, loader);
        Class.forName(HeMiniPlugin.class.getName(), true, loader);
        Class.forName(HeMiniActivityResult.class.getName(), true, loader);
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }
}
