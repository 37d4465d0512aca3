/*
 * ARouter provider contract for dotting on an Activity page, a support Fragment, or a named
 * action. The SDK calls only dottingAction.
 */
package com.milavan.wireless.hybridx.ecology.api.panorama;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPanoramaService extends IProvider {

    void dottingPage(Activity activity);

    void dottingFragment(Fragment fragment);

    void dottingAction(String actionName);
}
