// Stand-in for the H5 container (Nebula)'s H5ToolMenuView (com.alipay.mobile.nebula.view): the tool menu of an H5 page (its items and their views).
package com.alipay.mobile.nebula.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface H5ToolMenuView {
    void setList(List<H5NavMenuItem> items);

    View getItemView(int position, ViewGroup root);
}
