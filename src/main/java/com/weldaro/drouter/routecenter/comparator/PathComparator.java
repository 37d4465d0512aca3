package com.weldaro.drouter.routecenter.comparator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.weldaro.drouter.routecenter.DRouteRequest;

/**
 * A route such as "web?url=..." or "scheme://web?url=..." matches the pattern "web": the
 * host and path of the uri (or its path when it has no scheme), without query and outer
 * slashes, equal the pattern.
 */
public class PathComparator extends BaseExplicitComparator {

    public PathComparator(int priority) {
        super(priority);
    }

    static String routePath(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        String route = uri.getScheme() == null ? path : (uri.getHost() == null ? "" : uri.getHost()) + path;
        while (route.startsWith("/")) {
            route = route.substring(1);
        }
        while (route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        return route;
    }

    @Override
    public boolean compare(Context context, Uri uri, String pattern, DRouteRequest request) {
        String route = routePath(uri);
        if (TextUtils.isEmpty(route) || pattern == null || !route.equals(pattern)) {
            return false;
        }
        parseParams(uri, request);
        return true;
    }
}
