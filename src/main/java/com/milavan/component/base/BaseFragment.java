package com.milavan.component.base;

import android.support.v4.app.Fragment;

/**
 * Base of the list kit's fragments (MutiTabsFragment and the order pools built on it).
 */
public abstract class BaseFragment extends Fragment {
}
