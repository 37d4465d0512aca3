/*
 * Renders Category items in a multitype RecyclerView list. onCreateViewHolder inflates the
 * category row layout, and the ViewHolder looks up its four views once. onBindViewHolder copies
 * the icon, title, activated count and hint into those views each time a row is shown.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

public class CategoryViewProvider extends ItemViewProvider<Category, CategoryViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_locker_detail_category, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Category item) {
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        // Converted to a string because TextView.setText(int) would read the number as a string
        // resource id.
        holder.activated.setText(String.valueOf(item.activated));
        // -1 means no hint, and the hint view is cleared. For example, activated 3 with hint
        // 10 shows "3" and "/10".
        if (item.hint != -1) {
            holder.hint.setText(String.format("/%d", item.hint));
        } else {
            // Clearing matters because holders are reused; without it, a row without a hint could
            // show the hint of an earlier item.
            holder.hint.setText(null);
        }
    }

    /**
     * The views are found once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView activated;
        private TextView hint;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            activated = (TextView) itemView.findViewById(R.id.activated);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }

}
