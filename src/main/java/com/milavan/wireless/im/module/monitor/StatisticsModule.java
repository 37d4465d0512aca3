/*
 * Records clicks on the chat screens as events. The ctrlClick overloads differ only in how much
 * they carry: an optional page, and then either up to two plain arguments or a map of named
 * arguments.
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.ILifeCircle;

import java.util.HashMap;

/**
 * Click tracking of the chat screens.
 */
public interface StatisticsModule extends ILifeCircle {
    void ctrlClick(String eventId);

    void ctrlClick(String page, String eventId);

    void ctrlClick(String page, String eventId, String arg1);

    void ctrlClick(String page, String eventId, String arg1, String arg2);

    /**
     * Lets callers pass any number of named arguments instead of the fixed arg1 and arg2.
     */
    void ctrlClick(String eventId, HashMap<String, String> args);

    void ctrlClick(String page, String eventId, HashMap<String, String> args);
}
