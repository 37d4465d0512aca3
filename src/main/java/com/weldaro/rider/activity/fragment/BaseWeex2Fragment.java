/*
 * Container fragment that tells WhiteScreenManager whether it is visible: visible when shown
 * again, not visible when hidden or stopped.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;

public class BaseWeex2Fragment extends HxWeexV2ContainerFragment {
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        WhiteScreenManager.getInstance().dealFragmentVisibility(this, !hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reported after stopping regardless of hidden state, so a fragment that is stopped but
        // not hidden is still counted as not visible.
        WhiteScreenManager.getInstance().dealFragmentVisibility(this, false);
    }
}
