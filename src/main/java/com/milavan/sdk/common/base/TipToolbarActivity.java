package com.milavan.sdk.common.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;

/**
 * Light toolbar screen whose layout carries its own tip line under the toolbar (the statement).
 */
public class TipToolbarActivity extends LightToolbarActivity {

    /** True when the layout's toolbar brings its own navigation icon, kept over the light back icon. */
    protected boolean hasCustomNavigationIcon() {
        return false;
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        Drawable own = toolbar.getNavigationIcon();
        super.onToolbarCreated(toolbar);
        if (hasCustomNavigationIcon() && own != null) {
            toolbar.setNavigationIcon(own);
        }
    }
}
