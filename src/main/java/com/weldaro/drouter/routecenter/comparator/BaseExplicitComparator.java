package com.weldaro.drouter.routecenter.comparator;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Compares against a route table pattern and builds its target class: an intent for an
 * activity, an instance for a fragment.
 */
public abstract class BaseExplicitComparator extends BaseComparator {

    protected BaseExplicitComparator(int priority) {
        super(priority);
    }

    @Override
    public Object build(Context context, Uri uri, Class<?> target) {
        if (target == null) {
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            return new Intent(context, target);
        }
        if (Fragment.class.isAssignableFrom(target) || android.support.v4.app.Fragment.class.isAssignableFrom(target)) {
            try {
                return target.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
