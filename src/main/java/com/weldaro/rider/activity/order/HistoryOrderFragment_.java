/*
 * Concrete HistoryOrderFragment that inflates fragment_history_order, binds its views and click
 * listener, and moves UI updates onto the main thread. onCreate registers it with its own
 * view-change notifier, and onViewCreated fires that notifier. onViewChanged then looks up the
 * list, pull-refresh view, tips layout and empty text, hooks go_to_receive_order to onClick and
 * runs initViews. dealResult, pullRefreshFinished and getMoreFinish are re-posted through
 * UiThreadExecutor, and dealResult is skipped once viewDestroyed_ shows the view is gone.
 * FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.weldaro.rider.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.rider.R;
import com.weldaro.rider.model.TodayAndHistoryList;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryOrderFragment_
    extends HistoryOrderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so results that arrive before onCreateView are skipped. It is volatile so a
     * write on one thread is seen by the posted tasks.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The view is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply a view. If not, the layout is inflated without attaching it,
        // because the fragment manager adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_history_order, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The bound view fields are cleared together with the flag, so a skipped dealResult never
        // touches a stale view.
        orderListView = null;
        orderListPullRefreshView = null;
        orderListTipsLayout = null;
        emptyTextView = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderListView = ((ListView) hasViews.internalFindViewById(R.id.order_list));
        orderListPullRefreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.order_list_pull_refresh_view));
        orderListTipsLayout = ((View) hasViews.internalFindViewById(R.id.dwd_order_list_tips_layout));
        emptyTextView = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        // The button is optional; the click listener is set only when the layout contains it.
        View view_go_to_receive_order = hasViews.internalFindViewById(R.id.go_to_receive_order);
        if (view_go_to_receive_order!= null) {
            view_go_to_receive_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HistoryOrderFragment_.this.onClick(view);
                }

            }
            );
        }
        // Runs after all fields are bound, because initViews uses them and starts the first
        // refresh.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        public FragmentBuilder_() {
        }

        @Override
        public Object build() {
            return create();
        }

        public HistoryOrderFragment create() {
            HistoryOrderFragment_ fragment_ = new HistoryOrderFragment_();
            // The builder's args become the arguments that onAttach reads for ORDER_LIST_TYPE and
            // today.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void dealResult(final TodayAndHistoryList ret, final int dataType) {
        // Posts to the main thread with no delay, so network callbacks can call this from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Only dealResult is guarded, because it uses the view fields that onDestroyView
                // clears.
                if (!viewDestroyed_) {
                    HistoryOrderFragment_.super.dealResult(ret, dataType);
                }
            }

        }
        , 0L);
    }

    @Override
    void pullRefreshFinished() {
        // Not guarded by viewDestroyed_; it works through the adapter's pull-refresh view rather
        // than the cleared fields.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HistoryOrderFragment_.super.pullRefreshFinished();
            }

        }
        , 0L);
    }

    @Override
    void getMoreFinish(final boolean hasData) {
        // Also unguarded; it only reaches the adapter, which outlives the view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HistoryOrderFragment_.super.getMoreFinish(hasData);
            }

        }
        , 0L);
    }

}
