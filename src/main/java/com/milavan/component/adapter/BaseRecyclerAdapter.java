/*
 * RecyclerView adapter over a list owned by the caller, where each view type maps to an
 * IVHFactory. Creating a row asks that factory for an IViewHolder, inflates its layout into a
 * SmartViewHolder and lets it cache views. Binding hands the holder the item and its position.
 * SmartViewHolder reads items and the item listener from this adapter to route clicks, and the
 * attached list fragment gives rows access to their activity.
 */
package com.milavan.component.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter whose rows are made by one IVHFactory per view type (the ICard view type of the
 * item, 0 for other items). Each row's IViewHolder inflates its layout, caches its views once and
 * binds the item at every position.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter<T> adapter, View view, T data, int position);

        void onItemLongClick(BaseRecyclerAdapter<T> adapter, View view, T data, int position);
    }

    private final List<T> mList;
    private final Map<Integer, IVHFactory> vhFactoryMap;
    private OnItemClickListener<T> onItemClickListener;
    private CNListFragment attachFragment;

    public BaseRecyclerAdapter(List<T> list, Map<Integer, IVHFactory> vhFactoryMap) {
        // A given list is used as is, not copied, so changes made to it elsewhere show once the
        // adapter is told to redraw; null gets a new empty list.
        this.mList = list != null ? list : new ArrayList<T>();
        // A null map becomes an empty one, and onCreateViewHolder then fails for every view type.
        this.vhFactoryMap = vhFactoryMap != null ? vhFactoryMap : new HashMap<Integer, IVHFactory>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public CNListFragment getAttachFragment() {
        return attachFragment;
    }

    /**
     * The activity of the attached list fragment, or null while none is attached.
     */
    public Activity getAttachActivity() {
        return attachFragment == null ? null : attachFragment.getActivity();
    }

    public void setAttachFragment(CNListFragment attachFragment) {
        this.attachFragment = attachFragment;
    }

    public T get(int position) {
        return mList.get(position);
    }

    public List<T> getAll() {
        return mList;
    }

    public int getCount() {
        return mList.size();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with the given ones; the caller redraws.
     */
    public void refresh(Collection<? extends T> items) {
        // Passing the adapter's own list returns early, because clearing it first would also empty
        // the source before addAll.
        if (items == mList)
            return;
        mList.clear();
        // Null leaves the list empty. Unlike clear, no change notification is sent here.
        if (items != null)
            mList.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        T item = mList.get(position);
        // Items that are not ICard all share view type 0, so the map needs a factory under key 0
        // for them.
        return item instanceof ICard ? ((ICard) item).getViewType() : 0;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IVHFactory factory = vhFactoryMap.get(viewType);
        // A view type without a factory fails here at once instead of producing a row with no
        // holder.
        if (factory == null)
            throw new IllegalStateException("no view holder for view type " + viewType);
        IViewHolder holder = factory.onCreate();
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
        SmartViewHolder smartViewHolder = new SmartViewHolder(view, holder, this);
        // cacheView runs once per created row, after the SmartViewHolder exists, so later binds
        // reuse the cached views.
        holder.cacheView(smartViewHolder);
        return smartViewHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(SmartViewHolder viewHolder, int position) {
        IViewHolder holder = viewHolder.getHolder();
        if (holder != null)
            holder.bindToData(viewHolder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
