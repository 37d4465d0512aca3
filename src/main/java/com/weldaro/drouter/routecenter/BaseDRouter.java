/*
 * Collects one route request through chained calls, then dispatches it. The with methods record
 * the caller, and every builder method writes into the single mRequest and returns this.
 * Subclasses read mRequest when their launch overload runs.
 */
package com.weldaro.drouter.routecenter;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Holds the source (context or fragment) and the request; launch() hands over to the
 * subclass's launch for that kind of source.
 */
public abstract class BaseDRouter implements DRouteSubject {

    protected Context mContext;
    protected Fragment mFragment;
    protected android.support.v4.app.Fragment mFragmentV4;
    /**
     * Starts with a null uri that load() fills in, so a request launched without load() carries no
     * uri.
     */
    protected DRouteRequest mRequest = new DRouteRequest(null);

    BaseDRouter with(Context context) {
        this.mContext = context;
        return this;
    }

    BaseDRouter with(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    BaseDRouter with(android.support.v4.app.Fragment fragment) {
        this.mFragmentV4 = fragment;
        return this;
    }

    /** The Context or Fragment that asked for the route. */
    protected Object getSource() {
        // A Context takes precedence over a Fragment, which takes precedence over a support
        // Fragment; with none set the result is null.
        if (mContext != null) {
            return mContext;
        }
        if (mFragment != null) {
            return mFragment;
        }
        return mFragmentV4;
    }

    @Override
    public DRouteSubject load(String route) {
        // A null route clears any uri set by an earlier load() instead of keeping it.
        mRequest.setUri(route == null ? null : Uri.parse(route));
        return this;
    }

    @Override
    public DRouteSubject extra(Bundle extras) {
        if (extras != null) {
            // The Bundle is created on first use, and repeated calls merge into it; putAll lets a
            // later value replace an earlier one under the same key.
            if (mRequest.getExtras() == null) {
                mRequest.setExtras(new Bundle());
            }
            mRequest.getExtras().putAll(extras);
        }
        return this;
    }

    @Override
    public DRouteSubject addFlags(int flags) {
        mRequest.addFlags(flags);
        return this;
    }

    @Override
    public DRouteSubject requestCode(int requestCode) {
        mRequest.setRequestCode(requestCode);
        return this;
    }

    @Override
    public DRouteSubject anim(int enterAnim, int exitAnim) {
        mRequest.setAnim(enterAnim, exitAnim);
        return this;
    }

    @Override
    public DRouteSubject callback(DRouteCallback callback) {
        mRequest.setCallback(callback);
        return this;
    }

    @Override
    public DRouteSubject skipInterceptors() {
        mRequest.setSkipAllInterceptors(true);
        return this;
    }

    @Override
    public void launch() {
        // Uses the same precedence as getSource and launches only the first source that is set;
        // with no source, nothing runs.
        if (mContext != null) {
            launch(mContext);
        } else if (mFragment != null) {
            launch(mFragment);
        } else if (mFragmentV4 != null) {
            launch(mFragmentV4);
        }
    }

    abstract void launch(Context context);

    abstract void launch(Fragment fragment);

    abstract void launch(android.support.v4.app.Fragment fragment);
}
