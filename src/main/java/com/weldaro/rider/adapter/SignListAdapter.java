/*
 * Shows a list of reason items as single-choice rows. Each row displays the reason text, and its
 * text color and background show whether the item is checked. refreshView sets the checked flags
 * so that at most one item is checked, then redraws. getView reads those flags to style each row.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.ReasonItem;

import java.util.ArrayList;

public class SignListAdapter extends BaseAdapter {

    private ArrayList<ReasonItem> mReasons;
    private Context mContext;

    public SignListAdapter(Context context,ArrayList<ReasonItem> content) {
        this.mContext = context;
        // The list is held by reference, so refreshView changes the checked flag on the caller's
        // own items.
        this.mReasons = content;
    }

    @Override
    public int getCount() {
        return mReasons == null ? 0 : mReasons.size();
    }

    @Override
    public Object getItem(int position) {
        return mReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView signItemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_sign_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text view is looked up on every bind, new or recycled row alike.
        holder.signItemView = (TextView) convertView.findViewById(R.id.dwd_sign_reason);

        ReasonItem reasonItem = mReasons.get(position);
        holder.signItemView.setText(reasonItem.reasonText);
        // Both branches set color and background, so a recycled row never keeps the previous
        // item's checked look.
        if (reasonItem.checked) {
            holder.signItemView.setTextColor(Color.parseColor("#FE751A"));
            holder.signItemView.setBackgroundResource(R.drawable.dwd_tint_orange_bg);
        } else {
            holder.signItemView.setTextColor(Color.parseColor("#909090"));
            holder.signItemView.setBackgroundResource(R.drawable.dwd_white_solid_bg2);
        }
        return convertView;
    }

    /**
     * Example: with three reasons and position 1 the flags become false, true, false; a position
     * outside 0 to size-1 leaves all three unchecked.
     */
    public void refreshView(int position){
        for(int index = 0; index < mReasons.size(); index ++){
            ReasonItem reasonItem = mReasons.get(index);
            if(position == index){
                reasonItem.checked = true;
            }else{
                reasonItem.checked = false;
            }
        }
        notifyDataSetChanged();
    }
}
