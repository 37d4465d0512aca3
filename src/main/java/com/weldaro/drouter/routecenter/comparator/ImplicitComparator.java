/*
 * Matches any uri whose scheme resolves to an activity inside this app's package; the pattern
 * argument is ignored. On a match, the uri's query parameters are copied into the request extras.
 */
package com.weldaro.drouter.routecenter.comparator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.weldaro.drouter.routecenter.DRouteRequest;

/**
 * A uri with a scheme that an activity of this app declares in the manifest.
 */
public class ImplicitComparator extends BaseImplicitComparator {

    public ImplicitComparator(int priority) {
        super(priority);
    }

    @Override
    public boolean compare(Context context, Uri uri, String pattern, DRouteRequest request) {
        if (context == null || uri == null || uri.getScheme() == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting resolution to this package means other apps' handlers never count as a match.
        // build() applies the same limit, so the launched intent goes to what compare found.
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        parseParams(uri, request);
        return true;
    }

    @Override
    public Object build(Context context, Uri uri, Class<?> target) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
