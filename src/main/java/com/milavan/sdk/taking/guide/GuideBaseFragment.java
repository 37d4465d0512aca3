package com.milavan.sdk.taking.guide;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pickup guide pages: a page moves on by putting the next page in its own container.
 */
public class GuideBaseFragment extends Fragment {

    protected void replaceFragment(Fragment next) {
        View view = getView();
        if (view == null || !(view.getParent() instanceof ViewGroup) || getFragmentManager() == null) {
            return;
        }
        int containerId = ((ViewGroup) view.getParent()).getId();
        getFragmentManager().beginTransaction().replace(containerId, next).commitAllowingStateLoss();
    }
}
