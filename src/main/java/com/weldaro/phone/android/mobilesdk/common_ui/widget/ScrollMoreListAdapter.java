package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that pages: when the last row scrolls into view and more data remains, it asks for
 * the next page (loadMore). A "loading more" footer shows while a page is on its way; a failed
 * page shows the error footer, and tapping it asks again.
 */
public abstract class ScrollMoreListAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    protected Context context;
    protected ListView listView;
    /** The footer row now attached (loading, complete or error), or null. */
    protected View footerView;
    protected List<Object> items = new ArrayList<Object>();
    /** True while a page is on its way; no further page is asked for until it ends. */
    protected boolean isLoading;
    /** False while the screen refreshes from the top; reaching the end then asks for nothing. */
    private boolean loadEnabled = true;
    /** True while the error footer is shown; reaching the end then asks for nothing until a tap. */
    private boolean loadFailed;

    /** Set on the error footer: shows the loading footer again and asks for the page once more. */
    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeFooter();
            footerView = getLoadingView();
            addFooter();
            onReset();
            loadFailed = false;
            isLoading = true;
            loadMore();
        }
    };

    public ScrollMoreListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        if (listView != null) {
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
        }
    }

    /** Footer shown while the next page loads. */
    protected abstract View getLoadingView();

    /** Footer shown after a failed page; tapping it retries. May be null. */
    protected abstract View getErrorView();

    protected abstract boolean hasMoreData();

    /** Ask for the next page; the screen answers with onLoadComplete. */
    protected abstract void loadMore();

    /** Called before a failed page is asked for again. */
    protected abstract void onReset();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

    /** Puts the loading footer under the list. */
    public void initFootView() {
        footerView = getLoadingView();
        addFooter();
    }

    public void addFooter() {
        if (listView != null && footerView != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    public void removeFooter() {
        if (listView != null && footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Ends a page: on success the loading footer stays while more remains, else no footer; on
     * failure the error footer (if any) is shown with retry on tap.
     */
    public void onLoadComplete(boolean success) {
        isLoading = false;
        loadFailed = false;
        removeFooter();
        if (success) {
            if (hasMoreData()) {
                footerView = getLoadingView();
                addFooter();
            }
            notifyDataSetChanged();
        } else {
            footerView = getErrorView();
            if (footerView != null) {
                footerView.setOnClickListener(retryClickListener);
                addFooter();
                loadFailed = true;
            }
        }
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadEnabled = enable;
    }

    public void clearItems() {
        items.clear();
    }

    public int indexOfItem(Object item) {
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadEnabled && !isLoading && !loadFailed && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreData()) {
            isLoading = true;
            if (footerView == null) {
                footerView = getLoadingView();
                addFooter();
            }
            loadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(parent, view, position, id);
    }
}
