/*
 * Checks and requests runtime permissions for an activity or a fragment through a headless
 * DPermissionsFragment kept in that host's fragment manager. requestEach answers already granted
 * names at once. For the rest it registers a subject in the fragment's map and sends one system
 * request with the names that were not already pending. request folds those answers into one
 * boolean.
 */
package com.selraro.lib.dpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as observables: requestEach emits one Permission per name, at once for
 * those already granted, after the user answered for the others.
 */
public class DPermissionsManager {

    private static final String TAG = "DPermissionsManager";

    private final Context context;
    private final FragmentManager fragmentManager;

    public DPermissionsManager(FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public DPermissionsManager(Fragment fragment) {
        // getContext is null when the fragment is not attached; isGranted then returns false for
        // every permission.
        this.context = fragment.getContext();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private DPermissionsFragment fragment() {
        // The fragment is found again by tag, so pending subjects are shared across manager
        // instances. commitNowAllowingStateLoss attaches a new one before request is called on it.
        DPermissionsFragment fragment = (DPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new DPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * The system request is sent when this method runs, not on subscription. Answers come out in
     * argument order.
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        DPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = fragment();
            }
            PublishSubject<Permission> subject = fragment.subjects.get(permission);
            // A name that is already pending, from an earlier call or repeated in the arguments,
            // reuses its subject and is not asked again; a repeated name therefore appears twice
            // in the output.
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.subjects.put(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        // No system request is sent when every name was granted or already pending.
        if (fragment != null && !toAsk.isEmpty()) {
            fragment.request(toAsk.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }

    /** Emits once, after every answer: true when all the permissions are granted. */
    public Observable<Boolean> request(String... permissions) {
        // all stops at the first refused permission and emits false then; true needs every answer
        // to be granted.
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }
}
