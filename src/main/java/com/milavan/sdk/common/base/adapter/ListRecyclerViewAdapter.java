/*
 * Keeps one list, one current loader and a paging cursor, and maps adapter positions onto headers,
 * list rows, an empty row and footers through distinct view-type codes. The first page is asked
 * for when the adapter is attached to a RecyclerView, unless reset() ran before. Each page answer
 * goes through load() into mList, then finish() clears the busy flag, stops the refresh spinner
 * and redraws. A reset replaces the loader, so answers of the old one are dropped, and a failure
 * ends paging until the next reset.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A paged list fed by the subclass's NetworkLoader: header rows, then the rows of the list (order,
 * group and divider rows each with their own holder), then footer rows. With no rows, one empty row
 * shows the empty message, image and button. reset() loads the first page again; binding the last
 * row, or loadNext(), asks for the next page until a page says it is the end.
 */
public abstract class ListRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter {

    /**
     * Codes of the row kinds. Header rows use their own position as their type, and footers add
     * their index to VIEW_TYPE_FOOTER, so onCreateViewHolder gets the footer index back by
     * subtraction.
     */
    protected static final int VIEW_TYPE_ITEM = 16;
    protected static final int VIEW_TYPE_GROUP = 32;
    protected static final int VIEW_TYPE_DIVIDER = 64;
    protected static final int VIEW_TYPE_DIVIDER_DESC = 128;
    protected static final int VIEW_TYPE_EMPTY = 4096;
    protected static final int VIEW_TYPE_FOOTER = 0x1000000;

    private final List<T> mList = new ArrayList<>();
    private NetworkLoader<T> mLoader;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Start id of the next page, taken from the last answer's getNextStartId; 0 asks for the first
     * page.
     */
    private long mNextIndex;
    private boolean mIsEnd;
    /**
     * True while no page is in flight; it starts true so the first load is allowed.
     */
    private boolean mRequestFinished = true;
    /**
     * Set by the first reset. Until then no empty row shows, and attaching the adapter triggers
     * that reset.
     */
    private boolean mLoadedOnce;
    /**
     * The default empty message; a failed page answer replaces it with the failure's text.
     */
    private String mEmptyMsg = "暂无数据";
    private int mEmptyImageRes;
    private int mEmptyButtonRes;
    private View.OnClickListener mEmptyButtonListener;

    /** The loader of this list's pages; asked again at each reset. */
    public abstract NetworkLoader getNetworkLoader();

    /**
     * Holder of a plain order row; group rows reuse it unless onCreateGroupItemViewHolder is
     * overridden.
     */
    protected abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    /**
     * position is the list index, with the headers already taken off.
     */
    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    protected int getHeaderViewCount() {
        return 0;
    }

    protected int getFooterViewCount() {
        return 0;
    }

    /**
     * viewType equals the header's position, since getItemViewType returns the position for header
     * rows.
     */
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
    }

    /**
     * viewType is the footer's index among the footers, starting at 0.
     */
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
    }

    protected BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup parent) {
        return onCreateItemViewHolder(context, parent);
    }

    protected void onBindGroupViewHolder(BaseViewHolder holder, int position) {
    }

    protected BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return new BaseViewHolder(new View(context));
    }

    /**
     * Gives a caption row the empty-row layout, whose text onBindViewHolder fills with the
     * divider's caption.
     */
    protected BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return new EmptyViewHolder(context, parent);
    }

    protected void onBindDividerDescViewHolder(BaseViewHolder holder) {
    }

    /** Called after each page answer or failure, once the list holds the answer. */
    protected void onRequestFinished() {
    }

    public List<T> getList() {
        return mList;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public long getNextIndex() {
        return mNextIndex;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    /** Marks the list complete (or not), so no further page is asked for. */
    public void setEnd(boolean end) {
        mIsEnd = end;
    }

    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setEmptyMsg(String msg) {
        mEmptyMsg = msg;
    }

    public void setEmptyImageRes(int resId) {
        mEmptyImageRes = resId;
    }

    public void setEmptyButton(int textResId, View.OnClickListener listener) {
        mEmptyButtonRes = textResId;
        mEmptyButtonListener = listener;
    }

    /**
     * Shows the rows of resultList in place of the current ones (e.g. a local filter or search result).
     * They are the whole list: binding its last row asks the loader for no further page.
     */
    public void setResultList(ResultList<T> resultList) {
        mList.clear();
        if (resultList != null) {
            if (resultList.getListData() != null) {
                mList.addAll(Arrays.asList(resultList.getListData()));
            }
        }
        // Marks the end so that binding the last row starts no page load; a later reset clears it.
        mIsEnd = true;
        notifyDataSetChanged();
    }

    /** Shows the rows of one tab (a local part of the loaded data); paging stays as it is. */
    public void setTabResultList(ResultList<T> resultList) {
        mList.clear();
        // Unlike setResultList, mIsEnd and mNextIndex stay as they are, so a next page from the
        // loader would be appended after these rows.
        if (resultList != null && resultList.getListData() != null) {
            mList.addAll(Arrays.asList(resultList.getListData()));
        }
        notifyDataSetChanged();
    }

    /** The list row at a position counted without the headers (as onBind*ViewHolder get it), or null past the list. */
    public T findItemByPosition(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void removeItem(T item) {
        // List.remove drops the first row equal to item; nothing is redrawn when none matches.
        if (mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void insertItem(T item, int index) {
        // Clamps the index into 0..size: with 3 rows, index 10 inserts at 3 and index -1 at 0.
        int at = Math.max(0, Math.min(index, mList.size()));
        // Read before adding. If the empty row was showing, the row count stays the same (the
        // empty row turns into the item), so the slot is reported as changed rather than inserted.
        boolean replacesEmptyRow = showsEmptyRow();
        mList.add(at, item);
        if (replacesEmptyRow) {
            // Adapter positions count the headers, hence the offset.
            notifyItemChanged(at + getHeaderViewCount());
        } else {
            notifyItemInserted(at + getHeaderViewCount());
        }
    }

    public void insertItemWithRefreshAllItem(T item, int index) {
        // Same clamping as insertItem, but everything is redrawn.
        mList.add(Math.max(0, Math.min(index, mList.size())), item);
        notifyDataSetChanged();
    }

    /**
     * Loads the first page again. With clear set, the shown rows go at once; otherwise they stay
     * until the answer replaces them.
     */
    public void reset(boolean clear) {
        if (mLoader != null) {
            // Stops the old loader's request; any callback it still makes is ignored because
            // mLoader no longer matches it.
            mLoader.cancel();
        }
        mLoader = getNetworkLoader();
        // Paging starts over from the first page and may run to the end again.
        mNextIndex = 0;
        mIsEnd = false;
        mLoadedOnce = true;
        if (clear) {
            mList.clear();
            notifyDataSetChanged();
        }
        load(true);
    }

    /** Asks for the next page; false when the list is at its end or a page is still loading. */
    public boolean loadNext() {
        // One page at a time: a call while a page loads, or after the end or a failure, does
        // nothing.
        if (mIsEnd || !mRequestFinished) {
            return false;
        }
        // A loadNext before any reset creates the loader here.
        if (mLoader == null) {
            mLoader = getNetworkLoader();
        }
        load(false);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void load(final boolean first) {
        // Captures the loader this request belongs to, so the callbacks can tell whether a reset
        // replaced it in the meantime.
        final NetworkLoader<T> loader = mLoader;
        if (loader == null) {
            // With no loader nothing is requested, and the list counts as idle.
            mRequestFinished = true;
            return;
        }
        // Set before the call, so binding the last row in the meantime does not start a second
        // request.
        mRequestFinished = false;
        // Only a first page shows the pull-to-refresh spinner; later pages load without it.
        if (first && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        loader.load(mNextIndex, new NetworkLoader.Callback<T>() {
            @Override
            public void onLoaded(ResultList<T> resultList) {
                if (loader != mLoader) {
                    return;
                }
                if (first) {
                    // A first page replaces the rows only now, which keeps the old rows visible
                    // during a reset(false).
                    mList.clear();
                }
                if (resultList != null) {
                    if (resultList.getListData() != null) {
                        mList.addAll(Arrays.asList(resultList.getListData()));
                    }
                    mIsEnd = resultList.isEnd();
                    // Example: a page of 20 rows with next start id 20 and no end flag makes the
                    // next load ask from 20.
                    mNextIndex = resultList.getNextStartId();
                } else {
                    // An answer with no body counts as the end of the list.
                    mIsEnd = true;
                }
                finish();
            }

            @Override
            public void onFailed(SimpleMsg msg) {
                if (loader != mLoader) {
                    return;
                }
                if (msg != null && msg.getMsg() != null) {
                    // The failure text shows in the empty row if the list has no rows.
                    mEmptyMsg = msg.getMsg();
                }
                // Stops paging after a failure; only reset() starts it again.
                mIsEnd = true;
                finish();
            }
        });
    }

    private void finish() {
        // Cleared before onRequestFinished and the redraw, so both see the list as idle and the
        // empty row can show.
        mRequestFinished = true;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        onRequestFinished();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first attach loads; attaching again keeps the loaded rows.
        if (!mLoadedOnce) {
            reset(false);
        }
    }

    private boolean showsEmptyRow() {
        // The empty row appears only after a load was started and answered with no rows, never
        // while the first page is loading.
        return mList.isEmpty() && mRequestFinished && mLoadedOnce;
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, no rows after an answer and 2 footers give 1 + 1 + 2 = 4; while the
        // first page loads it is 1 + 0 + 2 = 3.
        int rows = mList.isEmpty() ? (showsEmptyRow() ? 1 : 0) : mList.size();
        return getHeaderViewCount() + rows + getFooterViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewCount();
        if (position < headers) {
            return position;
        }
        int index = position - headers;
        if (mList.isEmpty()) {
            if (showsEmptyRow() && index == 0) {
                return VIEW_TYPE_EMPTY;
            }
            // With an empty list, footers start right after the headers, or right after the empty
            // row when it shows.
            return VIEW_TYPE_FOOTER + index - (showsEmptyRow() ? 1 : 0);
        }
        if (index < mList.size()) {
            T item = mList.get(index);
            // The first matching kind wins; any other row is a plain order row.
            if (item instanceof IGroupItem) {
                return VIEW_TYPE_GROUP;
            }
            if (item instanceof DividerWithDescItem) {
                return VIEW_TYPE_DIVIDER_DESC;
            }
            if (item instanceof DividerItem) {
                return VIEW_TYPE_DIVIDER;
            }
            return VIEW_TYPE_ITEM;
        }
        // Example: 2 headers and 3 rows put position 6 at index 4, which is footer 1, type
        // VIEW_TYPE_FOOTER + 1.
        return VIEW_TYPE_FOOTER + index - mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return onCreateItemViewHolder(context, parent);
            case VIEW_TYPE_GROUP:
                return onCreateGroupItemViewHolder(context, parent);
            case VIEW_TYPE_DIVIDER:
                return onCreateDividerViewHolder(context, parent);
            case VIEW_TYPE_DIVIDER_DESC:
                return onCreateDividerDescViewHolder(context, parent);
            case VIEW_TYPE_EMPTY:
                return new EmptyViewHolder(context, parent);
            default:
                // Types at or above VIEW_TYPE_FOOTER are footers; any other type not listed is a
                // header position.
                if (viewType >= VIEW_TYPE_FOOTER) {
                    return onCreateFooterViewHolder(parent, viewType - VIEW_TYPE_FOOTER);
                }
                return onCreateHeaderViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // index is negative for headers, and at or past the list's size for footers and the empty
        // row.
        int index = position - getHeaderViewCount();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                onBindItemViewHolder(holder, index);
                break;
            case VIEW_TYPE_GROUP:
                onBindGroupViewHolder(holder, index);
                break;
            case VIEW_TYPE_DIVIDER:
                break;
            case VIEW_TYPE_DIVIDER_DESC:
                // The caption is set only on the default empty-row holder; an overridden divider
                // holder fills itself in onBindDividerDescViewHolder.
                if (holder instanceof EmptyViewHolder) {
                    ((EmptyViewHolder) holder).setEmptyText(((DividerWithDescItem) mList.get(index)).getDesc());
                }
                onBindDividerDescViewHolder(holder);
                break;
            case VIEW_TYPE_EMPTY:
                EmptyViewHolder empty = (EmptyViewHolder) holder;
                empty.setEmptyText(mEmptyMsg);
                empty.setEmptyImage(mEmptyImageRes);
                empty.setButton(mEmptyButtonRes, mEmptyButtonListener);
                break;
            default:
                if (viewType >= VIEW_TYPE_FOOTER) {
                    onBindFooterViewHolder(holder, viewType - VIEW_TYPE_FOOTER);
                } else {
                    // Headers get the adapter position, which equals their index since they come
                    // first.
                    onBindHeaderViewHolder(holder, position);
                }
                break;
        }
        // Binding the last list row asks for the next page, so scrolling to the end keeps paging.
        // Example: with 20 rows and no headers, binding position 19 calls loadNext.
        if (index >= 0 && index == mList.size() - 1 && !mIsEnd && mRequestFinished) {
            loadNext();
        }
    }
}
