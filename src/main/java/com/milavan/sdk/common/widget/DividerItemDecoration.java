/*
 * Adds a divider drawable under each list row from adapter position offset onward. getItemOffsets
 * reserves the divider's height below the row, and onDraw paints the divider into that gap across
 * the list's inner width.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable as the divider under each row of a vertical list; the first `offset` rows
 * (e.g. a header) get none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private int offset;

    public DividerItemDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private int height() {
        // A drawable with no intrinsic height, which reports -1, still gets 1 px; with no drawable
        // the gap is 0.
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view not yet bound to an adapter position reports -1, so with an offset of 0 or more
        // it gets no gap.
        if (parent.getChildAdapterPosition(view) >= offset) {
            outRect.set(0, 0, 0, height());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < offset) {
                continue;
            }
            // The divider starts at the child's bottom edge, inside the space reserved below it.
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height());
            divider.draw(c);
        }
    }
}
