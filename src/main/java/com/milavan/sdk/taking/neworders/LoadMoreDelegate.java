/*
 * Calls a listener whenever a RecyclerView is scrolled close to its end. attach adds a scroll
 * listener that compares the last fully visible position with the adapter's item count.
 */
package com.milavan.sdk.taking.neworders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreDelegate {

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  /**
   * Number of rows from the end at which loading starts early.
   */
  private static final int PRELOAD_SIZE = 6;
  private OnLoadMoreListener listener;
  private boolean mIsFirstTimeTouchBottom = true;

  public LoadMoreDelegate(OnLoadMoreListener listener) {
    this.listener = listener;
  }

  public void attach(RecyclerView recyclerView) {
    final LinearLayoutManager layoutManager =
        (LinearLayoutManager) recyclerView.getLayoutManager();

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        // Example: with 20 items, bottom is reached once position 14 or later is fully visible;
        // with six or fewer items, any scroll counts.
        boolean isBottom = layoutManager.findLastCompletelyVisibleItemPosition()
            >= totalItemCount - PRELOAD_SIZE;
        if(isBottom) {
          // Fires on every scroll event past the threshold, so the listener must ignore repeats.
          listener.onLoadMore();
        }
      }
    });
  }
}
