/*
 * Draws one order tag as a framed text chip, either in the tag's own color or in one color fixed
 * when the provider is built.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;

import me.drakeet.multitype.ItemViewProvider;

public class TagViewProvider extends ItemViewProvider<Task.OrderTags.Tag, TagViewProvider.ViewHolder> {
    /**
     * Null means there is no preset, so each tag uses its own color; only the int constructor sets
     * this.
     */
    @Nullable
    private Integer presetColor;

    public TagViewProvider() {
    }

    public TagViewProvider(int presetColor) {
        this.presetColor = presetColor;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_orders_extra_flow_tag, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Task.OrderTags.Tag item) {
        // A preset recolors only the frame; without one, both the frame and the text take
        // item.color. The tag name is set in both cases.
        if (presetColor != null) {
            holder.tagView.setFrameColor(presetColor);
        } else {
            holder.tagView.setFrameColor(item.color);
            holder.tagView.setTextColor(item.color);
        }
        holder.tagView.setText(item.name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameTextView tagView;

        ViewHolder(View itemView) {
            super(itemView);
            tagView = (FrameTextView) itemView.findViewById(R.id.tag);
        }
    }
}
