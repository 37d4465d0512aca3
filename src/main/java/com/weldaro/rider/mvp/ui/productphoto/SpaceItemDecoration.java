/*
 * Gives every item in a RecyclerView the same spacing in pixels on all four sides, so neighbouring
 * items end up twice that far apart.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }

    /**
     * space is in pixels; the presenter passes 15 or 10 depending on screen size.
     */
    public SpaceItemDecoration(int space) {
        this.spacing = space;
    }
}
