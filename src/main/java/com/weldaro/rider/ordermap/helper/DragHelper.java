/*
 * ItemTouchHelper callback that lets list rows be dragged up or down and reports each move to an
 * OrderMapListAdapter. Swiping is off and long-press dragging is disabled.
 */
package com.weldaro.rider.ordermap.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.weldaro.rider.ordermap.adapter.OrderMapListAdapter;

public class DragHelper extends ItemTouchHelper.SimpleCallback {

    OrderMapListAdapter mAdapter;

    public DragHelper() {
        // Drag directions UP and DOWN, swipe directions 0, so onSwiped is never triggered.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Must be called before the first drag, because onMove calls the adapter without a null check.
     */
    public void setmAdapter(OrderMapListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Returning true tells ItemTouchHelper the move was accepted, so it keeps reporting moves
        // as the row travels; the adapter must reorder its own data in onItemMove.
        mAdapter.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag starts only through an explicit ItemTouchHelper.startDrag
        // call.
        return false;
    }

}
