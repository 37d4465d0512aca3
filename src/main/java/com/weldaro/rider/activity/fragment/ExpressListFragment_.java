/*
 * Adds view binding, a footer click hook and main-thread handling of list results to
 * ExpressListFragment. In order: onCreate registers this object on its own notifier, and
 * onCreateView keeps the view and marks it live. onViewCreated then triggers onViewChanged, which
 * binds six views, attaches the footer click listener and calls initViews. onDestroyView clears
 * those views and marks the view destroyed, and refreshLayout checks that mark before touching
 * them.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberListResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressListFragment_
    extends ExpressListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;
    /**
     * Starts true, so a result that arrives before onCreateView is ignored. Being volatile, the
     * latest lifecycle write is visible to any thread that reads it.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on onViewChangedNotifier_ only while that notifier is the current one,
        // and the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ExpressListFragment.onCreateView already inflates fragment_express_list, so this
        // fallback inflation runs only if super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_express_list, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        stickyFooterView = null;
        listView = null;
        stickyIconView = null;
        expressCountView = null;
        expressNotScannedView = null;
        // Set after the view fields are nulled, so a pending refreshLayout task that sees false
        // still finds the views in place on the main thread.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpressListFragment_.FragmentBuilder_ builder() {
        return new ExpressListFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T >
    T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((View) hasViews.internalFindViewById(R.id.root_view));
        stickyFooterView = ((View) hasViews.internalFindViewById(R.id.dwd_sticky_footer_layout));
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_list_view));
        stickyIconView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_sticky_icon));
        expressCountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_express_count));
        expressNotScannedView = ((TextView) hasViews.internalFindViewById(R.id.dwd_express_not_scanned));
        {
            // The footer is looked up a second time for the click hook. If it is absent no
            // listener is attached, and a tap gives no path to closeFragment.
            View view = ((View) hasViews.internalFindViewById(R.id.dwd_sticky_footer_layout));
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpressListFragment_.this.onClick(view);
                    }

                }
                );
            }
        }
        // initViews runs only after all six fields are set, because it uses rootView,
        // stickyFooterView and the sticky icon directly.
        initViews();
    }

    @Override
    void refreshLayout(final ExpressOrderNumberListResult result) {
        // Re-dispatches through UiThreadExecutor onto the main thread, with an empty task id and
        // zero delay. The check inside drops the update if the view was destroyed first, while the
        // parent's result field has already been set by the RPC callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    ExpressListFragment_.super.refreshLayout(result);
                }
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExpressListFragment_.FragmentBuilder_, ExpressListFragment>
    {


        @Override
        public ExpressListFragment build() {
            // The builder's argument bundle is attached to the new instance before it is returned.
            ExpressListFragment_ fragment_ = new ExpressListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
