package com.selraro.lib.lifecycle;

/**
 * A registered lifecycle listener; cancel() stops it.
 */
public class LifecycleListen {

    final Lifecycle.Entry entry;

    LifecycleListen(Lifecycle.Entry entry) {
        this.entry = entry;
    }

    public void cancel() {
        Lifecycle.remove(entry);
    }
}
