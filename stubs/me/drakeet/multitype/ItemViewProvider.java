// Stand-in for MultiType 2.x's ItemViewProvider (me.drakeet.multitype), kept over the served MultiType 3.5's
// ItemViewBinder, which has the same create/bind members; a stand-in.
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;

public abstract class ItemViewProvider<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
