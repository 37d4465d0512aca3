/*
 * RecyclerView adapter built from an item list and a map of view holder factories keyed by
 * integer, with support for reordering items.
 */
package com.weldaro.rider.ordermap.adapter;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.IVHFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class OrderMapListAdapter extends BaseRecyclerAdapter {

    public OrderMapListAdapter(ArrayList mList, Map<Integer, IVHFactory> vhFactoryMap) {
        super(mList, vhFactoryMap);
    }

    /**
     * Swaps the two entries in the list from getAll, then reports the change to the RecyclerView
     * as a single item move.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getAll(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
