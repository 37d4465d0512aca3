// Stand-in for the H5 container (Nebula)'s H5ToolBarView (com.alipay.mobile.nebula.view): the bottom tool bar of an H5 page.
package com.alipay.mobile.nebula.view;

import android.view.View;
import android.widget.ImageView;

public interface H5ToolBarView {
    View getContentView();

    ImageView getMenuView();

    void setMenuImageResource(int resId);

    void setH5Page(com.alipay.mobile.h5container.api.H5Page page);

    void showClose(boolean show);

    void showImageViewReload(boolean show);

    void showProgressBarReload(boolean show);

    void showToolBar(boolean show);
}
