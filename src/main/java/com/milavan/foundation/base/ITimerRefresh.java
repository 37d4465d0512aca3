package com.milavan.foundation.base;

/**
 * Something redrawn on the list's once-a-second timer.
 */
public interface ITimerRefresh {
    /** @return true when what is shown changed and needs redrawing. */
    boolean onTimerRefresh(long serverTime);
}
