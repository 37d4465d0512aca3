/*
 * Base for list screens with pull-to-refresh and load-more paging over a MultiTypeAdapter. It
 * attaches a SwipeRefreshDelegate and a LoadMoreDelegate to the RecyclerView, starts a clear load
 * when the view is created, and routes both refresh and scroll-to-end into the subclass's
 * onLoadData. A loading flag, which subclasses set, together with onInterceptLoadMore stops
 * load-more while a request runs or after the last page.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.EmptyViewProvider;
import com.milavan.sdk.taking.neworders.widget.MultiSwipeRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class EndlessListBaseFragment extends BaseFragment
    implements LoadMoreDelegate.OnLoadMoreListener, SwipeRefreshDelegate.OnSwipeRefreshListener, MultiSwipeRefreshLayout.CanChildScrollUpCallback {

  private static final String TAG = EndlessListBaseFragment.class.getSimpleName();

  protected MultiTypeAdapter adapter;
  /**
   * Subclasses may swap this reference, but the adapter only shows the new list once it is passed
   * to adapter.setItems.
   */
  protected Items items;

  RecyclerView recyclerView;
  protected LoadMoreDelegate loadMoreDelegate;
  protected SwipeRefreshDelegate refreshDelegate;
  private boolean loading;
  /**
   * False makes the list swallow touches so it cannot be scrolled.
   */
  private boolean scrollable = true;//拦截滑动

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    refreshDelegate = new SwipeRefreshDelegate(this);
    loadMoreDelegate = new LoadMoreDelegate(this);

    items = new Items();
    adapter = new MultiTypeAdapter(items);
    // Registered here so every subclass can show an Empty placeholder row.
    adapter.register(Empty.class, new EmptyViewProvider());
  }

  @Override
  @CallSuper
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.cn_fragment_endless_list, container, false);

    recyclerView = (RecyclerView) root.findViewById(android.R.id.list);
    recyclerView.setAdapter(adapter);

    // attach casts the list's layout manager to LinearLayoutManager, so the inflated list must
    // already have one.
    loadMoreDelegate.attach(recyclerView);

    refreshDelegate.attach(root);

    ((MultiSwipeRefreshLayout) refreshDelegate.swipeRefreshLayout).setCanChildScrollUpCallback(this);

    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return !scrollable;
      }
    });
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The first load always clears, so each new view starts from the first page.
    onLoadData(true/*clear*/);
  }

  protected abstract void onLoadData(boolean clear);

  /**
   * Not call onLoadData.
   */
  protected void onBeforeSwipeRefresh() {

  }

  protected boolean onInterceptLoadMore() {
    return false;
  }

  @Override
  public final void onSwipeRefresh() {
    requestRefresh();
  }

  protected void requestRefresh() {
    // The hook runs before the clear load so subclasses can reset paging state first.
    onBeforeSwipeRefresh();
    onLoadData(true/*clear*/);
  }

  public void interceptTouchEvent() {
      scrollable = false;
  }

  public void releaseTouchEvent() {
    scrollable = true;
  }

  @Override
  public final void onLoadMore() {
    // The scroll listener fires on every scroll near the end, so this guard stops duplicate
    // requests while one is running and after the subclass reports the last page.
    if (!loading && !onInterceptLoadMore()) {
      Log.d(TAG, "onLoadMore");
      onLoadData(false/*clear*/);
    }
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public boolean isLoading() {
    return this.loading;
  }

  public void setRefresh(boolean refreshing) {
    refreshDelegate.setRefresh(refreshing);
  }

  @Override
  public boolean canSwipeRefreshChildScrollUp() {
    // Direction -1 checks upward scrolling; true means the list is not at its top, so the pull is
    // passed to the list.
    return ViewCompat.canScrollVertically(recyclerView, -1);
  }
}
