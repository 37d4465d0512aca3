/*
 * Renders broadcast configurations in a RecyclerView, one row per BroadcastInfo showing its
 * action, category, key and key type. It keeps the caller's list object itself, so the owner
 * changes the rows by mutating that list and calling notifyDataSetChanged.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;

import java.util.ArrayList;

public class ManualBroadcastConfigAdapter extends RecyclerView.Adapter<ManualBroadcastConfigAdapter.ConfigHolder> {

    private Context context;
    private ArrayList<BroadcastInfo> list;

    public ManualBroadcastConfigAdapter(Context context, ArrayList<BroadcastInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scan_laser_sdk_item_config_layout, parent, false);
        return new ConfigHolder(view);
    }

    @Override
    public void onBindViewHolder(ConfigHolder holder, int position) {
        // A position outside the list or a null entry leaves the recycled row holding whatever
        // text it last showed.
        if (position < 0 || position >= list.size()) {
            return;
        }

        BroadcastInfo broadcastInfo = list.get(position);
        if(broadcastInfo == null){
            return ;
        }

        holder.actionView.setText(broadcastInfo.action);
        // Gravity is set in both branches because holders are reused across rows with and without
        // a category.
        if (broadcastInfo.category != null) {
            holder.categoryView.setGravity(Gravity.START);
            holder.categoryView.setText(broadcastInfo.category);
        } else {
            holder.categoryView.setGravity(Gravity.CENTER);
            holder.categoryView.setText("-");
        }
        // Only the first key/type pair in keyTypeList is shown.
        holder.keyView.setText(broadcastInfo.keyTypeList.get(0).key);
        holder.typeView.setText(broadcastInfo.keyTypeList.get(0).type.getDesc());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding needs no lookups.
     */
    static class ConfigHolder extends RecyclerView.ViewHolder {
        public TextView actionView;
        public TextView categoryView;
        public TextView keyView;
        public TextView typeView;

        public ConfigHolder(View view) {
            super(view);
            actionView = view.findViewById(R.id.action_view);
            categoryView = view.findViewById(R.id.category_view);
            keyView = view.findViewById(R.id.key_view);
            typeView = view.findViewById(R.id.type_view);
        }
    }
}
