/*
 * Attaches a PagerSnapHelper so a fling settles on a single card. On every scroll event it
 * rescales each visible child vertically by its distance from the list's centre. When scrolling
 * stops, the first completely visible position is stored as the current item, and
 * setCurrentItemPos stores a position and jumps straight to it. attachToRecyclerView must run
 * first, since scaling reads the stored list.
 */
package com.weldaro.rider.widget.gallery;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a horizontal list into a card gallery: a swipe settles on one card, and the cards beside
 * the middle one are shown smaller.
 */
public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView recyclerView;
    private int currentItemPos;

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only a LinearLayoutManager can report the fully visible position. Other
                // managers, and a NO_POSITION result, leave currentItemPos unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() instanceof LinearLayoutManager) {
                    int pos = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        currentItemPos = pos;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
        if (recyclerView != null) {
            // Before attachToRecyclerView the position is only stored and no scroll happens.
            recyclerView.scrollToPosition(currentItemPos);
        }
    }

    /** Each card shrinks with its distance from the middle, down to SIDE_SCALE one card away. */
    private void scaleCards() {
        int center = recyclerView.getWidth() / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Skips children that are not laid out yet, which would otherwise divide by a zero
            // width.
            if (child.getWidth() == 0) {
                continue;
            }
            // The offset is the distance between the child's centre and the list centre, in child
            // widths. Example: a 1000 px list and an 800 px child spanning 700 to 1500 have
            // centres 1100 and 500, so offset = 600 / 800 = 0.75 and scale = 1 − 0.1 × 0.75 =
            // 0.925.
            float offset = Math.abs((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            float scale = 1f - (1f - SIDE_SCALE) * Math.min(1f, offset);
            // Only the height is scaled; the card's width stays unchanged.
            child.setScaleY(scale);
        }
    }
}
