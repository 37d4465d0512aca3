/*
 * Shows completed orders as a paged list on top of EndlessListBaseFragment. Each load asks for a
 * page starting at nextTaskId, stores the cursor the server returns, and marks the end when that
 * cursor is -1, which makes onInterceptLoadMore block further load-more calls. A clear load starts
 * again from -1 and replaces the list; otherwise the new orders are appended to a copy of the
 * current items. While resumed it listens for a refresh mail from the home screen.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.CompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.taking.neworders.type.CompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class CompletedFragment extends EndlessListBaseFragment {

  private static final String TAG = CompletedFragment.class.getSimpleName();

  public CompletedFragment() {
  }

  public static CompletedFragment newInstance() {
    CompletedFragment fragment = new CompletedFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  private void parseArguments() {
    Bundle arguments = getArguments();
  }

  /**
   * Cursor sent with each request; it is reset to -1 before a first page and the server returns -1
   * after the last page.
   */
  private long nextTaskId;
  /**
   * True once the server returns -1 as the next cursor; cleared on every clear load.
   */
  private boolean isEnd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, which creates the adapter.
    adapter.register(CompletedOrder.class, new CompletedOrderViewProvider());
    resetNextOrderIndex();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loading placeholder; the clear load started by super.onViewCreated replaces the list when it
    // finishes.
    items.add(new Empty(getString(R.string.cn_loading)));
}

  @Override
  protected void onLoadData(final boolean clear) {
    if (clear) {
      resetNextOrderIndex();
      isEnd = false;
    }
    setLoading(true);
    j.a().d(new CompletedOrdersRequest(nextTaskId).startAction())
        .g(new a<TopDataWrap<CompletedOrdersRequest.ResponseData>, CompletedOrdersRequest.ResponseData>() {
          @Override public CompletedOrdersRequest.ResponseData call(TopDataWrap<CompletedOrdersRequest.ResponseData> response) {
            // Example: a reply with nextTaskId 120 makes the next load send 120; a reply with -1
            // sets isEnd, so scrolling stops loading.
            nextTaskId = response.data.nextTaskId;
            isEnd = response.data.nextTaskId == -1;
            return response.data;
          }
        })
        .e(new g<CompletedOrdersRequest.ResponseData>() {
          @Override
          public void end( CompletedOrdersRequest.ResponseData o) {
            // Both branches assign a new Items object, which the adapter then receives through
            // setItems.
            if (clear) {
              //clear
              items = new Items();
            } else {
              //clear data but keep previous data as new item list.
              items = new Items(items);
            }

            List<CompletedOrder> incomingOrders = o.getCompletedOrders();
            // The empty message appears only when both the kept list and the new page are empty,
            // such as a clear load that returns no orders.
            if (items.size() == 0 && incomingOrders.size() == 0) {
              items.add(new Empty(getString(R.string.cn_orders_completed_empty)));
            } else {
              items.addAll(incomingOrders);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            // The loading flag must be cleared here, or onLoadMore in the base keeps ignoring
            // scroll triggers.
            setLoading(false);
            setRefresh(false);
          }
        })
        .a(new d() {
          @Override
          public void onError(Throwable e) {
            // Cleared on failure too, so a later scroll or pull can retry.
            setLoading(false);
            setRefresh(false);

            ApiHandler.defaultErrorListener().onError(e);
          }
        })
        .a(ApiHandler.defaultCancelable(this))
        .h();
  }

  /**
   * Resets the cursor and end flag before the clear load that requestRefresh runs next.
   */
  @Override protected void onBeforeSwipeRefresh() {
    resetNextOrderIndex();
    isEnd = false;
  }

  @OnMailReceived
  public void onMailReceived(Mail mail) {
    // Only HomeActivity's RefreshMail reloads the list; other mails are ignored.
    if (mail instanceof HomeActivity.RefreshMail) {
      requestRefresh();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d(TAG,"onResume");
    // Registered only between onResume and onPause.
    Mailbox.getInstance().atHome(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d(TAG,"onPause");
    Mailbox.getInstance().leave(this);
  }

  @Override
  protected boolean onInterceptLoadMore() {
    return isEnd;
  }

  private void resetNextOrderIndex() {
    nextTaskId = -1;
  }
}
