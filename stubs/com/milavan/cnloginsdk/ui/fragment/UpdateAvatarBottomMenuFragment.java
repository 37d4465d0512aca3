// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment): bottom menu listing the given items.
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.milavan.cnloginsdk.utils.AvatarParam;

import java.util.ArrayList;
import java.util.List;

public class UpdateAvatarBottomMenuFragment extends DialogFragment {
    private AvatarParam avatarParam;
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    public void setAvatarParam(AvatarParam avatarParam) { this.avatarParam = avatarParam; }
    public void setMenuItems(List<MenuItem> items) { this.menuItems = items == null ? new ArrayList<MenuItem>() : items; }
    public List<MenuItem> getMenuItems() { return menuItems; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            TextView tv = new TextView(inflater.getContext());
            tv.setText(item.getText());
            tv.setOnClickListener(item.getMenuItemOnClickListener());
            layout.addView(tv);
        }
        return layout;
    }
}
