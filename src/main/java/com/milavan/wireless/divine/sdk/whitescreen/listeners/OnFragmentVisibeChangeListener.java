/*
 * Single-method callback told when a support fragment becomes visible or hidden.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import android.support.v4.app.Fragment;

/**
 * Fragment 可见性变化回调
 */
public interface OnFragmentVisibeChangeListener {
    void onFragmentVisibilityChanged(Fragment fragment, boolean visible);
}
