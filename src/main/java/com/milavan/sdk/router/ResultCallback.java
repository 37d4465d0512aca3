package com.milavan.sdk.router;

/**
 * Told when the remote route tables were loaded (or the load ended).
 */
public interface ResultCallback {
    void done();
}
