package com.milavan.android.log;

/** A log printer that can be switched off; while off, lines are dropped. */
public abstract class ToggleablePrinter {

    private volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void println(int level, String tag, String msg) {
        if (enabled) {
            printlnOnEnable(level, tag, msg);
        }
    }

    public abstract void printlnOnEnable(int level, String tag, String msg);
}
