package com.weldaro.rider.widget.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

/**
 * Sizes the cards of the gallery: each card is narrower than the list so the neighbours peek in,
 * and the first and last cards get a wider outer margin so they can sit in the middle.
 */
public class CardAdapterHelper {

    /** How much of each neighbour shows, and the gap between cards, in dp. */
    private static final int PEEK_DP = 15;
    private static final int GAP_DP = 5;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.width = parent.getWidth() - DisplayUtil.dip2px(itemView.getContext(), 2 * (PEEK_DP + GAP_DP));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int gap = DisplayUtil.dip2px(itemView.getContext(), GAP_DP);
        int edge = DisplayUtil.dip2px(itemView.getContext(), PEEK_DP + GAP_DP);
        int left = position == 0 ? edge : gap;
        int right = position == itemCount - 1 ? edge : gap;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp.leftMargin != left || lp.rightMargin != right) {
            lp.setMargins(left, lp.topMargin, right, lp.bottomMargin);
            itemView.setLayoutParams(lp);
        }
    }
}
