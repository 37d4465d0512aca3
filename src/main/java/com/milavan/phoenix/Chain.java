package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * One step of a navigation: the URI being routed, or an aborted chain that stops the routing
 * (for example after an interceptor opened the page itself).
 */
public class Chain {

    @NonNull
    private final Uri request;
    private final boolean aborted;

    public Chain(@NonNull Uri request) {
        this(request, false);
    }

    private Chain(@NonNull Uri request, boolean aborted) {
        this.request = request;
        this.aborted = aborted;
    }

    @NonNull
    public Uri request() {
        return request;
    }

    @NonNull
    public Chain abort() {
        return new Chain(request, true);
    }

    public boolean isAborted() {
        return aborted;
    }
}
