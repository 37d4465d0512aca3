package com.milavan.component.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.ICanSee;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.itemview.viewholder.HeaderVHolder;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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
public abstract class CNListFragment extends Fragment implements ICanSee, BaseRecyclerAdapter.OnItemClickListener<ICard>,
        OnRefreshListener, OnLoadMoreListener, IDataDiffListener, ITimerRefresh {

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

    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<ICard> mAdapter;
    protected ILoadStrategy loadStrategy;
    /** Request extras from the selected sub tabs; subclasses build it and give it in getParams. */
    protected Map<String, String> extraParams;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean isInited;
    protected SmartRefreshLayout mRefreshLayout;
    protected EmptyView mEmptyView;
    private TextView toastView;
    private FrameLayout topPanel;
    private int verticalEmptyOffset;
    private boolean autoSetSeeOnResume = true;
    private boolean diffRegistered;

    private ILife life;
    private View menuLayout;
    private Action<List<CNTag>> onRefreshSubTabs;
    private List<CNTag> subTabs;
    private final Map<String, Object> contextMap = new HashMap<>();
    private boolean canSee;
    private boolean needRefresh = true;
    private boolean loading;

    /**
     * The order detail panel closed: the page hidden for the row tap that opened it (still the
     * current page of its tabs page, marked not visible) shows and loads again.
     */
    private final BroadcastReceiver detailPopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!canSee && getParentFragment() instanceof MutiTabsFragment
                    && ((MutiTabsFragment) getParentFragment()).getCurrent() == CNListFragment.this) {
                setCanSee(true);
                setNeedRefresh();
            }
        }
    };

    protected abstract ILoadStrategy customLoadStragy();

    public abstract String getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateMyView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createListView(inflater.getContext());
        } else if (mRecyclerView == null) {
            mRecyclerView = view instanceof RecyclerView ? (RecyclerView) view : (RecyclerView) view.findViewById(R.id.recyclerView);
        }
        // Base holders: order cards (0) and group headers (1); a subclass adds or replaces types.
        Map<Integer, IVHFactory> factories = new HashMap<>();
        factories.put(0, OrderVHolder::new);
        factories.put(1, HeaderVHolder::new);
        customViewHoldeMap(factories);
        mAdapter = new BaseRecyclerAdapter<>(new ArrayList<ICard>(), factories);
        mAdapter.setAttachFragment(this);
        mAdapter.setOnItemClickListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            mRecyclerView.setAdapter(mAdapter);
            customRecycleView(mRecyclerView);
        }
        if (mRefreshLayout != null)
            customRefreshLayout(mRefreshLayout);
        if (mEmptyView != null)
            customEmptyView(mEmptyView);
        return view;
    }

    /** The page: pull-to-refresh list, empty view over it, a top panel and a toast bar. */
    private View createListView(android.content.Context context) {
        FrameLayout root = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SmartRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new EmptyView(context);
        mEmptyView.setPadding(0, verticalEmptyOffset, 0, 0);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topPanel = new FrameLayout(context);
        topPanel.setVisibility(View.GONE);
        root.addView(topPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        toastView = new TextView(context);
        toastView.setGravity(Gravity.CENTER);
        toastView.setVisibility(View.GONE);
        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToastClick();
            }
        });
        root.addView(toastView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStrategy = customLoadStragy();
        if (loadStrategy != null)
            loadStrategy.attach();
        subTabs = customSubTabs();
        // The tabs page may have drawn its sub tab row before this page had its tags: show them now.
        if (getParentFragment() instanceof MutiTabsFragment)
            ((MutiTabsFragment) getParentFragment()).setSubTab();
        isInited = true;
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(detailPopReceiver, new IntentFilter(BroadcastAction.ORDER_DETAIL_POP));
        if (canSee && needRefresh)
            doRefresh(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page shown on its own (not inside a tabs page) counts as seen while it is resumed.
        if (autoSetSeeOnResume && !(getParentFragment() instanceof MutiTabsFragment) && !canSee) {
            setCanSee(true);
            onCanSeeChanged(true);
        }
    }

    @Override
    public void onDestroyView() {
        if (loadStrategy != null)
            loadStrategy.detach();
        loadStrategy = null;
        isInited = false;
        // the rebuilt view gets a new, empty adapter: it loads again
        needRefresh = true;
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(detailPopReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (diffRegistered)
            OfflineManager.getInstance().unRegisterDataListener(getScence(), this);
        diffRegistered = false;
        super.onDestroy();
    }

    /** A subclass may give its own layout; it must then set mRecyclerView, be a RecyclerView or hold one with the id recyclerView. */
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
    }

    protected void customRecycleView(RecyclerView recyclerView) {
    }

    protected void customRefreshLayout(SmartRefreshLayout refreshLayout) {
    }

    protected void customEmptyView(EmptyView emptyView) {
        if (emptyView != null)
            emptyView.setRefresh(new Runnable() {
                @Override
                public void run() {
                    doRefresh(false);
                }
            });
    }

    /** The scene of the offline store this page shows: 1 taking, 2 delivering. */
    protected int getScence() {
        return OfflineManager.SCENCE_TAKING;
    }

    /** Loader of one group's orders, used when a collapsed group without orders is opened. */
    protected IGroupLoadStrategy customGroupLoadStragy(IGroup parent) {
        return null;
    }

    protected String getEmptyStr() {
        return "暂无数据";
    }

    protected String getLoadingStr() {
        return "加载中...";
    }

    public void setVerticalEmptyOffset(int offset) {
        verticalEmptyOffset = offset;
        if (mEmptyView != null)
            mEmptyView.setPadding(0, offset, 0, 0);
    }

    /** Shows the empty view with its hint when the list has no cards, else hides it. */
    protected void resetEmptyView() {
        if (mEmptyView == null || mAdapter == null)
            return;
        if (mAdapter.getCount() <= 0) {
            mEmptyView.setStatus(false, true, getEmptyStr());
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void setAutoSetSeeOnResume(boolean autoSetSeeOnResume) {
        this.autoSetSeeOnResume = autoSetSeeOnResume;
    }

    /** Called after a refresh; pages that page by scrolling check their last row here. */
    public void checkLastItem() {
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
     * it is marked to load once it becomes visible. onBeforeRefreshSync may hold the load until it
     * answers (e.g. until a location arrives).
     */
    public void doRefresh(boolean needCheck) {
        if (needCheck && !canSee) {
            needRefresh = true;
            return;
        }
        if (mAdapter == null || loading) {
            needRefresh = true;
            return;
        }
        needRefresh = false;
        loading = true;
        if (isInited) {
            // The page picks its strategy for each load: the offline store may have become usable,
            // or been switched off, since the last one.
            if (loadStrategy != null)
                loadStrategy.detach();
            loadStrategy = customLoadStragy();
            if (loadStrategy != null)
                loadStrategy.attach();
        }
        onBeforeRefresh();
        if (mEmptyView != null && mAdapter.getCount() <= 0) {
            mEmptyView.setStatus(true, false, getLoadingStr());
            mEmptyView.setVisibility(View.VISIBLE);
        }
        onBeforeRefreshSync(new Action<Boolean>() {
            @Override
            public void onAction(Boolean go) {
                if (go != null && !go) {
                    loading = false;
                    finishRefreshLayout();
                    return;
                }
                initDatas(new IResultCallback() {
                    @Override
                    public void onSuccess(Collection<ICard> result, boolean hasMore) {
                        loading = false;
                        if (mAdapter == null)
                            return;
                        List<ICard> cards = new ArrayList<>();
                        if (result != null)
                            cards.addAll(result);
                        prepareData(cards);
                        mAdapter.refresh(cards);
                        mAdapter.notifyDataSetChanged();
                        finishRefreshLayout();
                        if (mRefreshLayout != null)
                            mRefreshLayout.setEnableLoadMore(hasMore);
                        resetEmptyView();
                        onRefreshCompleted();
                        onMayChanged();
                        checkLastItem();
                        runAskedRefresh();
                    }

                    @Override
                    public void onFail(String error, String msg) {
                        loading = false;
                        finishRefreshLayout();
                        resetEmptyView();
                        onRefreshCompleted();
                        runAskedRefresh();
                    }
                });
            }
        });
    }

    /** A refresh asked for while this one was loading runs now (once the page is visible). */
    private void runAskedRefresh() {
        if (needRefresh)
            doRefresh(true);
    }

    /** Runs before each refresh; answer true to load. By default the load goes on at once. */
    protected void onBeforeRefreshSync(Action<Boolean> callback) {
        if (callback != null)
            callback.onAction(true);
    }

    /** Loads the first page; by default through the page's load strategy. */
    protected void initDatas(IResultCallback callback) {
        if (loadStrategy == null) {
            callback.onFail("-1", "no load strategy");
            return;
        }
        loadStrategy.onRefresh(callback);
    }

    private void finishRefreshLayout() {
        if (mRefreshLayout != null)
            mRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doRefresh(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
        refreshLayout.finishLoadMore();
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
                if (result == null || result.isEmpty()) {
                    runAskedRefresh();
                    return;
                }
                List<ICard> cards = new ArrayList<>(result);
                prepareData(cards);
                int start = mAdapter.getCount();
                mAdapter.getAll().addAll(cards);
                mAdapter.notifyItemRangeInserted(start, cards.size());
                onMayChanged();
                runAskedRefresh();
            }

            @Override
            public void onFail(String error, String msg) {
                loading = false;
                runAskedRefresh();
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

    /** A tap on a group opens or closes it; a group without its orders loads them first. */
    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
        if (!(data instanceof IGroup))
            return;
        IGroup group = (IGroup) data;
        if (view != null && view.getId() == R.id.tag) {
            onHeaderTagClick(group, position);
            return;
        }
        if (group.isExpend()) {
            ListUtil.collapse(mAdapter.getAll(), group);
            _notifyAllUpdate();
        } else if (group.subItems() == null || group.subItems().isEmpty()) {
            onLoadSubs(group, position);
        } else {
            ListUtil.expand(mAdapter.getAll(), group);
            _notifyAllUpdate();
        }
    }

    /** The sort tag of a group header was tapped. */
    protected void onHeaderTagClick(IGroup group, int pos) {
    }

    /** Loads the orders of a group through customGroupLoadStragy and opens it. */
    protected void onLoadSubs(final IGroup parent, final int pos) {
        IGroupLoadStrategy strategy = customGroupLoadStragy(parent);
        if (strategy == null)
            return;
        parent.attachLoader(strategy);
        strategy.onRefresh(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> result, boolean hasMore) {
                if (mAdapter == null)
                    return;
                List<ICard> cards = new ArrayList<>();
                if (result != null)
                    cards.addAll(result);
                prepareData(cards);
                parent.setSubItems(cards);
                parent.calCount();
                ListUtil.expand(mAdapter.getAll(), parent);
                _notifyAllUpdate();
            }

            @Override
            public void onFail(String error, String msg) {
                _notifyUpdate(pos);
            }
        });
    }

    /** Consumes a sub tab click before the tabs page handles it; true when handled here. */
    public boolean handleTagClick(TagContainerLayout tagContainerLayout, List<CNTag> tags, int clicked) {
        return false;
    }

    /** A sub tab was chosen; by default the page loads again. */
    protected void onSubTabClick(TagContainerLayout tagContainerLayout, List<CNTag> tags, TagView tagView, int clicked) {
        doRefresh(true);
    }

    public void _notifyAllUpdate() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void _notifyUpdate(int pos) {
        if (mAdapter != null && pos >= 0 && pos < mAdapter.getCount())
            mAdapter.notifyItemChanged(pos);
    }

    /** Sets or clears an order's new mark, also in the offline store. */
    protected void setOrderNew(IOrder order, boolean isNew) {
        if (order == null)
            return;
        order.setNew(isNew);
        OfflineManager.getInstance().setOrderNew(getScence(), order.getId(), isNew);
    }

    /** Draws an outline round the order (while its menu is open). */
    protected void setOrderOutline(IOrder order, boolean outline) {
        if (order == null || mAdapter == null)
            return;
        order.setOutline(outline);
        _notifyUpdate(mAdapter.getAll().indexOf(order));
    }

    /** Pins an order to the top group or unpins it, in the list and in the offline store. */
    protected void setUp(IOrder order, boolean up) {
        if (order == null || mAdapter == null)
            return;
        order.setTop(up);
        ListUtil.handleOrderSetUp(mAdapter.getAll(), order);
        OfflineManager.getInstance().updateItem(getScence(), order, order);
        _notifyAllUpdate();
        onMayChanged();
    }

    /** Shows a picker of the tags in the tabs page's slide menu. */
    protected void showMenus(List<CNTag> menus, CNSlideLayout.IPicker picker) {
        if (menuLayout instanceof CNSlideLayout) {
            ((CNSlideLayout) menuLayout).showPickerPanel(menus, 0, picker);
        } else if (picker != null) {
            picker.onCancel();
        }
    }

    /** Shows a panel (filter, sort) over the top of the list. */
    protected void showTopPanel(View panel) {
        if (topPanel == null || panel == null)
            return;
        topPanel.removeAllViews();
        topPanel.addView(panel);
        topPanel.setVisibility(View.VISIBLE);
    }

    protected void hidTopPanel() {
        if (topPanel == null)
            return;
        topPanel.removeAllViews();
        topPanel.setVisibility(View.GONE);
    }

    /** Shows a tap-to-see bar over the list; null hides it. */
    protected void setToast(String text) {
        if (toastView == null)
            return;
        if (text == null || text.length() == 0) {
            toastView.setVisibility(View.GONE);
        } else {
            toastView.setText(text);
            toastView.setVisibility(View.VISIBLE);
        }
    }

    /** The toast bar was tapped: the list goes to its top and loads again. */
    protected void onToastClick() {
        setToast(null);
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
        doRefresh(false);
    }

    /** Listens to the offline store of this page's scene. */
    protected void registerDiffListener() {
        if (diffRegistered)
            return;
        diffRegistered = true;
        OfflineManager.getInstance().registerDataListener(getScence(), this);
    }

    /** The store changed: runs onDiff for each diff on the main thread. */
    @Override
    public void doDiff(final List<Diff> diffList) {
        if (diffList == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Diff diff : diffList)
                    onDiff(diff);
            }
        });
    }

    /**
     * Removes the orders that left the store and loads again when orders came in or changed. A list
     * the server answered holds groups without their orders, which the store's diff can't be
     * matched against: it loads again instead.
     */
    @Override
    public void onDiff(Diff diff) {
        if (diff == null || mAdapter == null)
            return;
        boolean fromStore = true;
        for (ICard card : mAdapter.getAll()) {
            if (card instanceof IGroup && ((IGroup) card).subItems() == null)
                fromStore = false;
        }
        if (fromStore && ListUtil.handleDiff(mAdapter.getAll(), diff)) {
            _notifyAllUpdate();
            resetEmptyView();
            onMayChanged();
        }
        if (!fromStore || !diff.getAdds().isEmpty() || !diff.getUpdates().isEmpty())
            doRefresh(true);
    }

    /** The list timer's tick (on the main thread): redraws the rows whose shown time changed. */
    @Override
    public boolean onTimerRefresh(long serverTime) {
        if (mAdapter == null)
            return false;
        boolean changed = false;
        List<ICard> all = mAdapter.getAll();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ITimerRefresh && ((ITimerRefresh) all.get(i)).onTimerRefresh(serverTime)) {
                _notifyUpdate(i);
                changed = true;
            }
        }
        return changed;
    }

    public List<ICard> getAllCards() {
        return mAdapter == null ? null : mAdapter.getAll();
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

    /** Tells the tabs page to show the sub tabs again (e.g. after their counts changed). */
    protected void refreshSubTabs() {
        refreshSubTabs(subTabs);
    }

    public void setNeedRefresh() {
        needRefresh = true;
        if (canSee)
            doRefresh(false);
    }

    public void onParentTabSingleClick() {
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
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
