/*
 * Mutable state of one route request, filled by the builder and read at launch. The value -1 marks
 * the request code and both animations as unset. Flags accumulate and are never replaced. The
 * interceptor name sets are created on first use, so their getters return null until something is
 * added.
 */
package com.weldaro.drouter.routecenter;

import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One route request: the uri, what goes into the intent (extras, flags, data, type, action),
 * how to start it (request code, animations, options) and which interceptors to skip or add.
 */
public class DRouteRequest {

    private Uri uri;
    private Bundle extras;
    private int flags;
    private Uri data;
    private String type;
    private String action;
    private int requestCode = -1;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private Bundle activityOptionsBundle;
    private boolean skipAllInterceptors;
    private Set<String> skipInterceptors;
    private Set<String> addedInterceptors;
    private DRouteCallback callback;

    public DRouteRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Keeps the given Bundle itself; BaseDRouter.extra later adds entries to it in place.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Bitwise OR, so flags can only be added: addFlags(0x10) followed by addFlags(0x01) leaves
     * 0x11.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public Uri getData() {
        return data;
    }

    public void setData(Uri data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * Both animations are set together; passing -1 for each returns them to unset.
     */
    public void setAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public Bundle getActivityOptionsBundle() {
        return activityOptionsBundle;
    }

    public void setActivityOptionsBundle(Bundle activityOptionsBundle) {
        this.activityOptionsBundle = activityOptionsBundle;
    }

    public boolean isSkipAllInterceptors() {
        return skipAllInterceptors;
    }

    /**
     * Separate from the per-name skip set; setting this leaves skipInterceptors untouched.
     */
    public void setSkipAllInterceptors(boolean skipAllInterceptors) {
        this.skipAllInterceptors = skipAllInterceptors;
    }

    public Set<String> getSkipInterceptors() {
        return skipInterceptors;
    }

    /**
     * LinkedHashSet keeps insertion order and drops repeated names. A call with no names still
     * creates the empty set, so the getter stops returning null.
     */
    public void skipInterceptors(String... names) {
        if (skipInterceptors == null) {
            skipInterceptors = new LinkedHashSet<>();
        }
        java.util.Collections.addAll(skipInterceptors, names);
    }

    public Set<String> getAddedInterceptors() {
        return addedInterceptors;
    }

    /**
     * Follows the same rules as skipInterceptors: order is kept, duplicates are dropped, and an
     * empty call leaves a non-null empty set.
     */
    public void addInterceptors(String... names) {
        if (addedInterceptors == null) {
            addedInterceptors = new LinkedHashSet<>();
        }
        java.util.Collections.addAll(addedInterceptors, names);
    }

    public DRouteCallback getCallback() {
        return callback;
    }

    public void setCallback(DRouteCallback callback) {
        this.callback = callback;
    }
}
