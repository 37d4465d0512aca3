/*
 * Opens and closes the Java and native switchers together. Once setCloseForever(true) has been
 * called, open does nothing, but close still shuts down both switchers.
 */
package com.ali.watchmem.switcher;

public class WatchmemTotalSwitcher implements IWatchmemSwitcher {
    private boolean mCloseForever = false;
    private WatchmemJavaSwitcher mJavaSwitcher = new WatchmemJavaSwitcher();
    private WatchmemNativeSwitcher mNativeSwitcher = new WatchmemNativeSwitcher();

    @Override
    public void open() {
        if (!mCloseForever) {
            mJavaSwitcher.open();
            mNativeSwitcher.open();
        }
    }

    @Override
    public void close() {
        mJavaSwitcher.close();
        mNativeSwitcher.close();
    }

    /**
     * Returns this so the call can be chained.
     */
    public WatchmemTotalSwitcher setCloseForever(boolean close) {
        this.mCloseForever = close;
        return this;
    }
}
