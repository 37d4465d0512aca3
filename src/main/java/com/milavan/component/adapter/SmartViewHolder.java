package com.milavan.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.component.base.IViewHolder;
import com.milavan.foundation.bean.TagView;

/**
 * Row holder of BaseRecyclerAdapter: caches the row's views by id and routes every click and long
 * click of the row (or of a child view that was given this holder as listener) to the row's
 * IViewHolder and then to the adapter's item listener, with the item bound at that position.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final IViewHolder holder;
    private final BaseRecyclerAdapter adapter;

    public SmartViewHolder(View itemView, IViewHolder holder, BaseRecyclerAdapter adapter) {
        super(itemView);
        this.holder = holder;
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public IViewHolder getHolder() {
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            if (v != null)
                views.put(id, v);
        }
        return (V) v;
    }

    public TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView image(int id) {
        return (ImageView) findViewById(id);
    }

    public TagView tagView(int id) {
        return (TagView) findViewById(id);
    }

    /**
     * The activity that hosts the row, or null when the row is not inside one.
     */
    public Activity getActivity() {
        Context context = itemView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Binds the row again with its current item.
     */
    public void refreshItemViews() {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter != null)
            adapter.notifyItemChanged(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getCount())
            return;
        Object data = adapter.get(position);
        if (holder != null)
            holder.handleClick(adapter, v, data, position);
        BaseRecyclerAdapter.OnItemClickListener listener = adapter.getOnItemClickListener();
        if (listener != null)
            listener.onItemClick(adapter, v, data, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getCount())
            return false;
        Object data = adapter.get(position);
        if (holder != null)
            holder.handleLongClick(adapter, v, data, position);
        BaseRecyclerAdapter.OnItemClickListener listener = adapter.getOnItemClickListener();
        if (listener != null)
            listener.onItemLongClick(adapter, v, data, position);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(view);
    }
}
