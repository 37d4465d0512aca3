/*
 * Receives each native heap level that is dispatched to listeners.
 */
package com.ali.watchmem.core;

public interface INativeLowMemoryListener {
    void onNativeLowMemory(WatchmemLevel level);
}
