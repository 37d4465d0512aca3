/*
 * Wrapping tag group: addTag builds a styled TextView, keeps it in tagViews and adds it as a
 * child. While tags come only through addTag, list order and child order match. The View selected
 * flag is the checked state: a click toggles it through style, which also restyles the tag, and
 * getCheckedTags reads it back. onMeasure and onLayout use the same row-wrapping rule, so measured
 * height matches the rows placed.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap; tapping a tag checks or unchecks it.
 */
public class TagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position, String tag, boolean selected);
    }

    private final List<TextView> tagViews = new ArrayList<>();
    private OnTagClickListener tagClickListener;
    /**
     * Pixel spacing between tags on a row and between rows, 8dp truncated to int.
     */
    private final int gap;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) MeasureUtils.dp2px(context, 8);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void addTag(String text) {
        final TextView tag = new TextView(getContext());
        int padH = (int) MeasureUtils.dp2px(getContext(), 12);
        int padV = (int) MeasureUtils.dp2px(getContext(), 6);
        tag.setPadding(padH, padV, padH, padV);
        tag.setGravity(Gravity.CENTER);
        tag.setText(text);
        style(tag, false);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current flag; style then stores the new value.
                boolean selected = !tag.isSelected();
                style(tag, selected);
                if (tagClickListener != null) {
                    // The position is looked up at click time, so it is the tag's current place in
                    // tagViews.
                    tagClickListener.onTagClick(tagViews.indexOf(tag), tag.getText().toString(), selected);
                }
            }
        });
        tagViews.add(tag);
        addView(tag);
    }

    /**
     * Sets the checked flag and builds a new background each time: blue border, tint and text when
     * checked; grey border, white fill and dark text otherwise.
     */
    private void style(TextView tag, boolean selected) {
        tag.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(MeasureUtils.dp2px(getContext(), 4));
        bg.setStroke(1, selected ? Color.parseColor("#1D6FF1") : Color.parseColor("#CCCCCC"));
        bg.setColor(selected ? Color.parseColor("#E8F0FE") : Color.WHITE);
        tag.setBackground(bg);
        tag.setTextColor(selected ? Color.parseColor("#1D6FF1") : Color.parseColor("#333333"));
    }

    public List<String> getCheckedTags() {
        List<String> checked = new ArrayList<>();
        for (TextView tag : tagViews) {
            if (tag.isSelected()) {
                checked.add(tag.getText().toString());
            }
        }
        // Texts come in tagViews order, which is the order they were added.
        return checked;
    }

    /** Unchecks every tag. */
    public void deleteCheckedTags() {
        for (TextView tag : tagViews) {
            // Tags stay in place; only their checked state and look are reset, and the listener is
            // not called.
            style(tag, false);
        }
    }

    /** Removes every tag. */
    public void cleanTags() {
        tagViews.clear();
        // Clears both the list and the children, so click positions start from 0 again.
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the row already holds a tag, so a tag wider than maxWidth gets a row
            // to itself. For example, with maxWidth 300, gap 16 and widths 120, 120, 100: x goes
            // 0, 136, 272, and 272 + 100 > 300 puts the third tag on a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // The gap is added after each tag, so every later tag on the row needs room for the
            // gap before it.
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row's height here; with no children the height is just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content height under AT_MOST limits and uses the given size under
        // EXACTLY.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, so tags land on the rows whose heights were measured.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Tags are top-aligned within a row; shorter ones are not centred.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
