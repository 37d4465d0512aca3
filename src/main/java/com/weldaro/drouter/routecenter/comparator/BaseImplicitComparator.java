package com.weldaro.drouter.routecenter.comparator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Matches without the route table and lets the system resolve the uri (ACTION_VIEW).
 */
public abstract class BaseImplicitComparator extends BaseComparator {

    protected BaseImplicitComparator(int priority) {
        super(priority);
    }

    @Override
    public Object build(Context context, Uri uri, Class<?> target) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
