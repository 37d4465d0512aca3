/*
 * Lists upgrade conditions as rows. Each row has an optional section title, a divider chosen by
 * lineType, a title and a status button. Unfinished conditions get a colored, clickable button.
 * Tapping it passes the condition at that row's position to the OnItemClickListener set through
 * setClickListener. Finished conditions get gray text and a non-clickable button.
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
import com.weldaro.rider.model.UpgradeCondition;

import java.util.ArrayList;

public class UpgradeRequirementAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<UpgradeCondition> upgradeConditionArray = new ArrayList<UpgradeCondition>();
    private LayoutInflater mInflater;
    private OnItemClickListener clickListener;
    private int grayColor;
    private int orangeColor;
    private int lightGrayColor;
    private int blackColor;

    /**
     * The caller's list replaces the empty default and is used by reference; the four text colors
     * are parsed once here and reused on every bind.
     */
    public UpgradeRequirementAdapter(Context context, ArrayList<UpgradeCondition> upgradeArray){
        this.context = context;
        this.upgradeConditionArray = upgradeArray;
        mInflater = LayoutInflater.from(context);
        blackColor = Color.parseColor("#666666");
        orangeColor = Color.parseColor("#fe751a");
        grayColor = Color.parseColor("#b2b2b2");
        lightGrayColor = Color.parseColor("#929292");
    }

    public void setClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return upgradeConditionArray.size();
    }

    @Override
    public Object getItem(int position) {
        return upgradeConditionArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dwd_upgrade_requirement_item, null);
            holder.upgradeTitleView = (TextView) convertView.findViewById(R.id.dwd_upgrade_title_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dwd_status_icon_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.dwd_title_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.dwd_status_view);
            holder.lineView = (ImageView) convertView.findViewById(R.id.dwd_dividing_line_view);
            holder.upgradeLineView = convertView.findViewById(R.id.dwd_upgrade_dividing_line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UpgradeCondition item = upgradeConditionArray.get(position);
        // The section title shows only for items that have one, so it can head a group of rows.
        if(TextUtils.isEmpty(item.upgradeTitle)){
            holder.upgradeTitleView.setVisibility(View.GONE);
        }else{
            holder.upgradeTitleView.setVisibility(View.VISIBLE);
            holder.upgradeTitleView.setText(item.upgradeTitle);
        }
        // Values 0, 1 and 2 pick the normal divider, the upgrade divider or neither; any other
        // value leaves both dividers as the recycled row had them.
        if(item.lineType == 0){//普通
            holder.lineView.setVisibility(View.VISIBLE);
            holder.upgradeLineView.setVisibility(View.GONE);
        }else if(item.lineType == 1){//升阶
            holder.lineView.setVisibility(View.GONE);
            holder.upgradeLineView.setVisibility(View.VISIBLE);
        }else if(item.lineType == 2){// 无
            holder.lineView.setVisibility(View.GONE);
            holder.upgradeLineView.setVisibility(View.GONE);
        }
        // A finished condition's button is made non-clickable.
        if(item.finished){
            holder.iconView.setImageResource(R.drawable.dwd_upgrade_gray_circle);
            holder.titleView.setTextColor(grayColor);
            holder.statusView.setTextColor(grayColor);
            holder.statusView.setBackgroundResource(R.drawable.dwd_upgrade_status_white_bg);
            holder.statusView.setClickable(false);
        }else{
            holder.iconView.setImageResource(R.drawable.dwd_upgrade_black_circle);
            holder.titleView.setTextColor(blackColor);
            holder.statusView.setTextColor(orangeColor);
            holder.statusView.setBackgroundResource(R.drawable.dwd_upgrade_status_orange_bg);
            holder.statusView.setClickable(true);
            // A new PositionClick is attached on every bind of an unfinished row and captures only
            // the position.
            holder.statusView.setOnClickListener(new PositionClick(position));
        }
        holder.titleView.setText(item.title);
        holder.statusView.setText(item.buttonStr);
        return convertView;
    }

    public class ViewHolder {
        public TextView upgradeTitleView;
        public ImageView iconView;
        public TextView titleView;
        public TextView statusView;
        public ImageView lineView;
        public View upgradeLineView;
    }

    /**
     * Receives the condition whose status button was tapped.
     */
    public interface OnItemClickListener{
        void onClick(UpgradeCondition item);
    }

    /**
     * Stores a row position and reads the item at that position only when clicked, so it gets
     * whatever the list holds there at click time.
     */
    class PositionClick implements View.OnClickListener{
        int position = 0;
        private PositionClick(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            UpgradeCondition item = (UpgradeCondition) getItem(position);
            // With no listener set the click is ignored.
            if (clickListener != null) {
                clickListener.onClick(item);
            }

        }
    }
}
