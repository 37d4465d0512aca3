package com.weldaro.drouter.routecenter.comparator;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.weldaro.drouter.routecenter.DRouteRequest;

import java.util.Set;

/**
 * Decides whether a uri matches a route pattern, and builds the intent (or fragment) for it.
 * The uri's query parameters go into the request's extras.
 */
public abstract class BaseComparator implements Comparable<BaseComparator> {

    private final int priority;

    protected BaseComparator(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean compare(Context context, Uri uri, String pattern, DRouteRequest request);

    public abstract Object build(Context context, Uri uri, Class<?> target);

    /** Puts the uri's query parameters into the request's extras. */
    protected void parseParams(Uri uri, DRouteRequest request) {
        if (uri == null || uri.isOpaque()) {
            return;
        }
        Set<String> names = uri.getQueryParameterNames();
        if (names.isEmpty()) {
            return;
        }
        Bundle extras = request.getExtras();
        if (extras == null) {
            extras = new Bundle();
            request.setExtras(extras);
        }
        for (String name : names) {
            if (!extras.containsKey(name)) {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    @Override
    public int compareTo(BaseComparator o) {
        return o.priority - priority;
    }
}
