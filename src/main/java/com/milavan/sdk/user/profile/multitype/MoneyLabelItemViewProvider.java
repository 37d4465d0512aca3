/*
 * Works like LabelItemViewProvider but without a red point. It inflates
 * cn_item_person_center_money, fills the title and amount, sets the amount's colour, and on a tap
 * navigates with Phoenix to the item's routeKey.
 */
package com.milavan.sdk.user.profile.multitype;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

/** Binds a MoneyLabelItem: title and amount; a tap opens the item's route. */
public class MoneyLabelItemViewProvider extends ItemViewProvider<MoneyLabelItem, MoneyLabelItemViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.cn_item_person_center_money, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MoneyLabelItem item) {
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        // A set valueColor goes through Color.parseColor, which throws on text it cannot read. A
        // null or empty one puts back the layout colour saved when the holder was made, so reuse
        // never carries a colour over.
        if (!TextUtils.isEmpty(item.valueColor)) {
            holder.value.setTextColor(Color.parseColor(item.valueColor));
        } else {
            holder.value.setTextColor(holder.defaultValueColors);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation(v.getContext(), item.routeKey).start();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final ColorStateList defaultValueColors;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.money_title);
            value = (TextView) itemView.findViewById(R.id.money_value);
            // Saved once per holder, before any bind, as the colour that every row without its own
            // valueColor returns to.
            defaultValueColors = value.getTextColors();
        }
    }
}
