package com.milavan.wireless.sdk.tracker;

/** Entry of the tracker: holds the global params that every node takes in. */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    private volatile IGlobalParams globalParams;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public IGlobalParams getGlobalParams() {
        return globalParams;
    }
}
