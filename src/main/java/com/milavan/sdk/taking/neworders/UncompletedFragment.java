/*
 * Shows the uncompleted orders as a list of single orders and task groups that is re-sorted by a
 * time-dependent comparator. A load replaces the shared items list, sorts it, and posts the count
 * of real entries to the tabs fragment. Failures show a retry placeholder. While resumed, a ticker
 * fires every 1000 ms to re-sort the list and toggle an evening tip. Status pushes and refresh
 * mails trigger a new load. Registration with the ticker, push manager and mailbox happens in
 * onResume and is undone in onPause.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.UncompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.tool.After21hOrderComparator;
import com.milavan.sdk.taking.neworders.tool.CountDownTicker;
import com.milavan.sdk.taking.neworders.tool.OrderComparator;
import com.milavan.sdk.taking.neworders.tool.StatusPushListener;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroupViewProvider;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.a.a;
import workflow.a.g;
import workflow.a.o;
import workflow.d;
import workflow.j;

public class UncompletedFragment extends EndlessListBaseFragment implements CountDownTicker.Callback,
        StatusPushListener.Callback {

    private static final String TAG = UncompletedFragment.class.getSimpleName();
    private CountDownTicker countDownTicker;
    private View ordersTipLayout;
    /**
     * Stays false until the first successful load ends, so ticks before then don't sort or re-bind
     * the list.
     */
    private boolean startTicker;
    private StatusPushListener statusPushListener = new StatusPushListener(this);
    /**
     * A single placeholder instance whose text changes between loading, empty and failure, so
     * checkOrdersTip can spot it with contains.
     */
    private final Empty empty = new Empty();

    public static UncompletedFragment newInstance() {
        UncompletedFragment fragment = new UncompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.register(UncompletedOrder.class, new UncompletedOrderViewProvider());
        adapter.register(UncompletedTaskGroup.class, new UncompletedTaskGroupViewProvider());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The list starts with the placeholder showing loading text until the first response
        // replaces it.
        empty.text = getString(R.string.cn_loading);
        items.add(empty);
        assert rootView != null;
        ordersTipLayout = rootView.findViewById(R.id.orders_tip_layout);
        return rootView;
    }

    @Override
    protected void onLoadData(boolean clear) {
        Log.d(TAG, "[onLoadData]" + clear);
        setLoading(true);
        j.a().d(new UncompletedOrdersRequest().startAction())
                .g(new a<TopDataWrap<UncompletedOrdersRequest.ResponseData>, UncompletedOrdersRequest.ResponseData>() {
                    public UncompletedOrdersRequest.ResponseData call(TopDataWrap<UncompletedOrdersRequest.ResponseData> responseDataTopDataWrap) {
                        return responseDataTopDataWrap.data;
                    }
                })
                .a(new o<UncompletedOrdersRequest.ResponseData>() {
                    public void process(UncompletedOrdersRequest.ResponseData data) {
                        // A fresh list is built on every load and set whole, so two loads at once
                        // don't fill one list. The single empty instance is reused so
                        // checkOrdersTip can detect it with contains.
                        Items loaded = new Items();
                        List<?> uncompletedOrders = data.getUncompletedOrders();
                        // The size check on the fresh list always passes, so only an empty
                        // response selects the empty-list text.
                        if (loaded.size() == 0 && uncompletedOrders.size() == 0) {
                            empty.text = getString(R.string.cn_orders_empty);
                            loaded.add(empty);
                        } else {
                            loaded.addAll(uncompletedOrders);
                        }
                        items = loaded;
                    }
                })
                .e(new g<UncompletedOrdersRequest.ResponseData>() {
                    public void end(UncompletedOrdersRequest.ResponseData data) {
                        // Sorting happens here, after process has replaced items, so the adapter
                        // always receives a sorted list.
                        sortItems(items);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        startTicker = true;
                        setRefresh(false);
                        setLoading(false);
                        // The posted count excludes the placeholder, so an empty response reports
                        // 0.
                        Mailbox.getInstance().post(new CountMail(getPayloadCount()));
                    }
                })
                .a(new d() {
                    public void onError(Throwable error) {
                        // The list is rebuilt around the placeholder alone, which drops any orders
                        // shown before the failure.
                        items = new Items(1);
                        empty.text = "加载失败，请重试";
                        items.add(empty);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        setRefresh(false);
                        setLoading(false);
                        ApiHandler.defaultErrorListener().onError(error);
                    }
                })
                .a(ApiHandler.defaultCancelable(this))
                .h();
    }

    /**
     * Tasks inside each group are sorted first, then the top-level list with a fresh comparator,
     * so the hour is read once for each of the two steps.
     */
    void sortItems(Items items) {
        for (Object item : items) {
            if (item instanceof UncompletedTaskGroup) {
                UncompletedTaskGroup group = (UncompletedTaskGroup) item;
                Collections.sort(group.tasks, newOrderComparator());
            }
        }
        Collections.sort(items, newOrderComparator());
    }

    public void onTick() {
        checkOrdersTip();
        if (startTicker && items.size() > 0) {
            j.a().d(new o<Void>() {
                public void process(Void aVoid) {
                    //refresh timer in order item'view.
                }
            }).e(new g<Void>() {
                public void end(Void aVoid) {
                    // Copying into a new list before sorting hands the adapter a different
                    // instance on each tick.
                    items = new Items(items);
                    sortItems(items);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }).a(ApiHandler.defaultCancelable(this)).h();
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (!isLoading()) requestRefresh();
        if (adapter != null) {
            // A new ticker is made on each resume and cancelled in onPause, so only one runs while
            // the fragment is resumed.
            countDownTicker = new CountDownTicker(this, 1000);
            countDownTicker.start();
        }
        ACCSPushManager.registerListener(statusPushListener);
        Mailbox.getInstance().atHome(this);
    }

    public void onPause() {
        super.onPause();
        if (countDownTicker != null) {
            countDownTicker.cancel();
        }
        ACCSPushManager.unregisterListener(statusPushListener);
        Mailbox.getInstance().leave(this);
    }

    /**
     * The comparator depends on the current hour: at 21:30 it returns After21hOrderComparator, and
     * at 20:59 it returns OrderComparator.
     */
    Comparator<Object> newOrderComparator() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 21) {
            return new After21hOrderComparator();
        }
        return new OrderComparator();
    }

    void checkOrdersTip() {
        Calendar calendar = Calendar.getInstance();
        // The tip shows only from hour 21 onward and only when the list holds real entries; a
        // placeholder-only list hides it.
        if (!items.contains(empty) && items.size() > 0 && calendar.get(Calendar.HOUR_OF_DAY) >= 21) {
            //显示tip
            ordersTipLayout.setVisibility(View.VISIBLE);
        } else {
            //消失tip
            ordersTipLayout.setVisibility(View.GONE);
        }
    }

    public void onPushReceived(final StatusPushListener.StatusPushType pushType) {
        requestRefresh();
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }
    }

    /**
     * A group counts as one entry however many tasks it holds, e.g. one single order plus a
     * three-task group gives 2.
     */
    private int getPayloadCount() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof UncompletedOrder || item instanceof UncompletedTaskGroup) {
                count++;
            }
        }
        return count;
    }

    class CountMail extends Mail {
        CountMail(Integer content) {
            // The mail is addressed to OrdersTabsFragment and carries the count as its content.
            super(content, OrdersTabsFragment.class);
        }
    }

    @Override
    protected boolean onInterceptLoadMore() {
        return true;
    }
}
