package com.milavan.component.ui.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.component.ui.FlowLayout;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;

import java.util.List;

/**
 * A wrapping row of tags (an order's tags, the sub-tabs of a list): one TagView per visible
 * CNTag, drawn in the tag's style. A tap reports the whole list, the tapped view and its index.
 */
public class TagContainerLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(List<CNTag> tagList, TagView tagView, int position);
    }

    private OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean touchDisabled;

    /** The tags only show; taps go to the view that holds this layout (e.g. the order row). */
    public void disableTouch() {
        touchDisabled = true;
        setClickable(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(null);
            getChildAt(i).setClickable(false);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(final List<CNTag> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final CNTag tag = tags.get(i);
            if (tag.getVisibility() != View.VISIBLE) {
                continue;
            }
            final int position = i;
            final TagView view = new TagView(getContext());
            if (tag.getStyle() != null) {
                view.setTagStyle(tag.getStyle());
            }
            view.setText(tag.getTag());
            if (tag.getImg() != null) {
                view.setImage(tag.getImg());
            }
            if (!touchDisabled) view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(tags, view, position);
                    }
                }
            });
            addView(view);
        }
    }
}
