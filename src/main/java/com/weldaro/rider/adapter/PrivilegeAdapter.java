/*
 * Shows privileges in a grid, picking each icon and its text colour from the item's type. A single
 * flag for the whole adapter, fixed at construction, switches between the earned drawables with
 * per-type colours and the disabled set with one shared colour. Each cell also shows the title and
 * shows or hides a newcomer badge and an extra title line.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.PrivilegeItem;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

    private List<PrivilegeItem> privilegeItemList;
    Context context;

    /**
     * Applies to every cell; true selects the earned drawables and per-type colours.
     */
    private boolean hasGet = false;

    public PrivilegeAdapter(Context context, List<PrivilegeItem> privilegeItemList, boolean hasGet) {
        this.context = context;
        this.privilegeItemList = privilegeItemList;
        this.hasGet = hasGet;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return privilegeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return privilegeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.grid_privilege_item, null);
            holder.iconView = (TextView) view.findViewById(R.id.dwd_privilege_icon_view);
            holder.titleView = (TextView) view.findViewById(R.id.dwd_privilege_title_view);
            holder.newerTitleView = (TextView) view.findViewById(R.id.dwd_newer_privilege_title_view);
            holder.newerView = (ImageView) view.findViewById(R.id.dwd_privilege_newer_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        PrivilegeItem item = privilegeItemList.get(position);
        // Types outside 1–7 keep iconId 0 and colour 0. setBackgroundResource(0) removes the
        // background and colour 0 is fully transparent text.
        int iconId = 0;
        // Types 5, 6 and 7 blank the value text because their icon stands alone.
        String iconText = item.value;
        int color = 0;
        if (hasGet) {
            if (item.type == 1) {
                iconId = R.drawable.dwd_privilege_accept_order_icon;
                color = Color.parseColor("#fe751a");
            } else if (item.type == 2) {
                iconId = R.drawable.dwd_privilege_cancel_order_icon;
                color = Color.parseColor("#6cb719");
            } else if (item.type == 3) {
                iconId = R.drawable.dwd_privilege_withdraw_icon;
                color = Color.parseColor("#349be3");
            }else if (item.type == 4) {
                iconId = R.drawable.dwd_privilege_withdraw_fee_icon;
                color = Color.parseColor("#5c5ae7");
            }else if (item.type == 5) {
                iconId = R.drawable.dwd_privilege_high_quality_icon;
                iconText = "";
                color = Color.parseColor("#a445c9");
            } else if (item.type == 6) {
                // Types 6 and 7 set no colour in this branch, so it stays 0, but their text is
                // already blank.
                iconId = R.drawable.dwd_privilege_new_rider_protect_icon;
                iconText = "";
            } else if (item.type == 7) {
                iconId = R.drawable.dwd_privilege_new_rider_up_number_icon;
                iconText = "";
            }
        } else {
            color = Color.parseColor("#e5e5e5");
            if (item.type == 1) {
                iconId = R.drawable.dwd_privilege_accept_order_disable;
            } else if (item.type == 2) {
                iconId = R.drawable.dwd_privilege_cancel_order_disable;
            } else if (item.type == 3) {
                iconId = R.drawable.dwd_privilege_withdraw_disable;
            }else if (item.type == 4) {
                iconId = R.drawable.dwd_privilege_withdraw_fee_disable;
            }else if (item.type == 5) {
                iconId = R.drawable.dwd_privilege_high_quality_disable;
                iconText = "";
            } else if (item.type == 6) {
                iconId = R.drawable.dwd_privilege_new_rider_protect_icon;
                iconText = "";
            } else if (item.type == 7) {
                iconId = R.drawable.dwd_privilege_new_rider_up_number_icon;
                iconText = "";
            }
        }
        holder.iconView.setBackgroundResource(iconId);
        holder.iconView.setText(iconText);
        holder.iconView.setTextColor(color);

        holder.titleView.setText(item.name);
        // Only the value 1 shows the newcomer badge; any other value hides it.
        if (item.newComerPrivilege == 1) {
            holder.newerView.setVisibility(View.VISIBLE);
        } else {
            holder.newerView.setVisibility(View.GONE);
        }
        // The extra title line is hidden when empty, so cells without it do not reserve space.
        if (TextUtils.isEmpty(item.privilegeText)) {
            holder.newerTitleView.setVisibility(View.GONE);
        } else {
            holder.newerTitleView.setVisibility(View.VISIBLE);
            holder.newerTitleView.setText(item.privilegeText);
        }

        return view;
    }

    static class ViewHolder {
        TextView iconView;
        TextView titleView;
        TextView newerTitleView;
        ImageView newerView;
    }

}
