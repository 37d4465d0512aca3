package com.milavan.component.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.ICanSee;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base page of the order pools: a list of cards that its load strategy refreshes and pages, drawn
 * by the view holders that the subclass registers per view type. A page refreshes when it becomes
 * visible after it was marked for refresh, and reports completed refreshes and count changes to
 * its ILife.
 */
public abstract class CNListFragment extends Fragment implements ICanSee, BaseRecyclerAdapter.OnItemClickListener<ICard> {

    /** Loads the cards of a list: the first page, the following pages and single orders. */
    public interface ILoadStrategy {
        void onRefresh(IResultCallback callback);

        boolean hasMore();

        void onLoadMore(IResultCallback callback);

        void onRefreshOne(IOrder target, ICallback callback);

        void attach();

        void detach();
    }

    /** Told by the page when a refresh completed and when its count may have changed. */
    public interface ILife {
        void onRefreshCompleted(CNListFragment cnListFragment);

        void onCountMayChanged(CNListFragment cnListFragment);
    }

    protected RecyclerView mRecycleView;
    protected BaseRecyclerAdapter<ICard> mAdapter;
    protected ILoadStrategy loadStrategy;

    private ILife life;
    private View menuLayout;
    private Action<List<CNTag>> onRefreshSubTabs;
    private List<CNTag> subTabs;
    private final Map<String, Object> contextMap = new HashMap<>();
    private boolean canSee;
    private boolean needRefresh = true;
    private boolean loading;

    protected abstract ILoadStrategy customLoadStragy();

    public abstract String getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateMyView(inflater, container, savedInstanceState);
        if (view == null) {
            mRecycleView = new RecyclerView(inflater.getContext());
            view = mRecycleView;
        } else if (mRecycleView == null && view instanceof RecyclerView) {
            mRecycleView = (RecyclerView) view;
        }
        Map<Integer, IVHFactory> factories = new HashMap<>();
        customViewHoldeMap(factories);
        mAdapter = new BaseRecyclerAdapter<>(new ArrayList<ICard>(), factories);
        mAdapter.setAttachFragment(this);
        mAdapter.setOnItemClickListener(this);
        if (mRecycleView != null) {
            mRecycleView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            mRecycleView.setAdapter(mAdapter);
            customRecycleView(mRecycleView);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStrategy = customLoadStragy();
        if (loadStrategy != null)
            loadStrategy.attach();
        subTabs = customSubTabs();
        if (canSee && needRefresh)
            doRefresh(false);
    }

    @Override
    public void onDestroyView() {
        if (loadStrategy != null)
            loadStrategy.detach();
        loadStrategy = null;
        super.onDestroyView();
    }

    /** A subclass may give its own layout; it must then set mRecycleView or be a RecyclerView. */
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
    }

    protected void customRecycleView(RecyclerView recyclerView) {
    }

    protected List<CNTag> customSubTabs() {
        return null;
    }

    public List<CNTag> getSubTabs() {
        return subTabs;
    }

    /** Cards this page keeps, for orders that another page hands over. */
    protected boolean isMyOrder(IOrder order) {
        return false;
    }

    /** Prepares each loaded card (distances, times) before it is shown. */
    protected void prepareData(Collection<ICard> out) {
        if (out == null)
            return;
        for (ICard card : out) {
            if (card != null)
                card.prepare();
        }
    }

    protected void onBeforeRefresh() {
    }

    protected void onRefreshCompleted() {
        if (life != null)
            life.onRefreshCompleted(this);
    }

    protected void onMayChanged() {
        if (life != null)
            life.onCountMayChanged(this);
    }

    public void refresh() {
        doRefresh(false);
    }

    /**
     * Loads the first page again. With needCheck the page only loads when it is visible; otherwise
     * it is marked to load once it becomes visible.
     */
    public void doRefresh(boolean needCheck) {
        if (needCheck && !canSee) {
            needRefresh = true;
            return;
        }
        if (loadStrategy == null || mAdapter == null || loading) {
            needRefresh = true;
            return;
        }
        needRefresh = false;
        loading = true;
        onBeforeRefresh();
        loadStrategy.onRefresh(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> result, boolean hasMore) {
                loading = false;
                List<ICard> cards = new ArrayList<>();
                if (result != null)
                    cards.addAll(result);
                prepareData(cards);
                mAdapter.refresh(cards);
                mAdapter.notifyDataSetChanged();
                onRefreshCompleted();
                onMayChanged();
            }

            @Override
            public void onFail(String error, String msg) {
                loading = false;
                onRefreshCompleted();
            }
        });
    }

    /** Appends the next page when the strategy has more. */
    public void loadMore() {
        if (loadStrategy == null || mAdapter == null || loading || !loadStrategy.hasMore())
            return;
        loading = true;
        loadStrategy.onLoadMore(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> result, boolean hasMore) {
                loading = false;
                if (result == null || result.isEmpty())
                    return;
                List<ICard> cards = new ArrayList<>(result);
                prepareData(cards);
                int start = mAdapter.getCount();
                mAdapter.getAll().addAll(cards);
                mAdapter.notifyItemRangeInserted(start, cards.size());
                onMayChanged();
            }

            @Override
            public void onFail(String error, String msg) {
                loading = false;
            }
        });
    }

    /** Reloads one order and redraws its row; an order that is gone leaves the list. */
    public void featchOne(final IOrder order) {
        if (loadStrategy == null || order == null || mAdapter == null)
            return;
        loadStrategy.onRefreshOne(order, new ICallback() {
            @Override
            public void onSuccess(IOrder fresh) {
                List<ICard> all = mAdapter.getAll();
                int index = all.indexOf(order);
                if (index < 0)
                    return;
                if (fresh == null) {
                    all.remove(index);
                    mAdapter.notifyItemRemoved(index);
                    onMayChanged();
                } else {
                    fresh.prepare();
                    all.set(index, fresh);
                    mAdapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onFail(String error, String msg) {
            }
        });
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
    }

    public Map<String, Object> getContextMap() {
        return contextMap;
    }

    public void setLisfCycle(ILife life) {
        this.life = life;
    }

    public void setMenuLayout(View menuLayout) {
        this.menuLayout = menuLayout;
    }

    public View getMenuLayout() {
        return menuLayout;
    }

    public void setOnRefreshSubTabs(Action<List<CNTag>> onRefreshSubTabs) {
        this.onRefreshSubTabs = onRefreshSubTabs;
    }

    /** Replaces the sub tabs and tells the tabs page to show them. */
    protected void refreshSubTabs(List<CNTag> tabs) {
        subTabs = tabs;
        if (onRefreshSubTabs != null)
            onRefreshSubTabs.onAction(tabs);
    }

    public void setNeedRefresh() {
        needRefresh = true;
        if (canSee)
            doRefresh(false);
    }

    public void onParentTabSingleClick() {
        if (mRecycleView != null)
            mRecycleView.scrollToPosition(0);
    }

    public void onParentTabDoubleClick() {
        doRefresh(false);
    }

    @Override
    public boolean canSee() {
        return canSee;
    }

    @Override
    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    @Override
    public void onCanSeeChanged(boolean canSee) {
        if (canSee && needRefresh)
            doRefresh(false);
    }

    @Override
    public void onCanViewSizeChanged(int verticalOffset, int total) {
    }
}
