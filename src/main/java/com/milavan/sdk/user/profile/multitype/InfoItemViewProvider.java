/*
 * Creates a holder for each inflated cn_person_info_item row. On each bind it writes every part of
 * the row from an InfoItem: the texts, the value colour, and the visibility of the action, the
 * exclusive action, the tips, the arrow and the gap. The one listener from the constructor serves
 * the value and both buttons of every row, and the tag set on each view gives it the item.
 */
package com.milavan.sdk.user.profile.multitype;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

/**
 * Binds an InfoItem. The value, the action and the exclusive action carry the item as their tag
 * and report taps to the given listener (the details screen).
 */
public class InfoItemViewProvider extends ItemViewProvider<InfoItem, InfoItemViewProvider.ViewHolder> {

    private final View.OnClickListener listener;

    public InfoItemViewProvider(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.cn_person_info_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfoItem item) {
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        // 0 means no colour was set, so the value gets back the colour the layout gave it, saved
        // when the holder was built; without this, a reused holder would keep another row's
        // colour.
        if (item.valueTextColor != 0) {
            holder.value.setTextColor(item.valueTextColor);
        } else {
            holder.value.setTextColor(holder.defaultValueColors);
        }
        // The tag lets the shared listener find the tapped row's InfoItem from the clicked view
        // alone.
        holder.value.setTag(item);
        holder.value.setOnClickListener(listener);

        // Every visibility is set on each bind, shown or gone, so a reused holder never keeps a
        // button, tip, arrow or gap from the row it showed before.
        holder.action.setVisibility(item.showAction ? View.VISIBLE : View.GONE);
        holder.action.setText(item.actionName);
        holder.action.setTag(item);
        holder.action.setOnClickListener(listener);

        holder.exclusiveAction.setVisibility(item.showExclusiveAction ? View.VISIBLE : View.GONE);
        holder.exclusiveAction.setText(item.exclusiveActionName);
        holder.exclusiveAction.setTag(item);
        holder.exclusiveAction.setOnClickListener(listener);

        // Null and empty tips both hide the line, since TextUtils.isEmpty treats them alike.
        holder.tips.setVisibility(TextUtils.isEmpty(item.tips) ? View.GONE : View.VISIBLE);
        holder.tips.setText(item.tips);
        holder.arrow.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        holder.gap.setVisibility(item.groupEnd ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final ColorStateList defaultValueColors;
        final Button action;
        final Button exclusiveAction;
        final TextView tips;
        final View arrow;
        final View gap;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cn_person_info_fragment_item_title);
            value = (TextView) itemView.findViewById(R.id.cn_person_info_fragment_item_value);
            // Read before any bind changes it, this is the layout's own colour list that a row
            // with valueTextColor 0 returns to.
            defaultValueColors = value.getTextColors();
            action = (Button) itemView.findViewById(R.id.action);
            exclusiveAction = (Button) itemView.findViewById(R.id.exclusive_action);
            tips = (TextView) itemView.findViewById(R.id.cn_person_info_fragment_item_tips);
            arrow = itemView.findViewById(R.id.cn_person_info_fragment_item_arrow);
            gap = itemView.findViewById(R.id.cn_person_info_fragment_item_gap);
        }
    }
}
