/*
 * Manages a full-size overlay that holds at most one panel at a time. showPickerPanel builds a
 * list of tappable tags and showViewPanel places a given view under an anchor; both end in _show,
 * which swaps in the panel, records the picker and makes the overlay visible. doHide empties the
 * overlay, drops the picker and hides it. It runs on a tap outside the panel and on a tag pick,
 * and the picker callbacks fire after it.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

/**
 * The overlay of the list screens that slides a panel over the list: a picker of tags (the
 * sub-tab choices, an order's menu) or any view (the top-right menu). Tapping outside the panel
 * hides it.
 */
public class CNSlideLayout extends FrameLayout {

    public interface IPicker {
        default void onCancel() {
        }

        void onSelected(CNTag selected);
    }

    /**
     * Picker of the panel now shown; null for view panels and after doHide.
     */
    private IPicker picker;

    public CNSlideLayout(Context context) {
        this(context, null);
    }

    public CNSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until a panel is shown.
        setVisibility(GONE);
        setBackgroundColor(0x66000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before doHide, which clears the field, so onCancel still reaches the picker
                // that was showing.
                IPicker p = picker;
                doHide();
                if (p != null) {
                    p.onCancel();
                }
            }
        });
    }

    /**
     * Shows the tags as a list topMargin px below the top; the picked tag goes to the picker.
     */
    public void showPickerPanel(List<CNTag> tags, int topMargin, final IPicker picker) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // A clickable panel takes the taps that land on it, so only taps outside it reach the
        // overlay's cancel listener.
        panel.setClickable(true);
        int pad = DisplayUtil.dip2px(12);
        if (tags != null) {
            for (final CNTag tag : tags) {
                TextView item = new TextView(getContext());
                item.setText(tag.getTag());
                item.setSelected(tag.isSelected());
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the method's picker parameter, not the field, so it is still set
                        // after doHide clears the field.
                        doHide();
                        if (picker != null) {
                            picker.onSelected(tag);
                        }
                    }
                });
                panel.addView(item);
            }
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = topMargin;
        _show(panel, lp, picker);
    }

    /**
     * Shows the view under the anchor (offset px lower), at the right edge.
     */
    public void showViewPanel(View content, View anchor, int offset) {
        if (content == null) {
            return;
        }
        int top = offset;
        if (anchor != null) {
            int[] anchorLoc = new int[2];
            int[] selfLoc = new int[2];
            anchor.getLocationOnScreen(anchorLoc);
            getLocationOnScreen(selfLoc);
            // Moves top to the anchor's bottom edge in this layout's coordinates; e.g. an anchor
            // at screen y 200 with height 48, this layout at y 100 and offset 8 give 8 + 200 - 100
            // + 48 = 156.
            top += anchorLoc[1] - selfLoc[1] + anchor.getHeight();
        }
        // A view can have only one parent, so it is detached before being added here.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        content.setClickable(true);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = Math.max(0, top);
        _show(content, lp, null);
    }

    private void _show(View panel, LayoutParams lp, IPicker picker) {
        removeAllViews();
        this.picker = picker;
        addView(panel, lp);
        setVisibility(VISIBLE);
    }

    public void doHide() {
        picker = null;
        removeAllViews();
        setVisibility(GONE);
    }
}
