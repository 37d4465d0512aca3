/*
 * Static helpers that put a fragment into, or take it out of, an activity's container through one
 * transaction each.
 */
package com.weldaro.rider.mvp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace takes out whatever fragment is already in the frameId container before adding
        // this one.
        transaction.replace(frameId, fragment);
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but then the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }
}
