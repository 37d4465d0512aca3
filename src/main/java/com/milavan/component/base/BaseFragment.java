package com.milavan.component.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the list kit's fragments (MutiTabsFragment and the order pools built on it). The host
 * page may hand over its activity before the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    private Activity attachActivity;

    public void setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
    }

    /** The activity the host page handed over, else the one this fragment is attached to. */
    public Activity getAttachActivity() {
        return attachActivity != null ? attachActivity : getActivity();
    }
}
