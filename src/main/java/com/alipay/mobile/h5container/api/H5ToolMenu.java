/*
 * Builds popup menu rows: setList stores the items, and getItemView inflates one row for a
 * position, filling its title and, when the item has one, its icon.
 */
package com.alipay.mobile.h5container.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.H5ToolMenuView;

import java.util.List;

public class H5ToolMenu implements H5ToolMenuView {
    List<H5NavMenuItem> menuList;

    public void setList(List<H5NavMenuItem> data) {
        menuList = data;
    }

    /**
     * setList must be called first and position must be in range, or the list lookup fails; the
     * row and the title both carry the position as their tag.
     */
    public View getItemView(int position, ViewGroup root) {
        LayoutInflater mInflater = (LayoutInflater) root.getContext().getSystemService("layout_inflater");
        View rowview = mInflater.inflate(R.layout.h5_popup_menu_item, root, false);
        rowview.setTag(position);
        
        H5NavMenuItem item = menuList.get(position);
        TextView titleTv = (TextView) rowview.findViewById(R.id.h5_tv_title);
        titleTv.setText(item.name);
        titleTv.setTag(position);
        
        ImageView ivIcon = (ImageView) rowview.findViewById(R.id.h5_iv_icon);
        // The icon view is shown only when the item has an icon and the layout has the view;
        // otherwise it keeps the visibility set in the layout.
        if (item.icon != null) {
            if (ivIcon != null) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageDrawable(item.icon);
            }
        }
        return rowview;
    }
}
