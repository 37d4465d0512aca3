// Stand-in for the Seuic scan-key service (com.seuic.scankey): keeps the registered key callbacks; pressKey is the feed a test uses
// in place of the handheld's hardware scan key.
package com.seuic.scankey;

import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScanKeyService {
    private static ScanKeyService sInstance;
    private final Map<IKeyEventCallback, String> callbacks = new LinkedHashMap<IKeyEventCallback, String>();

    public static synchronized ScanKeyService getInstance() {
        if (sInstance == null) sInstance = new ScanKeyService();
        return sInstance;
    }

    public void registerCallback(IKeyEventCallback callback, String keycodes) {
        callbacks.put(callback, keycodes);
    }

    public void unregisterCallback(IKeyEventCallback callback) {
        callbacks.remove(callback);
    }

    /** Presses and releases a key: each callback registered for it hears onKeyDown then onKeyUp. */
    public void pressKey(int keycode) throws RemoteException {
        for (Map.Entry<IKeyEventCallback, String> e : new LinkedHashMap<IKeyEventCallback, String>(callbacks).entrySet()) {
            if (("," + e.getValue() + ",").contains("," + keycode + ",")) {
                e.getKey().onKeyDown(keycode);
                e.getKey().onKeyUp(keycode);
            }
        }
    }
}
