/*
 * Contract that HxContainerSdk delegates to, acting on the given Activity. As an ARouter IProvider
 * it can be supplied as a routed service. Each boolean result becomes the front end's "success"
 * value.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;

public interface IContainerService extends IProvider {

    boolean setTitle(String title, Activity activity);

    boolean setInterceptOnBack(boolean intercept, final Activity activity);

    boolean showNavigationBar(boolean show, final Activity activity);

    boolean setNavigationRightItems(BtnItem[] itemsArr, final Activity activity);

}
