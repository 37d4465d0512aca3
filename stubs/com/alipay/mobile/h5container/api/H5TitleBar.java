// Stand-in for the H5 container (Nebula)'s H5TitleBar (com.alipay.mobile.h5container.api): the default title bar of an H5 page, made on a context.
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {
    protected final Context context;
    /** The whole bar; its background view; the back button; the line under the bar. */
    protected View contentView;
    protected View contengBgView;
    protected View btBack;
    protected View vDivider;

    public H5TitleBar(Context context) {
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        btBack = new ImageButton(context);
        vDivider = new View(context);
        bar.addView(btBack);
        bar.addView(vDivider);
        contentView = bar;
        contengBgView = bar;
    }

    public void switchToBlueTheme() {
    }
}
