// Stand-in for the H5 container (Nebula)'s H5TitleBar (com.alipay.mobile.h5container.api): the default title bar of an H5 page, made on a context.
package com.alipay.mobile.h5container.api;

import android.content.Context;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {
    protected final Context context;

    public H5TitleBar(Context context) {
        this.context = context;
    }
}
