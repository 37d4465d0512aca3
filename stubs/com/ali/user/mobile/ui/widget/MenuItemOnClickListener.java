// Stand-in for the account SDK's MenuItemOnClickListener (com.ali.user.mobile.ui.widget): click on a bottom-menu entry; closes the menu.
package com.ali.user.mobile.ui.widget;

import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final DialogFragment fragment;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(DialogFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) fragment.dismissAllowingStateLoss();
        onClickMenuItem(view, menuItem);
    }

    public abstract void onClickMenuItem(View view, MenuItem menuItem);
}
