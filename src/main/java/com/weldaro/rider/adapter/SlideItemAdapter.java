/*
 * Supplies the rows of a slide menu from MenuItem entries, each with an icon, a name, an optional
 * red dot and a count. getView reuses rows through a ViewHolder tag, resets the badge and icon
 * text on every bind, then shows the count on the icon itself for the item with id 5 and in a
 * BadgeView for every other item.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.MenuItem;
import com.weldaro.rider.ui.widget.BadgeView;

import java.util.ArrayList;

public class SlideItemAdapter extends BaseAdapter {
    /**
     * Defaults that the constructor replaces with dip2px(15) and dip2px(9); each becomes the top
     * padding of the name view.
     */
    int badgePadding=30;
    int iconPadding=18;
    static class ViewHolder {
        TextView iconView;
        TextView nameView;
        ImageView redDotView;
        BadgeView badgeView;
    }

    Context context;
    private ArrayList<MenuItem> menuItems;

    public SlideItemAdapter(Context context, ArrayList<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        // A null list is replaced by an empty one, so getCount, getItem and getView need no null
        // checks.
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<MenuItem>();
        }
        badgePadding=DisplayUtil.dip2px(context,15);
        iconPadding=DisplayUtil.dip2px(context,9);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes whenever items move in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_slide_menu_item, null);
            // The tag is set before the lookups, but it holds the same holder object, so the
            // fields filled below are what later binds read back.
            convertView.setTag(viewHolder);
            viewHolder.iconView = (TextView) convertView.findViewById(R.id.menu_icon_view);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.menu_view);
            viewHolder.redDotView = (ImageView) convertView.findViewById(R.id.red_icon_view);
            viewHolder.badgeView = (BadgeView) convertView.findViewById(R.id.number_red_point_view);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MenuItem menuItem = menuItems.get(position);
        if (menuItem != null) {
            // Writes "" back into the MenuItem itself, so binding changes the model.
            if (menuItem.name == null) {
                menuItem.name = "";
            }
            viewHolder.nameView.setText(menuItem.name);

            if (menuItem.iconRes != 0) {
                viewHolder.iconView.setBackgroundResource(menuItem.iconRes);
            } else {
                // Resource 0 clears the background, so a recycled row drops the previous item's
                // icon.
                viewHolder.iconView.setBackgroundResource(0);
            }

            if (menuItem.readIcon) {
                viewHolder.redDotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDotView.setVisibility(View.GONE);
            }

            // The badge is hidden and the icon text cleared on every bind, so a recycled row never
            // keeps the previous item's count.
            viewHolder.badgeView.setVisibility(View.GONE);
            viewHolder.iconView.setText("");
            // Item id 5 shows its count as text on the icon view with iconPadding above the name;
            // every other item uses the BadgeView with badgePadding. A count of "0" is never
            // shown: tipNumber "3" on item 2 shows badge "3", while "0" or an empty value leaves
            // the badge hidden.
            if(5 == menuItem.id){
                if(menuItem.tipNumber != null&&!TextUtils.equals("0",menuItem.tipNumber)){
                    viewHolder.iconView.setText(menuItem.tipNumber);
                }
                viewHolder.nameView.setPadding(0,iconPadding,0,0);
            }else{
                if (!TextUtils.isEmpty(menuItem.tipNumber)&&!TextUtils.equals("0",menuItem.tipNumber)) {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                    viewHolder.badgeView.setText(menuItem.tipNumber);
                    viewHolder.iconView.setText("");
                    viewHolder.nameView.setPadding(0,badgePadding,0,0);
                }else{
                    viewHolder.nameView.setPadding(0,badgePadding,0,0);
                }
            }
        }

        return convertView;
    }

}
