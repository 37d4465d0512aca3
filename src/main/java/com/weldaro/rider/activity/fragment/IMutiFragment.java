/*
 * Single-method contract returning a support-library Fragment from getCurrent.
 */
package com.weldaro.rider.activity.fragment;

import android.support.v4.app.Fragment;

public interface IMutiFragment {
    Fragment getCurrent();
}
