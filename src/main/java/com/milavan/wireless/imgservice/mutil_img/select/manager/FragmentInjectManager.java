/*
 * Adds a fragment over the activity's whole content area under a tag, doing nothing when the
 * activity is null or finishing, the fragment is null, or a fragment with that tag already exists,
 * so repeated calls don't stack copies.
 */
package com.milavan.wireless.imgservice.mutil_img.select.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Puts a selector fragment over the activity's content, once per tag.
 */
public class FragmentInjectManager {

    public static void injectFragment(FragmentActivity activity, String tag, Fragment fragment) {
        if (activity == null || activity.isFinishing() || fragment == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // at the cost that the fragment may be missing after a restore.
        fm.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss();
    }
}
