/*
 * Adapts a caller-owned List of beans to rows of several kinds. A row's view type is the index of
 * its bean's provider class in mProviderClasses, and mProviders holds that provider at the same
 * index, so creating and binding a row needs only the type. The mutators change the shared list
 * and send the matching notify call. An empty list with an empty provider or text set shows a
 * single row of type -1 instead.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of beans of several kinds over one shared List: each bean names its provider class, which
 * must have been added (addProvider) and lays out the row. With no rows, one empty row shows either
 * the empty provider's layout or the empty text.
 */
public class RecyclerAdapter<T extends IItemBean> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int VIEW_TYPE_EMPTY = -1;

    private final Context mContext;
    /**
     * The caller's own list; changes made to it outside the adapter need a notify call from the
     * caller.
     */
    private final List<T> mList;
    /**
     * Kept parallel to mProviders, and both lists only grow, so a type index once given stays
     * valid.
     */
    private final List<Class<? extends ViewProvider>> mProviderClasses = new ArrayList<>();
    private final List<ViewProvider> mProviders = new ArrayList<>();
    private ViewProvider mEmptyProvider;
    private String mEmptyText;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /**
     * A class added twice keeps one type; adding A then B makes A type 0 and B type 1.
     */
    public void addProvider(Class<? extends ViewProvider> providerClass) {
        if (!mProviderClasses.contains(providerClass)) {
            mProviderClasses.add(providerClass);
            mProviders.add(newProvider(providerClass));
        }
    }

    public void setEmptyProvider(Class<? extends ViewProvider> providerClass) {
        mEmptyProvider = newProvider(providerClass);
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /** Replaces the rows with the given ones. */
    public void clearAndAddAll(List<? extends T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        // No bounds check here; an out-of-range position throws from the list before any notify.
        mList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // Out-of-range positions are ignored without notifying.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private static ViewProvider newProvider(Class<? extends ViewProvider> providerClass) {
        try {
            // Needs a public no-arg constructor; any reflection failure becomes an
            // IllegalArgumentException.
            return providerClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make provider " + providerClass, e);
        }
    }

    private boolean showsEmptyRow() {
        // With neither an empty provider nor empty text, an empty list shows zero rows.
        return mList.isEmpty() && (mEmptyProvider != null || mEmptyText != null);
    }

    @Override
    public int getItemCount() {
        return showsEmptyRow() ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reaches here for an empty list, because getItemCount is then 1.
        if (mList.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        int type = mProviderClasses.indexOf(mList.get(position).getViewProviderClass());
        if (type < 0) {
            // A bean whose provider class was never added fails here rather than showing a wrong
            // layout.
            throw new IllegalStateException("No provider added for " + mList.get(position).getViewProviderClass());
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            if (mEmptyProvider != null) {
                return new ViewHolder(LayoutInflater.from(mContext).inflate(mEmptyProvider.getLayoutId(), parent, false));
            }
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(text);
        }
        // viewType indexes mProviders directly, which works because it matches the index in
        // mProviderClasses.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mProviders.get(viewType).getLayoutId(), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            if (mEmptyProvider != null) {
                // The empty provider is bound with position 0 and a null bean, so it must not read
                // the bean.
                mEmptyProvider.bindView(mContext, holder, position, null);
            } else {
                ((TextView) holder.itemView).setText(mEmptyText);
            }
            return;
        }
        mProviders.get(getItemViewType(position)).bindView(mContext, holder, position, mList.get(position));
        // Setting null when no listener exists clears a listener left by an earlier binding of
        // this reused holder; the click reports the position captured at bind time.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }
}
