// Stand-in for the H5 container (Nebula)'s H5ActivityResultManager (com.alipay.mobile.nebula.activity): the process-wide list of listeners for activity results of H5 pages; no page engine runs in this build, so no result is handed to them.
package com.alipay.mobile.nebula.activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5ActivityResultManager {
    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final List<OnH5ActivityResult> listeners = new CopyOnWriteArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void put(OnH5ActivityResult listener) {
        listeners.add(listener);
    }
}
