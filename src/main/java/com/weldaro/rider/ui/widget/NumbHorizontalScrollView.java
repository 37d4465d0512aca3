/*
 * A number's scroll position is its index times itemWidth. setParam fills the given row with one
 * fixed-width label per string, and globalLayout pads that row once the strip has its width. From
 * then on, offset index*itemWidth puts that label under the middle. onScrollChanged maps each
 * offset back to an index, recolours the labels and notifies the listener, and onTouchEvent snaps
 * to that index on release. setTextFont has to come before setParam, because the typeface is
 * applied only as the labels are made.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of numbers; the one under the middle of the strip is the current number.
 * Scrolling reports each new current number, and a released scroll settles on a whole number.
 */
public class NumbHorizontalScrollView extends HorizontalScrollView {

    public interface OnNumberScrollListener {
        void onNumberScroll(int N);
    }

    /**
     * 60dp in pixels; every label gets exactly this width, and all offset arithmetic depends on
     * that.
     */
    private final int itemWidth;
    private List<String> datas = new ArrayList<>();
    private LinearLayout container;
    private Typeface typeface;
    /**
     * Index into datas of the number under the middle; it is 0 when the list is empty or when a
     * requested number is absent.
     */
    private int currentIndex;
    private OnNumberScrollListener listener;

    public NumbHorizontalScrollView(Context context) {
        this(context, null);
    }

    public NumbHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = DisplayUtil.dip2px(context, 60);
        setHorizontalScrollBarEnabled(false);
    }

    public void setTextFont(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setOnScrollListener(OnNumberScrollListener listener) {
        this.listener = listener;
    }

    /** Fills the container (the strip's row) with one label per number. */
    public void setParam(NumbHorizontalScrollView scrollView, List<String> datas, LinearLayout container) {
        this.datas = datas == null ? new ArrayList<String>() : datas;
        this.container = container;
        // Appends to the row without clearing it, so a second call adds labels after the existing
        // ones.
        for (String number : this.datas) {
            TextView label = new TextView(getContext());
            label.setText(number);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(20);
            if (typeface != null) {
                label.setTypeface(typeface);
            }
            container.addView(label, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        highlight();
    }

    /** Once the strip has its width, pads the row so the first and last numbers can reach the middle. */
    public void globalLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself right away, so the padding is set once, after the first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (container != null) {
                    // With a 360px strip and 120px items the side padding is 120, so offset i*120
                    // puts label i at 120..240, centred in the strip.
                    int side = Math.max(0, (getWidth() - itemWidth) / 2);
                    container.setPadding(side, 0, side, 0);
                }
                scrollTo(currentIndex * itemWidth, 0);
            }
        });
    }

    public void setCurrentNumber(int number) {
        int index = datas.indexOf(String.valueOf(number));
        // A number that is not in the list falls back to the first entry.
        currentIndex = index < 0 ? 0 : index;
        scrollTo(currentIndex * itemWidth, 0);
        highlight();
    }

    public int getCurrentNumber() {
        if (datas.isEmpty()) {
            return 0;
        }
        // Entries must parse as integers; any other text makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(datas.get(currentIndex));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (datas.isEmpty()) {
            return;
        }
        // Takes the nearest item and clamps it to the list: with 120px items, offset 170 gives
        // 1.42, index 1, and offset 185 gives 1.54, index 2.
        int index = Math.min(datas.size() - 1, Math.max(0, Math.round(l / (float) itemWidth)));
        if (index != currentIndex) {
            currentIndex = index;
            highlight();
            if (listener != null) {
                listener.onNumberScroll(getCurrentNumber());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release the strip glides to the exact offset of the current index, so it comes to
            // rest on a whole number.
            smoothScrollTo(currentIndex * itemWidth, 0);
        }
        return handled;
    }

    private void highlight() {
        if (container == null) {
            return;
        }
        // The cast requires every child of the row to be a TextView.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == currentIndex ? Color.BLACK : Color.GRAY);
        }
    }
}
