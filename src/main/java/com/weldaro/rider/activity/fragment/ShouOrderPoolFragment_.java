/*
 * Extends ShouOrderPoolFragment by filling its view fields and click listeners from the layout.
 * During onCreate it registers itself with a notifier that is swapped in only for that call. After
 * onViewCreated, that notifier calls onViewChanged, which looks up each view by id through
 * internalFindViewById against contentView_. It then routes clicks to onViewClick and finally
 * calls initViews. onDestroyView clears contentView_ and every view field, and a nested builder
 * creates instances that carry an argument bundle.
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

public final class ShouOrderPoolFragment_
    extends ShouOrderPoolFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and collects the listeners registered while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Holds at most one bean per class key. putBean with an existing key replaces the earlier
     * bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current and keeps the one it replaces. This way the
        // registration in init_ lands in onViewChangedNotifier_ and not in a notifier owned by
        // another component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not attach to this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null and onViewChanged would set all fields to null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. Only when it returns null is the default layout
        // inflated, with attachToRoot false, because the fragment's view is added to the container
        // by the framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_tab_shou_pool, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Calls super first so the superclass teardown still sees the view fields before they are
        // nulled.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        titleBarView = null;
        navBarCoverView = null;
        tvTitle = null;
        layoutSelect = null;
        layoutError = null;
        searchBtn = null;
        moreBtn = null;
        moreLay = null;
        moreMask = null;
        btnHistory = null;
        btnBatchPrint = null;
        layputSelectOrderType = null;
        rlNoPermission = null;
        tvPermission = null;
        poolLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set contentView_, so the lookups in onViewChanged find
        // the views. Binding runs after the superclass's own onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class. The cast is unchecked and depends on
        // putBean having stored a value of the matching type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields without an explicit cast take their type from the generic return of
        // internalFindViewById. A field type that does not match the view found under that id
        // fails with a ClassCastException at assignment.
        rootView = hasViews.internalFindViewById(R.id.dwd_root_layout);
        titleBarView = hasViews.internalFindViewById(R.id.dwd_title_bar);
        navBarCoverView = hasViews.internalFindViewById(R.id.dwd_title_bar_cover);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dwd_tv_title));
        layoutSelect = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select));
        layoutError = hasViews.internalFindViewById(R.id.layout_error);
        searchBtn = hasViews.internalFindViewById(R.id.dwd_iv_search);
        moreBtn = hasViews.internalFindViewById(R.id.dwd_iv_more);
        moreLay = hasViews.internalFindViewById(R.id.more_lay);
        moreMask = hasViews.internalFindViewById(R.id.more_mask);
        btnHistory = hasViews.internalFindViewById(R.id.history_btn);
        btnBatchPrint = hasViews.internalFindViewById(R.id.batch_print_btn);
        layputSelectOrderType = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select_order_type));
        rlNoPermission = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_permission));
        tvPermission = ((TextView) hasViews.internalFindViewById(R.id.tv_permission));
        poolLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_order_pool_content));
        {
            // The refresh and apply-permission buttons are not kept in fields. They are looked up
            // and given listeners only here, and a missing id is simply skipped.
            View view = hasViews.internalFindViewById(R.id.btn_refresh);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ShouOrderPoolFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_apply_permission);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ShouOrderPoolFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        // Every listener calls the same onViewClick with the clicked view, so that method has to
        // tell the sources apart, for example by view id.
        if (searchBtn!= null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (tvTitle!= null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (layoutSelect!= null) {
            layoutSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (moreBtn!= null) {
            moreBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (moreMask!= null) {
            moreMask.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (btnBatchPrint!= null) {
            btnBatchPrint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (btnHistory!= null) {
            btnHistory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShouOrderPoolFragment_.this.onViewClick(view);
                }

            }
            );
        }
        // Runs last so initViews sees all view fields assigned and all click listeners in place.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShouOrderPoolFragment>
    {


        @Override
        public ShouOrderPoolFragment build() {
            // args is the bundle accumulated through the FragmentBuilder base. It is attached
            // before the fragment is returned, so the fragment can read it once it is created.
            ShouOrderPoolFragment_ fragment_ = new ShouOrderPoolFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
