/*
 * Switches one kind of memory watching on and off.
 */
package com.ali.watchmem.switcher;

public interface IWatchmemSwitcher {
    void open();

    void close();
}
