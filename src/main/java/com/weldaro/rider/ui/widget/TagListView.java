/*
 * setTags turns each CategoryItem into a styled TextView and fixes, at build time, the checked
 * index that every click handler compares against. The checked look and that index change only
 * when setTags runs again, so a tap by itself does not move the highlight.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.model.CategoryItem;

import java.util.List;

/**
 * Wrapping row of category tags. A tag shows the category name and, when set, its unread badge
 * text; the checked tag is drawn highlighted. A tap reports the tapped index and the index of the
 * tag that was checked before.
 */
public class TagListView extends HorizontalWrapViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position, int last);
    }

    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void clearTags() {
        removeAllViews();
    }

    public void setTags(final List<CategoryItem> tags) {
        // The last checked tag wins when several are checked; with none, index 0 counts as
        // checked, so a tap on the first tag reports nothing. tags must not be null, or
        // tags.size() throws NullPointerException.
        int last = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).checked) {
                last = i;
            }
        }
        final int checkedIndex = last;
        for (int i = 0; i < tags.size(); i++) {
            CategoryItem tag = tags.get(i);
            TextView view = new TextView(getContext());
            String label = tag.name == null ? "" : tag.name;
            // A name "Food" with badge text "3" shows "Food(3)"; a null name shows as empty.
            view.setText(tag.unReadCountView == null ? label : label + "(" + tag.unReadCountView + ")");
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setGravity(Gravity.CENTER);
            // Raw pixels, not dp.
            view.setPadding(24, 10, 24, 10);
            view.setSelected(tag.checked);
            view.setTextColor(tag.checked ? Color.WHITE : Color.DKGRAY);
            view.setBackgroundColor(tag.checked ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xEE, 0xEE, 0xEE));
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tag already counted as checked is ignored.
                    if (onTagClickListener != null && position != checkedIndex) {
                        onTagClickListener.onTagClick(position, checkedIndex);
                    }
                }
            });
            // Appends to any tags already shown; clearTags removes them when the row is rebuilt.
            addView(view);
        }
    }
}
