/*
 * Subclass of ShouOrderPoolFragmentOld that supplies its layout, binds the view fields by id and
 * routes clicks to onViewClick. onCreate registers the instance with its own view-change notifier,
 * onViewCreated fires that notifier, and onViewChanged looks up each view, attaches listeners and
 * then calls initViews. onDestroyView drops the content view and every bound field, so no
 * reference to the destroyed view is kept. The nested builder creates instances of this subclass
 * with arguments.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ShouOrderPoolFragmentOld_ extends ShouOrderPoolFragmentOld implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView; internalFindViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; onViewCreated fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, so it holds at most one bean per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static ShouOrderPoolFragmentOld_.FragmentBuilder_ builder() {
        return new ShouOrderPoolFragmentOld_.FragmentBuilder_();
    }

    /**
     * Swaps in this instance's notifier while init_ registers and then restores the previous one,
     * so the registration lands on this fragment's own notifier and not on whichever was active
     * before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and lookups at those times give
        // null fields.
        return (T) (this.contentView_ == null ? null : this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; fragment_main_tab_shou_pool is inflated
        // only when it returns null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_main_tab_shou_pool, container, false);
        }

        return this.contentView_;
    }

    /**
     * Clears the root view and all bound fields, so the next onViewChanged binds to the new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.rootView = null;
        this.titleBarView = null;
        this.navBarCoverView = null;
        this.tvTitle = null;
        this.layoutSelect = null;
        this.layoutError = null;
        this.searchBtn = null;
        this.moreBtn = null;
        this.moreLay = null;
        this.moreMask = null;
        this.btnHistory = null;
        this.btnBatchPrint = null;
        this.layputSelectOrderType = null;
        this.rlNoPermission = null;
        this.tvPermission = null;
        this.poolLayout = null;
    }

    /**
     * Registers with whichever notifier is current; onCreate has set that to this instance's own
     * notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so the id lookups find the inflated views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) this.beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any bean already stored for the same class.
        this.beans_.put(beanClass, bean);
    }

    /**
     * Any lookup may return null, so a listener is attached only to the views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.rootView = (View) hasViews.internalFindViewById(R.id.dwd_root_layout);
        this.titleBarView = (View) hasViews.internalFindViewById(R.id.dwd_title_bar);
        this.navBarCoverView = (View) hasViews.internalFindViewById(R.id.dwd_title_bar_cover);
        this.tvTitle = (TextView) hasViews.internalFindViewById(R.id.dwd_tv_title);
        this.layoutSelect = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select);
        this.layoutError = (View) hasViews.internalFindViewById(R.id.layout_error);
        this.searchBtn = (View) hasViews.internalFindViewById(R.id.dwd_iv_search);
        this.moreBtn = (View) hasViews.internalFindViewById(R.id.dwd_iv_more);
        this.moreLay = (View) hasViews.internalFindViewById(R.id.more_lay);
        this.moreMask = (View) hasViews.internalFindViewById(R.id.more_mask);
        this.btnHistory = (View) hasViews.internalFindViewById(R.id.history_btn);
        this.btnBatchPrint = (View) hasViews.internalFindViewById(R.id.batch_print_btn);
        this.layputSelectOrderType = (LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select_order_type);
        this.rlNoPermission = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_permission);
        this.tvPermission = (TextView) hasViews.internalFindViewById(R.id.tv_permission);
        this.poolLayout = (FrameLayout) hasViews.internalFindViewById(R.id.layout_order_pool_content);
        // The refresh and apply-permission views stay local because they are needed only to attach
        // listeners.
        View ivRefresh = hasViews.internalFindViewById(R.id.btn_refresh);
        View btnReaplyPermsion = hasViews.internalFindViewById(R.id.btn_apply_permission);
        if(this.searchBtn!=null) {
            this.searchBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.tvTitle!=null) {
            this.tvTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(ivRefresh!=null) {
            ivRefresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.layoutSelect!=null) {
            this.layoutSelect.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.moreBtn!=null) {
            this.moreBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(btnReaplyPermsion!=null) {
            btnReaplyPermsion.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.moreMask!=null) {
            this.moreMask.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.btnBatchPrint!=null) {
            this.btnBatchPrint.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        if(this.btnHistory!=null) {
            this.btnHistory.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShouOrderPoolFragmentOld_.this.onViewClick(view);
                }
            });
        }

        // Runs last because initViews depends on tvTitle, the picker container and rootView being
        // assigned above.
        this.initViews();
    }

    /**
     * Builds this subclass instead of the base class, so layout inflation and view binding apply,
     * and passes it the collected arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ShouOrderPoolFragmentOld_.FragmentBuilder_, ShouOrderPoolFragmentOld> {
        public FragmentBuilder_() {
        }

        @Override
        public ShouOrderPoolFragmentOld build() {
            ShouOrderPoolFragmentOld_ fragment_ = new ShouOrderPoolFragmentOld_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
