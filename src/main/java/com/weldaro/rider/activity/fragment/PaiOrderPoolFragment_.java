/*
 * Extends PaiOrderPoolFragment with the view plumbing that the AndroidAnnotations library protocol
 * expects: inflating the order-pool layout, looking up child views, wiring click handlers and
 * holding beans by class. onCreate installs this instance's own OnViewChangedNotifier just long
 * enough for init_ to register the fragment as its listener. onCreateView keeps the root view in
 * contentView_, and onViewCreated then fires the notifier, which calls onViewChanged.
 * onViewChanged fills the inherited view fields through internalFindViewById, attaches click
 * listeners and calls initViews. onDestroyView drops every view reference, and the nested builder
 * creates instances of this subclass with arguments attached.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaiOrderPoolFragment_ extends PaiOrderPoolFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view of the fragment. It is set in onCreateView and cleared in onDestroyView, and every
     * lookup in internalFindViewById depends on it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is held statically, so swapping in this instance's notifier makes the
        // registration in init_ land here; the previous one is saved so it can be restored once
        // onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the saved notifier keeps later registrations on the same thread from being
        // attached to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so lookups made then leave
        // fields null and the null checks in onViewChanged skip their listeners.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence; the layout is inflated only as a
        // fallback, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_tab_pai_pool, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing happens after super.onDestroyView so the parent can still use the fields there;
        // afterwards a retained fragment, for example on the back stack, holds no stale view
        // hierarchy.
        contentView_ = null;
        rootView = null;
        titleBarView = null;
        navBarCoverView = null;
        tvTitle = null;
        layoutSelect = null;
        layoutError = null;
        layputSelectOrderType = null;
        ivGroupManager = null;
        ivSearch = null;
        ivMore = null;
        ivOrderMap = null;
        ivTask = null;
        rlNoPermission = null;
        tvPermission = null;
        poolLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is currently installed, so this must run between the
        // two replaceNotifier calls in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent class finishes its own setup first; after that, onViewChanged runs for the
        // registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // The lookup is keyed by the exact Class object and returns null when nothing was stored
        // under it.
        return (T) beans_.get(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = hasViews.internalFindViewById(R.id.dwd_root_layout);
        titleBarView = hasViews.internalFindViewById(R.id.dwd_title_bar);
        navBarCoverView = hasViews.internalFindViewById(R.id.dwd_title_bar_cover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.dwd_tv_title);
        layoutSelect = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select);
        layoutError = hasViews.internalFindViewById(R.id.layout_error);
        layputSelectOrderType = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select_order_type);
        ivGroupManager = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_group_manager);
        ivSearch = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_search);
        ivMore = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_more);
        ivOrderMap = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_order_map);
        ivTask = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_task);
        rlNoPermission = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_permission);
        tvPermission = (TextView) hasViews.internalFindViewById(R.id.tv_permission);
        poolLayout = (FrameLayout) hasViews.internalFindViewById(R.id.layout_order_pool_content);
        // The refresh and apply-permission buttons are kept only as locals, because they are
        // needed just to attach listeners.
        View view = hasViews.internalFindViewById(R.id.btn_refresh);
        View view1 = hasViews.internalFindViewById(R.id.btn_apply_permission);
        // All nine clickable views share one handler, onViewClick, which receives the clicked view
        // as its argument.
        if (ivGroupManager != null) {
            ivGroupManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (ivSearch != null) {
            ivSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (ivMore != null) {
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (ivOrderMap != null) {
            ivOrderMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (layoutSelect != null) {
            layoutSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (ivTask != null) {
            ivTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaiOrderPoolFragment_.this.onViewClick(view);
                }
            });
        }
        // initViews runs last, so it sees every field assigned and every listener in place.
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PaiOrderPoolFragment> {

        @Override
        public PaiOrderPoolFragment build() {
            // Building this subclass instead of the parent type ensures that the lifecycle hooks
            // above actually run; args comes from FragmentBuilder.
            PaiOrderPoolFragment_ fragment_ = new PaiOrderPoolFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
