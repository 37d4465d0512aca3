/*
 * Fragment based on VisibleCheckFragment that holds a caller-supplied BaseActivity, which is null
 * until setAttachActivity is called. It reports each hidden-state change and each view creation to
 * PanoramaManager.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.View;

import com.milavan.wireless.divine.sdk.whitescreen.VisibleCheckFragment;
import com.milavan.wireless.panoramaservice.PanoramaManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

public class BaseFragment extends VisibleCheckFragment {
    private BaseActivity attachActivity;
    public BaseActivity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(BaseActivity baseActivity) {
        this.attachActivity = baseActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs after the superclass has handled the change, so PanoramaManager sees the already
        // updated state.
        PanoramaManager.getInstance().onFragmentHiddenChange(hidden,this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PanoramaManager.getInstance().dottingFragment(this);
    }
}
