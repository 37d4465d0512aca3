/*
 * Copies the "url" extra from the launching intent into WebviewActivity_.routerUrl, keeping the
 * field's current value when the key is absent; with no extras at all nothing changes.
 */
package com.weldaro.rider.activity.common;

import android.os.Bundle;

import com.weldaro.drouter.routecenter.param.ParamInjector;

public class WebviewActivity_$$DRouter$$ParamInjector implements ParamInjector {

    @Override public void inject(Object object) {
        WebviewActivity_ target = (WebviewActivity_) object;
        Bundle bundle = target.getIntent().getExtras();
        if (bundle == null) {
          return;
        }

        target.routerUrl = bundle.getString("url", target.routerUrl);
    }
}
